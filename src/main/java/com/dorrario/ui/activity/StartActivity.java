/*
 * Launch entry that sends the user to the main screen if DataCache says they are logged in, or to
 * login otherwise. It does not finish after routing, so it stays under the next screen. When it is
 * brought back with FLAG_ACTIVITY_CLEAR_TOP it finishes; any other new intent routes again.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrario.data.cache.DataCache;

public class StartActivity extends Activity {

	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startNextScreen();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A CLEAR_TOP return means everything above this screen was cleared, so closing here
		// closes the app's task. Any other relaunch re-checks the login state.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
		  finish();
		} else {
		  startNextScreen();
		}
		
	}
	
	protected void startNextScreen(){
		if(DataCache.isLoggedIn()){
			intent = new Intent(StartActivity.this , IntoAppActivity.class);
		} else {
			intent = new Intent(StartActivity.this, LoginActivity.class);
		}
		startActivity(intent);
	}

}
