package com.dorrario.ui.activity;

import android.widget.CompoundButton;

/**
 * Selects or clears every row to match the checkbox.
 */
class MineCollectedCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MineCollectedActivity activity;

    MineCollectedCheckListener(MineCollectedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.collectedAdapter.selectAll(flag);
        activity.collectedAdapter.notifyDataSetChanged();
    }
}
