/*
 * Opens GroupChangeLabelActivity for the tapped group member and waits for a result.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorrario.data.bean.MemberInfo;

class GroupMemberItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final GroupMemberActivity activity;

    GroupMemberItemClickListener(GroupMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The activity's shared intent is reused, so extras from earlier uses stay on it, while
        // member_info and position are overwritten on each tap.
        activity.intent.setClass(activity, GroupChangeLabelActivity.class);
        MemberInfo member = activity.members.get(position);
        activity.intent.putExtra("member_info", member);
        activity.intent.putExtra("position", position);
        // The result is delivered back to GroupMemberActivity under request code 10024.
        activity.startActivityForResult(activity.intent, 10024);
    }
}
