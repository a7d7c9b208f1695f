/*
 * Handler for CyclopediaDialogFragment: a message whose what is 1 loads a fixed address into the
 * dialog's web view, and every other value is ignored. The no-argument Handler constructor binds
 * it to the looper of the thread that creates it.
 */
package com.dorrario.ui.browse;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler {
    final CyclopediaDialogFragment dialog;

    WebViewHandler(CyclopediaDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                dialog.webView.loadUrl("www.baidu.com");
                break;
        }//switch
    }//handleMessage
}
