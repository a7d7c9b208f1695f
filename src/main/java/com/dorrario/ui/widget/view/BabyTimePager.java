/*
 * Shows one baby's check-in records in a ListView inflated from adapter_baby_time. setBabyInfo
 * asks SignCache for that baby's records, and SignsCallback builds a fresh BabyTimeAdapter, hooks
 * up the photo and button listeners and toggles the empty view. The listeners look records up in
 * the signs field by adapter position, so that field must be the list the current adapter shows.
 * Deletes go through a MessageDialog and then SignApi.
 */
package com.dorrario.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorrario.R;
import com.dorrario.data.api.SignApi;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.cache.SignCache;
import com.dorrario.data.callback.Callback;
import com.dorrario.sdk.umeng.ShareHelper;
import com.dorrario.ui.activity.BabyTimeBrowserPictureActivity;
import com.dorrario.ui.adapter.BabyTimeAdapter;

import java.util.List;

/**
 * One baby's page of check-in records, newest first; a tap on a record's photo opens its photos,
 * its 删除 asks and deletes it, its 分享 shares its text.
 */
public class BabyTimePager extends FrameLayout {

	private ListView listView;
	private View emptyView;
	/**
	 * Replaced on each query result together with the adapter, so positions from the listeners
	 * always index the rows on screen.
	 */
	private List<SignInfo> signs;

	public BabyTimePager(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.adapter_baby_time, this);
		listView = (ListView) findViewById(R.id.activity_baby_time_list_view);
		emptyView = findViewById(R.id.activity_baby_time_no_baby);
	}

	public void setBabyInfo(BabyInfo babyInfo) {
		// Nothing changes on screen until onResult arrives; onError does nothing, so the previous
		// list stays.
		SignCache.queryByBabyId(babyInfo.getId(), new SignsCallback());
	}

	private class SignsCallback implements Callback {
		@Override
		public void onComplete() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(Object obj) {
			// The unchecked cast expects the cache result to be a List of SignInfo.
			signs = (List<SignInfo>) obj;
			// A new adapter per result, rather than an update of the old one, keeps it in step
			// with the signs field just assigned.
			BabyTimeAdapter adapter = new BabyTimeAdapter(getContext(), signs);
			adapter.setActionListener(new PhotoActionListener());
			adapter.setViewClickListener(new RecordClickListener());
			listView.setAdapter(adapter);
			// Zero rows shows the empty view and any rows hide it, so a query that comes back
			// empty after a delete brings it back.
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
			// The record at the tapped row supplies the photo URL list, sent under the photoUrls
			// extra.
			intent.putExtra("photoUrls", signs.get(position).getPhotoUrls());
			getContext().startActivity(intent);
		}
	}

	private class RecordClickListener implements BabyTimeAdapter.ItemViewClickListener {
		@Override
		public void onViewClick(int position, View view) {
			SignInfo sign = signs.get(position);
			// Any clicked view other than the share view is taken as the delete action.
			if (view.getId() == R.id.adapter_item_baby_time_share) {
				// The casts require the pager's context to be an Activity; ShareHelper is
				// initialised again before each share.
				ShareHelper.init((Activity) getContext());
				ShareHelper.share((Activity) getContext(), sign.getDescription());
			} else {
				MessageDialog dialog = new MessageDialog(getContext(), R.style.TransparentDialog);
				// Not cancelable, so the dialog closes only through its buttons, whose listener
				// dismisses it.
				dialog.setCancelable(false);
				dialog.setTitleText("提示");
				dialog.setMessage("是否确认删除");
				// One listener serves both buttons and tells them apart by view id.
				DeleteDialogListener listener = new DeleteDialogListener(dialog, sign);
				dialog.setButtonListeners(listener, listener);
				dialog.show();
			}
		}
	}

	/**
	 * Either button closes the dialog; the confirming one deletes the record on the server, then
	 * the list is read again from SignCache, which the delete has updated.
	 */
	private class DeleteDialogListener implements View.OnClickListener, Callback {
		private final MessageDialog dialog;
		private final SignInfo sign;

		DeleteDialogListener(MessageDialog dialog, SignInfo sign) {
			this.dialog = dialog;
			this.sign = sign;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Only dialog_sure sends the delete; the other button just closes the dialog.
			if (v.getId() == R.id.dialog_sure) {
				SignApi.deleteSign(sign.getId(), this);
			}
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void onResult(Object obj) {
			// Queries by the deleted record's own baby id. A new SignsCallback then replaces both
			// the signs list and the adapter.
			SignCache.queryByBabyId(sign.getBabyId(), new SignsCallback());
		}

		@Override
		public void onError(int errorCode, String errorMessage) {
		}

		@Override
		public void onProgress(long current, long total) {
		}
	}
}
