/*
 * Callback for a help-info request from BrowseHelpInfoActivity. onComplete shows a loading dialog.
 * On result it dismisses the dialog, puts the text given at construction in the left-message view
 * and stores the returned HelpInfo.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.cache.HelpLeadStore;
import com.dorrario.data.callback.Callback;

class HelpInfoCallback implements Callback {
	final BrowseHelpInfoActivity activity;
	final String text;

	
	HelpInfoCallback(BrowseHelpInfoActivity activity, String text) {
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
		activity.leftMessageView.setText(text);
		// The result must be a HelpInfo, or the cast throws ClassCastException.
		HelpLeadStore.getInstance().addHelpInfo((HelpInfo)obj);
	}
	@Override
	public void onError(int arg0, String arg1) {
		// On failure the stored text is not applied; the server message is shown instead.
		activity.dismissProgressDialog();
		activity.showToast(arg1);
	}
}
