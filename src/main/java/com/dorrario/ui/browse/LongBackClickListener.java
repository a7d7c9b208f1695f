/*
 * Back-button handler for the long-term page: a click finishes the activity hosting the given
 * LongHelpBrowseFragment.
 */
package com.dorrario.ui.browse;

import android.view.View;

class LongBackClickListener implements View.OnClickListener {

    final LongHelpBrowseFragment longHelpFragment;

    LongBackClickListener(LongHelpBrowseFragment longHelpFragment) {
        this.longHelpFragment = longHelpFragment;
    }

    @Override
    public void onClick(View v) {
        longHelpFragment.getActivity().finish();
    }
}
