/*
 * Turns touches on the side alphabet bar into jumps in the contact list. The touch height picks
 * one of 27 sections, the list jumps to that section's first row, and a large letter toast shows
 * while the finger is down.
 */
package com.dorrario.ui.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dorrario.R;

class IndexBarTouchListener implements View.OnTouchListener {

    final GroupChatContactActivity activity;

    IndexBarTouchListener(GroupChatContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This is the whole bar's height, so y divided by it is a fraction from 0 to 1 for touches
        // inside the bar. Example: for a 540 px bar and y = 100, 100 / 540 is about 0.185, and
        // dividing by 0.037 gives section 5.
        float itemHeight = activity.alphabetLayout.getHeight();
        // the bar is split into 27 equal index entries
        int section = (int) (event.getY() / itemHeight / 0.037037037F);
        // A finger dragged above or below the bar gives out-of-range values, which are clamped to
        // 0 and 26 so that charAt and alphabets.get stay in bounds.
        if (section < 0) {
            section = 0;
        }
        else if (section > 26) {
            section = 26;
        }
        String letter = String.valueOf(activity.letters.charAt(section));
        int position = activity.alphabetIndexer.getPositionForSection(section);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.alphabets.get(section).setTextColor(Color.parseColor("#ffffff"));
                activity.alphabets.get(section).setBackgroundResource(R.drawable.text_bg_frame);
                activity.sectionToastLayout.setVisibility(View.VISIBLE);
                activity.sectionToastText.setText(letter);
                activity.contactList.setSelection(position);
                break;
            case MotionEvent.ACTION_MOVE:
                activity.highlightLetter(section);
                activity.sectionToastText.setText(letter);
                activity.contactList.setSelection(position);
                break;
            // Up, cancel and any other action land here, re-highlight the letter and hide the
            // toast.
            default:
                activity.highlightLetter(section);
                activity.sectionToastLayout.setVisibility(View.GONE);
                break;
        }
        // Returning true consumes the down event, so the bar keeps receiving the move and up
        // events that follow.
        return true;
    }
}
