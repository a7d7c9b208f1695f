/*
 * Hides the given ViewStub when its close control is clicked.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.view.ViewStub;

class HomeStubCloseListener
    implements android.view.View.OnClickListener
{

    final HomeActivity activity;
    final ViewStub stub;

    HomeStubCloseListener(HomeActivity activity, ViewStub stub)
    {
        this.activity = activity;
        this.stub = stub;
    }

    @Override
    public void onClick(View view)
    {
        // Once the stub has been inflated, ViewStub applies GONE to the inflated layout instead of
        // to itself.
        stub.setVisibility(View.GONE);
    }
}
