/*
 * Builds the load-more footer from its layout and gives the owning list three controls. setState
 * switches between the spinner (state 2) and the hint text, which reads "ready" for state 1 and
 * "normal" otherwise. setBottomMargin and getBottomMargin carry the pull-up distance on the inner
 * content view. show and hide switch that content between wrap-content and zero height. All of
 * them cast the content view's LayoutParams to LinearLayout params, so its parent in the layout
 * must be a LinearLayout.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrario.R;

/**
 * Load-more footer of RefreshListView; the pull-up distance is its bottom margin. States: 0 normal,
 * 1 ready (release to load), 2 loading. Hidden until show() is called.
 */
public class RefreshListViewFooter extends LinearLayout {

	private View contentView;
	private ProgressBar progressBar;
	private TextView hintView;

	public RefreshListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.adapter_chat_footer, this);
		contentView = findViewById(R.id.chat_footer_content);
		progressBar = (ProgressBar) findViewById(R.id.chat_footer_progressbar);
		hintView = (TextView) findViewById(R.id.chat_footer_hint_textview);
		// Starts in normal state at zero height, so the footer takes no space until show() is
		// called.
		setState(0);
		hide();
	}

	public void setState(int state) {
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		hintView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		hintView.setText(state == 1 ? R.string.chat_footer_hint_ready : R.string.chat_footer_hint_normal);
	}

	public void setBottomMargin(int margin) {
		// Negative margins are ignored and the previous margin stays; zero is accepted.
		if (margin < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = margin;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		setContentHeight(0);
	}

	public void show() {
		setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void setContentHeight(int height) {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}
}
