/*
 * Opens GroupChatActivity for a tapped group row, passing the group's id under
 * GroupFragment.EXTRA_ID and "group_type" as chat_type.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrario.data.bean.GroupInfo;
import com.dorrario.ui.activity.GroupChatActivity;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupFragment fragment;

    GroupItemClickListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one more than the index into fragment.groups, so position 1 reads
        // groups.get(0).
        final int index = position - 1;
        final GroupInfo groupInfo = fragment.groups.get(index);
        // Only entries whose mark is 0 or 1 open a chat; other marks leave the tap without effect.
        if (fragment.groups.get(index).getMark() == 0 ||
            fragment.groups.get(index).getMark() == 1) {
            Intent intent = new Intent(fragment.getActivity(), GroupChatActivity.class);
            intent.putExtra(GroupFragment.EXTRA_ID, groupInfo.getId());
            intent.putExtra("chat_type",
                "group_type");
            fragment.startActivity(intent);
        }
    }
}
