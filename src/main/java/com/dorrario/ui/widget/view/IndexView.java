/*
 * Draws a horizontal row of small circular page dots, one per page, with exactly one filled.
 * setCount rebuilds the row and fills the first dot, then selectDot moves the filled state as the
 * current page changes, so setCount must come first.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;

import java.util.List;

public class IndexView extends LinearLayout {
    private List<TextView> dotViews;

    public IndexView(Context context) {
        super(context);
        setup();
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Each dot is a 6dp by 6dp TextView with a hollow circle background; every dot after the first
     * gets a 3dp left margin, so 4 dots take 4×6 + 3×3 = 33dp.
     */
    private void addDot() {
        TextView dot = new TextView(getContext());
        LayoutParams params = new LayoutParams(DensityUtil.dpToPx(getContext(), 6.0F), DensityUtil.dpToPx(getContext(), 6.0F));
        if (getChildCount() > 0) {
            params.leftMargin = DensityUtil.dpToPx(getContext(), 3.0F);
        }
        dot.setLayoutParams(params);
        dot.setBackgroundResource(R.drawable.circle_hollow_background);
        addView(dot);
    }

    /**
     * Removing all children first means a repeated call replaces the dots rather than appending;
     * with count 0 no dots exist and selectDot(0) changes nothing.
     */
    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addDot();
        }
        //select the first
        selectDot(0);
    }

    /**
     * A position outside 0 to childCount − 1 leaves every dot hollow.
     */
    public void selectDot(int position){
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position) {
                getChildAt(i).setBackgroundResource(R.drawable.circle_solid_background);
            } else {
                getChildAt(i).setBackgroundResource(R.drawable.circle_hollow_background);
            }
        }
    }
}
