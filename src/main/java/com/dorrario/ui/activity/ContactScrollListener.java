/*
 * Keeps the pinned section header of the alphabetic contact list in step with scrolling. It
 * highlights the index letter for the top row, sets the header text, and slides the header up as
 * the next section's first row nears the top. It reads the activity's alphabetIndexer, letters and
 * titleLayout, and stores the top row in lastSection between calls.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener {

    final GroupChatContactActivity activity;

    ContactScrollListener(GroupChatContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem is the first visible row; nextSectionPosition is where the following section begins.
        int section = activity.alphabetIndexer.getSectionForPosition(firstVisibleItem);
        int nextSectionPosition = activity.alphabetIndexer.getPositionForSection(section + 1);
        activity.highlightLetter(section);
        // lastSection holds the previous top row position rather than a section index. So whenever
        // the top row changes, the header margin is reset and its text is rewritten.
        if (firstVisibleItem != activity.lastSection) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) activity.titleLayout.getLayoutParams();
            params.topMargin = 0;
            activity.titleLayout.setLayoutParams(params);
            activity.titleView.setText((activity.letters.charAt(section)) + "");
        }
        // push the section title up as the next section reaches the top
        if (nextSectionPosition == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = activity.titleLayout.getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) activity.titleLayout.getLayoutParams();
                // Example: with a header 40 px high and the top child's bottom at 25 px, topMargin
                // becomes -15. That shifts the header 15 px up, so the next section appears to
                // push it out.
                if (bottom < titleHeight) {
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    activity.titleLayout.setLayoutParams(params);
                }
                else {
                    // The margin is reset only when it is non-zero, which avoids a needless
                    // setLayoutParams call.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        activity.titleLayout.setLayoutParams(params);
                    }
                }
            }
        }
        activity.lastSection = firstVisibleItem;
    }
}
