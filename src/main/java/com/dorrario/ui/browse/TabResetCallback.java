/*
 * When the urgent page reports that it is empty, clicks the tab fragment's long-term radio button,
 * which switches the tabs to page 1.
 */
package com.dorrario.ui.browse;

class TabResetCallback implements UrgentBrowseFragment.EmptyCallback {

    final BrowseTabFragment tabs;

    TabResetCallback(BrowseTabFragment tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onEmpty() {
        tabs.longTermButton.performClick();
    }
}
