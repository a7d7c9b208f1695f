/*
 * Removes an invited phone from GroupInvitePeopleJoinActivity when its delete button is clicked,
 * then refreshes the member list.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.ui.adapter.InvitePeopleAdapter;

class GroupInvitePeopleRemoveListener implements InvitePeopleAdapter.OnDeleteClickListener
{

    final GroupInvitePeopleJoinActivity activity;

    GroupInvitePeopleRemoveListener(GroupInvitePeopleJoinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(View view)
    {
        // The view's tag must be an Integer list index. Unboxing it with intValue makes remove
        // resolve to List.remove(int), which removes by position rather than by value.
        int i = ((Integer)view.getTag()).intValue();
        activity.invitedPhones.remove(i);
        activity.memberAdapter.notifyDataSetChanged();
    }
}
