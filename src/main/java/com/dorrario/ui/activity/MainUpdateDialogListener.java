/*
 * Reacts to the button chosen in the update dialog shown by MainActivity.
 */
package com.dorrario.ui.activity;

import com.dorrario.common.application.ApplicationController;
import com.umeng.update.UmengDialogButtonListener;

class MainUpdateDialogListener
    implements UmengDialogButtonListener
{

    final MainActivity activity;

    MainUpdateDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(int status)
    {
        // any choice other than status 5 closes the whole app
        switch (status)
        {
        case 5:
            break;

        default:
            ((ApplicationController)activity.getApplication()).finishAllActivities();
            break;
        }
    }
}
