/*
 * Closes the fragment's alert dialog; DialogRunnable passes it as the first listener to the
 * dialog's buttons.
 */
package com.dorrario.ui.browse;

import android.view.View;

class DialogOkListener implements View.OnClickListener {
    final DialogRunnable dialogRunnable;

    DialogOkListener(DialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(View view) {
        dialogRunnable.fragment.customDialog.dismiss();
    }
}
