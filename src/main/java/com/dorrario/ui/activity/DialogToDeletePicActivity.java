/*
 * Presents a dialog-styled screen with a delete button and a cancel button, each wired to its own
 * listener that receives this activity.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrario.R;

public class DialogToDeletePicActivity extends Activity {

	/**
	 * Holds the intent that started this screen, read in onCreate.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_todeletepic);
		intent = getIntent();
		TextView btn_Take_Pictures = (TextView) findViewById(R.id.btn_delete_pictures);
		TextView btn_Take_Cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_Take_Pictures.setOnClickListener(new DialogDeleteConfirmListener(DialogToDeletePicActivity.this));
		btn_Take_Cancel.setOnClickListener(new DialogDeleteCancelListener(DialogToDeletePicActivity.this));
	}
	
}
