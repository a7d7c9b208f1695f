/*
 * Edit-icon handler for the clue page: a click starts PublicClueInfoActivity through the fragment,
 * using the fragment's activity as the context.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.view.View;

import com.dorrario.ui.activity.PublicClueInfoActivity;

class ClueEditClickListener implements View.OnClickListener {

    final ClueBrowseFragment clueFragment;

    ClueEditClickListener(ClueBrowseFragment clueFragment) {
        this.clueFragment = clueFragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(clueFragment.getActivity(), PublicClueInfoActivity.class);
        clueFragment.startActivity(i);
    }
}
