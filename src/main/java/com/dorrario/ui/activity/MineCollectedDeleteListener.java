/*
 * Sends the selected collected ids to BaikeApi.collectBaikes and hands the reply to
 * MineCollectedDeleteCallback.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.api.BaikeApi;

class MineCollectedDeleteListener
    implements android.view.View.OnClickListener
{

    final MineCollectedActivity activity;

    MineCollectedDeleteListener(MineCollectedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // When nothing is selected, no request is sent and the title layout is clicked instead.
        if (activity.collectedAdapter.getSelectedIds() == null || activity.collectedAdapter.getSelectedIds().size() == 0)
        {
            activity.rightTitleLayout.callOnClick();
            return;
        } else
        {
            // The ids go out as the adapter returns them, and the callback reads the reply back as
            // a map from id to new state.
            BaikeApi.collectBaikes(activity.collectedAdapter.getSelectedIds(), new MineCollectedDeleteCallback(this));
            return;
        }
    }
}
