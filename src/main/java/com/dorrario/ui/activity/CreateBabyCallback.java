/*
 * Reacts to the create-baby request started from PublicHelpInfoActivity's ClickHandler, reaching
 * the activity through activity.activity. onComplete shows the loading dialog, onResult shows the
 * new baby and resets photos, and onError restores the add-baby layout.
 */
package com.dorrario.ui.activity;

import android.view.View;

import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.callback.Callback;

class CreateBabyCallback implements Callback {
    final PublicHelpInfoActivity.ClickHandler activity;

    CreateBabyCallback(PublicHelpInfoActivity.ClickHandler clTypehandler) {
        activity = clTypehandler;
    }

    @Override
    public void onComplete() {
        activity.activity.plusChoseLayout.setVisibility(View.INVISIBLE);
        activity.activity.showLoadingDialog("正在创建，请稍等...");
    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onResult(Object result) {
        activity.activity.dismissProgressDialog();
        if (result != null) {
            // A non-null result is cast to BabyInfo and becomes selectedBaby before the list is
            // checked.
            activity.activity.selectedBaby = (BabyInfo) result;
            activity.activity.showBabyInfo(activity.activity.selectedBaby);
            activity.activity.checkBabyList();
            activity.activity.photoPath = "";
            activity.activity.clearPhotosAndTime();
        } else {
            activity.activity.showToast("创建宝贝失败");
        }
    }

    @Override
    public void onError(int code, String msg) {
        activity.activity.dismissProgressDialog();
        activity.activity.showToast(msg);
        // On error the UI returns to the add state: baby info hidden, add layout shown, publishing
        // disabled.
        activity.activity.showBabyInfoLayout(false);
        activity.activity.showPlusChoseLayout(true);
        activity.activity.setPublishClickable(false);
        activity.activity.photoPath = "";
    }
}
