/*
 * Shows one picture full screen, loading the image at the intent's data URI through the shared
 * xUtils BitmapUtils into a zoomable PhotoView. A tap on the picture or its surrounding layout
 * closes the screen, and single taps on the PhotoView go to a separate tap listener.
 */
package com.dorrario.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrario.R;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;

public class BrowsePictureActivity extends BaseActivity {
	
	private PhotoView pictureView;
	private RelativeLayout pictureLayout;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_browse_picture);
	}
	@Override
	protected void initViews() {
		pictureLayout = (RelativeLayout)findViewById(R.id.browse_picure_layout);
		pictureView = (PhotoView)findViewById(R.id.browse_picure);
	}
	@Override
	protected void initData() {
		BitmapUtils bitmapUtils = StorageManager.getInstance().getBitmapUtils();
		Uri data = getIntent().getData();
		// The URI is required: it becomes the address the image is loaded from.
		bitmapUtils.display(pictureView, data.toString());
	}
	@Override
	protected void initListeners() {
		pictureLayout.setOnClickListener(new PictureViewClickListener());
		pictureView.setOnClickListener(new PictureViewClickListener());
		pictureView.setOnSingleClickListener(new BrowsePictureTapListener(
				BrowsePictureActivity.this));
	}
	@Override
	protected void initTitleBar() {
	}

	class PictureViewClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both ids close the activity, so a tap anywhere dismisses the picture.
			switch (v.getId()) {
			case R.id.browse_picure_layout:
				BrowsePictureActivity.this.finish();
				break;
			case R.id.browse_picure:
				BrowsePictureActivity.this.finish();
				break;
			}
		}
		
	}
}
