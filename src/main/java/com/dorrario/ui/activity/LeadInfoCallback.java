/*
 * Callback for a lead-info request from BrowseHelpInfoActivity. onComplete shows a loading dialog.
 * On result it dismisses the dialog, puts the given text in the clue left-message view and stores
 * the returned LeadInfo.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.cache.HelpLeadStore;
import com.dorrario.data.callback.Callback;

class LeadInfoCallback implements Callback {
	final BrowseHelpInfoActivity activity;
	final String text;
	LeadInfoCallback(BrowseHelpInfoActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	@Override
	public void onComplete() {
		activity.showLoadingDialog(null);
	}
	@Override
	public void onProgress(long arg0, long arg1) {
	}
	@Override
	public void onResult(Object obj) {
		activity.dismissProgressDialog();
		activity.clueLeftMessageView.setText(text);
		// The result must be a LeadInfo, or the cast throws ClassCastException.
		HelpLeadStore.getInstance().addLeadInfo((LeadInfo)obj);
	}
	@Override
	public void onError(int arg0, String arg1) {
		// On failure the stored text is not applied; the server message is shown instead.
		activity.dismissProgressDialog();
		activity.showToast(arg1);
	}
}
