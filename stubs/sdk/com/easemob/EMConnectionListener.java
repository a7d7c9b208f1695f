// Stands in for Easemob chat SDK's EMConnectionListener: told when the chat login connects or ends.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
