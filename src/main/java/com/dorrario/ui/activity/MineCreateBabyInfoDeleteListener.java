/*
 * Deletes the baby being edited in MineCreateBabyInfoActivity, reaching the activity through its
 * ClickHandler.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.BabyApi;

class MineCreateBabyInfoDeleteListener
    implements android.view.View.OnClickListener
{

    final MineCreateBabyInfoActivity.ClickHandler helper;

    MineCreateBabyInfoDeleteListener(MineCreateBabyInfoActivity.ClickHandler helper)
    {
        this.helper = helper;
    }

    @Override
    public void onClick(View view)
    {
        // babyInfo must already be set, and the reply goes to a DeleteInfoCallback built with this
        // listener.
        BabyApi.deleteBaby(helper.activity.babyInfo.getId(), new DeleteInfoCallback(this));
    }
}
