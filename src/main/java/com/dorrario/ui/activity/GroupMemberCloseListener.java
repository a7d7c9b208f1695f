/*
 * Closes GroupMemberActivity when the control is clicked, returning to the screen that opened it.
 */
package com.dorrario.ui.activity;

import android.view.View;

class GroupMemberCloseListener
    implements android.view.View.OnClickListener
{

    final GroupMemberActivity activity;

    GroupMemberCloseListener(GroupMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
