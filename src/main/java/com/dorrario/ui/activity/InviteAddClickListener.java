/*
 * Adds the typed phone number to the invite list, and refuses a duplicate or the user's own number
 * with a toast.
 */
package com.dorrario.ui.activity;

import android.view.View;

class InviteAddClickListener implements View.OnClickListener {

    final GroupInvitePeopleJoinActivity activity;

    InviteAddClickListener(GroupInvitePeopleJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneInput.getText().toString().trim();
        if (activity.invitedPhones.contains(phone)) {
            activity.showToast("已有此联系人");
        }
        else if (phone.trim().equals(activity.myPhone)) {
            activity.showToast("您不能邀请自己");
        }
        else if (!phone.equals("")) {
            activity.invitedPhones.add(phone);
            activity.memberAdapter.notifyDataSetChanged();
            activity.phoneInput.setText("");
        }
    }
}
