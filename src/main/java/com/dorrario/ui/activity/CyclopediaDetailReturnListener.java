/*
 * Back handler for the detail screen. It puts the current info object into the activity's intent
 * under BAIKE_INFO, returns it with RESULT_OK, then finishes.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.view.View;

import com.dorrario.common.extras.IntentExtras;

class CyclopediaDetailReturnListener implements View.OnClickListener {

	final CyclopediaDetailActivity activity;

	CyclopediaDetailReturnListener(CyclopediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.intent.putExtra(IntentExtras.BAIKE_INFO, activity.info);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
