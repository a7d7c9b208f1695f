/*
 * Receives SDK connection state changes and only logs them at debug level; nothing here reacts to
 * a connect or a disconnect.
 */
package com.dorrario.sdk.im;

import com.dorrario.common.date.LogUtils;
import com.easemob.EMConnectionListener;

class ConnectionListener implements EMConnectionListener {

    final ChatHelper helper;

    ConnectionListener(ChatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDisconnected(int i) {
        LogUtils.debug("HxSDKHelper", "EMConnectionListener  onDisconnected   ");
    }

    @Override
    public void onConnected() {
        LogUtils.debug("HxSDKHelper", "EMConnectionListener  onConnected   ");
    }
}
