/*
 * Full-screen browser for photos passed as the "photoUrls" string-array extra, with a dot
 * indicator and a button that saves the current photo. initViews reads the URLs, initData drops
 * empty ones and builds the adapter, and initListeners then hooks up the pager, the button and
 * photo taps. The base class's fixed call order guarantees the adapter exists before initListeners
 * uses it. currentIndex, updated on each page change, tells the save button which photo to copy.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.adapter.BrowsePictureAdapter;
import com.dorrario.ui.widget.view.IndexView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BabyTimeBrowserPictureActivity extends BaseActivity{
	private List<String> photoUrls;

	private ViewPager viewPager;
	private Button loadButton;
	private BrowsePictureAdapter pictureAdapter;

	private IndexView indexView;

	private int currentIndex;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_baby_time_browse_big_picture);
	}

	@Override
	protected void initViews() {
		// The array is copied into a list so initData can swap it for a filtered one.
		String[] urls = getIntent().getStringArrayExtra("photoUrls");
		photoUrls = new ArrayList<String>();
		for(String str : urls){
			photoUrls.add(str);
		}
		viewPager = (ViewPager) findView(R.id.activity_baby_time_viewpager);
		loadButton = (Button) findView(R.id.activity_baby_time_load_picture);
		indexView = (IndexView) findView(R.id.activity_home_index);
		// The dot indicator gets one dot per URL; initData recounts it once empty entries are left out.
		indexView.setCount(photoUrls.size());

	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void initData() {
		// The browser always opens on the first photo.
		currentIndex = 0;

		List<String> shownUrls = new ArrayList();

		for (int i = 0; i < photoUrls.size(); i++) {
			if (photoUrls.get(i).equals("")) {
				continue;
			}
			shownUrls.add(photoUrls.get(i));
		}
		// The adapter, the indicator and the save button all use the filtered list, so page
		// positions index photoUrls directly. For example, three URLs with the second one empty
		// give two pages, with the third URL at index 1.
		photoUrls = shownUrls;
		indexView.setCount(photoUrls.size());
		pictureAdapter = new BrowsePictureAdapter(this, photoUrls);
		viewPager.setAdapter(pictureAdapter);

		viewPager.setCurrentItem(currentIndex);
		indexView.selectDot(currentIndex);
	}

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnClickListener(new ClickListener());
		loadButton.setOnClickListener(new ClickListener());
		pictureAdapter.setOnPhotoClickListener(new PictureBrowserItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the saved photo in step with the visible page.
			currentIndex = position;
			indexView.selectDot(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_baby_time_load_picture:
				// Looks the current photo up in the image library's disk cache by its full image
				// URL. If it was never downloaded, nothing is copied and no toast appears.
				File bitmap = StorageManager.getInstance().getBitmapUtils().getBitmapFileFromDiskCache(ImageUrlHelper.getImageUrl(photoUrls.get(currentIndex)));
				if(bitmap != null){
					// The target is the photo directory plus the cache file's name, with each ".0"
					// in it replaced by ".png".
					String name = StorageManager.getInstance().getPhotoDir() + bitmap.getName().replace(".0", ".png");
					StorageManager.copyFile(bitmap.getAbsolutePath(), name);
					saveToGallery(name);
					showToast("已保存");
				}
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 * Asks the media scanner to index the saved file so the gallery shows it.
	 */
	private Uri saveToGallery(String imagePath) {
        // Builds a file URI by plain concatenation of the absolute path; the media scan broadcast
        // uses this same URI.
        Uri uri = Uri.parse("file://" + imagePath);
        //Notify that Media is updated.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }

}
