/*
 * Back-button handler for the urgent page: a click finishes the activity hosting the given
 * UrgentBrowseFragment.
 */
package com.dorrario.ui.browse;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {

    final UrgentBrowseFragment helpFragment;

    HelpBackClickListener(UrgentBrowseFragment helpFragment) {
        this.helpFragment = helpFragment;
    }

    @Override
    public void onClick(View v) {
        helpFragment.getActivity().finish();
    }
}
