/*
 * Reacts to the request started by DeleteGroupClickListener. On success it opens MainActivity with
 * a "del" extra; on error it shows the server message. Both paths dismiss the progress dialog.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.callback.Callback;

class DeleteGroupCallback implements Callback {

    final DeleteGroupClickListener parent;

    DeleteGroupCallback(DeleteGroupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.holder.activity.showLoadingDialog("请稍等...");
    }

    @Override
    public void onProgress(long number, long total) {

    }

    @Override
    public void onResult(Object object) {
        // The activity's shared intent is retargeted with setClass, so any extras already on it
        // travel along with "del".
        parent.holder.activity.intent.setClass(parent.holder.activity,
                MainActivity.class);
        parent.holder.activity.intent.putExtra("del", "del");
        parent.holder.activity.startActivity(parent.holder.activity.intent);
        parent.holder.activity.dismissProgressDialog();
    }

    @Override
    public void onError(int code, String message) {
        parent.holder.activity.showToast(message);
        parent.holder.activity.dismissProgressDialog();
    }
}
