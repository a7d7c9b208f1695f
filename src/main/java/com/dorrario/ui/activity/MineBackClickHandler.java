/*
 * Click listener whose only effect is to finish MineActivity.
 */
package com.dorrario.ui.activity;

import android.view.View;

/**
 * Closes the personal centre.
 */
class MineBackClickHandler implements View.OnClickListener {

    final MineActivity activity;

    MineBackClickHandler(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
