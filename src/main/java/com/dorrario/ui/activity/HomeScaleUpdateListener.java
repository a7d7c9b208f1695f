package com.dorrario.ui.activity;

import com.nineoldandroids.a.af;
import com.nineoldandroids.b.a_2;

/**
 * Applies the animator's current Float value to normalView on each frame.
 */
class HomeScaleUpdateListener
    implements af.b
{

    final HomeActivity activity;

    HomeScaleUpdateListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    @Override
    public void a(af animator)
    {
        a_2.b(activity.normalView, 0.0F);
        // Height is halved with integer division, so a height of 301 gives 150.
        a_2.c(activity.normalView, activity.normalView.getHeight() / 2);
        a_2.g(activity.normalView, ((Float)animator.u()).floatValue());
        a_2.h(activity.normalView, ((Float)animator.u()).floatValue());
    }
}
