/*
 * Builds the pull-down header by adding the inflated container at zero height to this
 * bottom-gravity LinearLayout, so setVisiableHeight grows it upward from the bottom. setState
 * swaps the arrow and spinner and sets the hint; when entering state 1 it also shows the time
 * stored under the lastRefreshTime key. onRefreshComplete stores the current time under that key
 * and shows it. Times are kept in the private shared-preferences file "refresh_time" and shown as
 * month-day hour:minute.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrario.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-down header of RefreshListView. Its visible height follows the pull; the content stays at
 * the bottom. States: 0 normal (pull to refresh), 1 ready (release to refresh), 2 refreshing.
 */
public class RefreshListViewHeader extends LinearLayout {

	/**
	 * Key under which the last refresh time is kept; null keeps none.
	 */
	public String lastRefreshTime;

	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;
	private TextView timeView;
	/**
	 * -1 matches no state, so the constructor's setState(0) is not skipped by the same-state
	 * check.
	 */
	private int state = -1;

	public RefreshListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.BOTTOM);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adapter_chat_header, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		arrowView = (ImageView) findViewById(R.id.chat_header_arrow);
		progressBar = (ProgressBar) findViewById(R.id.chat_header_progressbar);
		hintView = (TextView) findViewById(R.id.chat_header_hint_textview);
		timeView = (TextView) findViewById(R.id.chat_header_time);
		setState(0);
	}

	public void setState(int state) {
		// Repeated calls with the current state return early, so the stored time is read only when
		// state 1 is entered, not on each repeated call.
		if (state == this.state) {
			return;
		}
		this.state = state;
		arrowView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case 1:
			hintView.setText(R.string.chat_header_hint_ready);
			if (lastRefreshTime != null) {
				// A missing key reads as 0, which showTime ignores, so the time text is left as it
				// was.
				showTime(prefs().getLong(lastRefreshTime, 0));
			}
			break;
		case 2:
			hintView.setText(R.string.chat_header_hint_loading);
			break;
		default:
			hintView.setText(R.string.chat_header_hint_normal);
			break;
		}
	}

	/**
	 * Shows now as the last refresh time and keeps it under lastRefreshTime.
	 */
	public void onRefreshComplete() {
		long now = System.currentTimeMillis();
		if (lastRefreshTime != null) {
			prefs().edit().putLong(lastRefreshTime, now).apply();
		}
		showTime(now);
	}

	private void showTime(long time) {
		// Zero or negative times leave the time text untouched.
		if (time > 0) {
			timeView.setText(getContext().getString(R.string.chat_header_last_time)
					+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
		}
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights clamp to 0; for example, setVisiableHeight(-15) hides the container
		// completely.
		lp.height = Math.max(0, height);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}
}
