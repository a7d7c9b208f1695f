package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorrario.R;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.cache.SignCache;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.activity.BabyTimeBrowserPictureActivity;
import com.dorrario.ui.adapter.BabyTimeAdapter;

import java.util.List;

/**
 * One baby's page of check-in records, newest first; a tap on a record's photo opens its photos.
 */
public class BabyTimePager extends FrameLayout {

	private ListView listView;
	private View emptyView;
	private List<SignInfo> signs;

	public BabyTimePager(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.adapter_baby_time, this);
		listView = (ListView) findViewById(R.id.activity_baby_time_list_view);
		emptyView = findViewById(R.id.activity_baby_time_no_baby);
	}

	public void setBabyInfo(BabyInfo babyInfo) {
		SignCache.queryByBabyId(babyInfo.getId(), new SignsCallback());
	}

	private class SignsCallback implements Callback {
		@Override
		public void onComplete() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(Object obj) {
			signs = (List<SignInfo>) obj;
			BabyTimeAdapter adapter = new BabyTimeAdapter(getContext(), signs);
			adapter.setActionListener(new PhotoActionListener());
			listView.setAdapter(adapter);
			emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onError(int errorCode, String errorMessage) {
		}

		@Override
		public void onProgress(long current, long total) {
		}
	}

	/**
	 * Called with the photo's index first and the record's row second.
	 */
	private class PhotoActionListener implements BabyTimeAdapter.ItemActionListener {
		@Override
		public void onItemAction(int imageIndex, int position) {
			Intent intent = new Intent(getContext(), BabyTimeBrowserPictureActivity.class);
			intent.putExtra("photoUrls", signs.get(position).getPhotoUrls());
			getContext().startActivity(intent);
		}
	}
}
