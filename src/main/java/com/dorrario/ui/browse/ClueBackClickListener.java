/*
 * Back-button handler for the clue page: a click finishes the activity that hosts the given
 * fragment.
 */
package com.dorrario.ui.browse;

import android.view.View;

class ClueBackClickListener implements View.OnClickListener {

    final ClueBrowseFragment clueFragment;

    ClueBackClickListener(ClueBrowseFragment clueFragment) {
        this.clueFragment = clueFragment;
    }

    @Override
    public void onClick(View v) {
        clueFragment.getActivity().finish();
    }
}
