/*
 * Selects or clears every item in the collected list as a select-all box changes.
 */
package com.dorrario.ui.activity;

import android.widget.CompoundButton;

class MineCollectedCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MineCollectedActivity activity;

    MineCollectedCheckListener(MineCollectedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.collectedAdapter.selectAll(isChecked);
        // The list is redrawn so that each row shows the new selection state.
        activity.collectedAdapter.notifyDataSetChanged();
    }
}
