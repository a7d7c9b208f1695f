/*
 * Slides HomeActivity's menuView by turning each animated float into its left margin.
 */
package com.dorrario.ui.activity;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

class HomeSlideMarginListener
    implements ValueAnimator.AnimatorUpdateListener
{

    final HomeActivity activity;

    HomeSlideMarginListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)activity.menuView.getLayoutParams();
        // The int cast drops the fraction toward zero, so -120.7 becomes -120, and the other three
        // margins are reset to 0.
        params.setMargins((int)((Float)animator.getAnimatedValue()).floatValue(), 0, 0, 0);
        // Setting the params again requests a new layout, which is what makes the new margin take
        // effect.
        activity.menuView.setLayoutParams(params);
    }
}
