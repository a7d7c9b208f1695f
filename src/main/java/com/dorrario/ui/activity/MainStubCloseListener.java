/*
 * Hides the given ViewStub in MainActivity when its close control is clicked.
 */
package com.dorrario.ui.activity;

import android.view.View;
import android.view.ViewStub;

class MainStubCloseListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;
    final ViewStub stub;

    MainStubCloseListener(MainActivity activity, ViewStub stub)
    {
        this.activity = activity;
        this.stub = stub;
    }

    @Override
    public void onClick(View view)
    {
        // Once inflated, ViewStub passes GONE to the inflated layout, and a stub that was never
        // inflated stays uninflated.
        stub.setVisibility(View.GONE);
    }
}
