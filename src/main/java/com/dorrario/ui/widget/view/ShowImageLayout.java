/*
 * Inflates a vertical layout of five image views, each with a click listener that reports its
 * fixed index to whatever OnImageClickListener is set later. setPhotoUrls shows one view per URL
 * and loads each through StorageManager's bitmap utils after passing it through
 * ImageUrlHelper.getImageUrl. It hides the remaining views, and shows the lower row only when
 * there is more than one photo.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.storage.StorageManager;

/**
 * Up to five photos: the first large, the rest in a row below. A tap reports the photo's index.
 */
public class ShowImageLayout extends LinearLayout {

	private static final int[] IMAGE_IDS = { R.id.show_image1, R.id.show_image2, R.id.show_image3,
			R.id.show_image4, R.id.show_image5 };

	private ImageView[] imageViews = new ImageView[IMAGE_IDS.length];
	private View rowView;
	private OnImageClickListener imageClickListener;

	public ShowImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_show_image_layout, this);
		rowView = findViewById(R.id.show_image_linear_layout);
		for (int i = 0; i < IMAGE_IDS.length; i++) {
			imageViews[i] = (ImageView) findViewById(IMAGE_IDS[i]);
			imageViews[i].setOnClickListener(new ImageClickListener(i));
		}
	}

	public interface OnImageClickListener {
		void onImageClick(int index);
	}

	public void setOnItemClickListener(OnImageClickListener listener) {
		this.imageClickListener = listener;
	}

	public void setPhotoUrls(String[] photoUrls) {
		// Null counts as no photos and URLs past the fifth are dropped; for example, seven URLs
		// show the first five.
		int count = photoUrls == null ? 0 : Math.min(photoUrls.length, IMAGE_IDS.length);
		for (int i = 0; i < IMAGE_IDS.length; i++) {
			if (i < count) {
				imageViews[i].setVisibility(View.VISIBLE);
				StorageManager.getInstance().getBitmapUtils().display(imageViews[i],
						ImageUrlHelper.getImageUrl(photoUrls[i]));
			} else {
				// An empty first slot is GONE so the large photo takes no space, while empty row
				// slots stay INVISIBLE and keep their room, so the shown photos keep their
				// positions.
				imageViews[i].setVisibility(i == 0 ? View.GONE : View.INVISIBLE);
			}
		}
		rowView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
	}

	private class ImageClickListener implements OnClickListener {
		private final int index;

		ImageClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Taps made before a listener is set are ignored.
			if (imageClickListener != null) {
				imageClickListener.onImageClick(index);
			}
		}
	}
}
