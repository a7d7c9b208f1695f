/*
 * Toggles MineCollectedActivity between browsing and selecting items to delete. It swaps the title
 * views and the delete bar, and it swaps the item-click handling.
 */
package com.dorrario.ui.activity;

import android.view.View;

class MineCollectedEditListener
    implements android.view.View.OnClickListener
{

    final MineCollectedActivity activity;

    MineCollectedEditListener(MineCollectedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // setEditMode receives selectable before it flips. With selectable true, edit mode turns
        // on, selectable becomes false, and the else branch shows the delete bar.
        activity.collectedAdapter.setEditMode(activity.selectable);
        activity.collectedAdapter.notifyDataSetChanged();
        activity.selectable = !activity.selectable;
        if (activity.selectable)
        {
            activity.rightTitleImage.setVisibility(View.VISIBLE);
            activity.deleteLayout.setVisibility(View.GONE);
            activity.rightTitleText.setVisibility(View.GONE);
            // Browsing mode restores the activity's normal item-click listener.
            activity.collectedListView.setOnItemClickListener(activity.itemClickListener);
            return;
        } else
        {
            activity.rightTitleImage.setVisibility(View.GONE);
            activity.deleteLayout.setVisibility(View.VISIBLE);
            activity.rightTitleText.setVisibility(View.VISIBLE);
            // Entering edit mode installs a new selection listener each time, so a tap toggles
            // that item's selection.
            activity.collectedListView.setOnItemClickListener(new MineCollectedItemSelectListener(this));
            return;
        }
    }
}
