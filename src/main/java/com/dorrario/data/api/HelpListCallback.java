/*
 * Adapts API callbacks to a Callback listener: a successful response is parsed as a JSON object
 * whose "data" field becomes a list of HelpInfo, while start, progress and failure events are
 * passed straight on. Every forward is skipped when the listener is null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.callback.Callback;

import java.util.List;

final class HelpListCallback implements BaseApi.ApiCallback {

	final Callback listener;

	HelpListCallback(final Callback listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(final String response) {
		// If the response does not parse to an object, the listener receives null instead of a
		// list.
		final JSONObject json = JSON.parseObject(response);
		if (json != null) {
			final List<HelpInfo> helpInfos = JSON.parseArray(json.getString("data"), HelpInfo.class);
			if (listener != null) {
				listener.onResult(helpInfos);
			}
		} else {
			if (listener != null) {
				listener.onResult(null);
			}
		}
	}

	@Override
	public void onStart() {
		if (listener != null) {
			listener.onComplete();
		}
	}

	@Override
	public void onLoading(long total, long current) {
		if (listener != null) {
			listener.onProgress(total, current);
		}
	}

	@Override
	public void onFailure(int errorCode, String msg) {
		if (listener != null) {
			listener.onError(errorCode, msg);
		}
	}
}
