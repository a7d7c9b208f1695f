/*
 * Click listener that closes the CyclopediaDialogFragment it was created with, whichever view was
 * tapped.
 */
package com.dorrario.ui.browse;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CyclopediaDialogFragment dialog;

    DismissClickListener(CyclopediaDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
