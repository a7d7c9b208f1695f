/*
 * Shows a dialog holding a WebView and a close button, sized to the full display. onCreateView
 * inflates the layout, enables JavaScript, sets a user agent built from "android:" and the current
 * user's token, and installs the web client. It then records the display size and sends the
 * handler a delayed message. onResume applies the recorded size to the dialog window.
 */
package com.dorrario.ui.browse;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.cache.DataCache;

public class CyclopediaDialogFragment extends DialogFragment {

	WebView webView;
	/**
	 * Built around this fragment; it receives message 1 one second after onCreateView runs.
	 */
	Handler handler = new WebViewHandler(CyclopediaDialogFragment.this);
	private int screenWidth;
	private int screenHeight;
	private View closeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_active, container);
		closeButton = view.findViewById(R.id.close);
		closeButton.setOnClickListener(new DismissClickListener(
				CyclopediaDialogFragment.this));
		webView = (WebView) view.findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置编码为utf-8
		webView.getSettings().setJavaScriptEnabled(true);// 设置webview支持javascript脚本
		// getCurrentUser() must return a user here, or the chained getToken() throws.
		webView.getSettings().setUserAgentString("android:"+DataCache.getCurrentUser().getToken());
		webView.setWebViewClient(new UrlWebViewClient(CyclopediaDialogFragment.this));
		screenWidth = DensityUtil.getDisplayMetrics(getActivity()).widthPixels;
		screenHeight = DensityUtil.getDisplayMetrics(getActivity()).heightPixels;
		LogUtils.debug("", "width  ==   "+ screenWidth);
		LogUtils.debug("", "height  ==   "+ screenHeight);
		handler.sendEmptyMessageDelayed(1, 1000);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the size recorded in onCreateView so the dialog window covers the whole display.
		getDialog().getWindow().setLayout(screenWidth, screenHeight);
	}
}
