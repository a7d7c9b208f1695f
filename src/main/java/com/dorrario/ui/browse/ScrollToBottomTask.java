/*
 * Scrolls PublicFragment's scroll view to its bottom; PublicFragment posts it once while building
 * its views, so it runs after onCreateView has returned.
 */
package com.dorrario.ui.browse;

import android.view.View;

class ScrollToBottomTask implements Runnable {
    final PublicFragment fragment;

    ScrollToBottomTask(PublicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
