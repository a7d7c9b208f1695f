/*
 * Applies each frame of a float ValueAnimator as a uniform scale of HomeActivity's normalView.
 */
package com.dorrario.ui.activity;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class HomeScaleUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{

    final HomeActivity activity;

    HomeScaleUpdateListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        // The pivot sits at the left edge and the vertical middle, so the view shrinks toward its
        // left side. The height is halved with integer division, so a height of 101 gives 50.
        ViewHelper.setPivotX(activity.normalView, 0.0F);
        ViewHelper.setPivotY(activity.normalView, activity.normalView.getHeight() / 2);
        // The animated value is the scale factor on both axes, so 0.8 draws the view at 80% of its
        // size.
        ViewHelper.setScaleX(activity.normalView, ((Float)animator.getAnimatedValue()).floatValue());
        ViewHelper.setScaleY(activity.normalView, ((Float)animator.getAnimatedValue()).floatValue());
    }
}
