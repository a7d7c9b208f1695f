/*
 * Toggles the selection of the tapped collected item while edit mode is on.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class MineCollectedItemSelectListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MineCollectedEditListener parent;

    MineCollectedItemSelectListener(MineCollectedEditListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        // The adapter is reached through the edit listener that installed this one, and it is
        // redrawn after each toggle.
        parent.activity.collectedAdapter.toggleSelected(position);
        parent.activity.collectedAdapter.notifyDataSetChanged();
    }
}
