package com.dorrario.ui.activity;

import android.view.View;

/**
 * Closes the member screen.
 */
class GroupMemberCloseListener
    implements android.view.View.OnClickListener
{

    final GroupMemberActivity activity;

    GroupMemberCloseListener(GroupMemberActivity groupmemberactivity)
    {
        activity = groupmemberactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
