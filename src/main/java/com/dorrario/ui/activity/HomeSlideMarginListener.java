package com.dorrario.ui.activity;

import android.widget.LinearLayout;

import com.nineoldandroids.a.af;

/**
 * Drives the menu slide by moving menuView's left margin on each animation frame.
 */
class HomeSlideMarginListener
    implements af.b
{

    final HomeActivity activity;

    HomeSlideMarginListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    @Override
    public void a(af animator)
    {
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)activity.menuView.getLayoutParams();
        // The float is truncated, so 120.7 becomes a margin of 120.
        layoutparams.setMargins((int)((Float)animator.u()).floatValue(), 0, 0, 0);
        // The params are set back so the changed margin is laid out.
        activity.menuView.setLayoutParams(layoutparams);
    }
}
