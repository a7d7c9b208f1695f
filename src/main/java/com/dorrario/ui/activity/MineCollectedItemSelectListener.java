package com.dorrario.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * In edit mode, toggles the tapped row's selection.
 */
class MineCollectedItemSelectListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MineCollectedEditListener parent;

    MineCollectedItemSelectListener(MineCollectedEditListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        parent.activity.collectedAdapter.toggleSelected(i);
        parent.activity.collectedAdapter.notifyDataSetChanged();
    }
}
