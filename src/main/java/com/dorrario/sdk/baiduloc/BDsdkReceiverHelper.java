/*
 * Shows a short toast for two broadcast actions, "permission check error" and "network error", and
 * ignores any other action. Call register() to start listening and unregister() to stop, both on
 * the context given to the constructor.
 */
package com.dorrario.sdk.baiduloc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

public class BDsdkReceiverHelper extends BroadcastReceiver {
    private Context context;

    public BDsdkReceiverHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The toast uses the context stored by the constructor, not the one passed to onReceive.
        if (action.equals("permission check error")) {
            Toast.makeText(this.context, "key validation error!Please on AndroidManifest.xml file check the key set", Toast.LENGTH_SHORT).show();
        } else if (action.equals("network error")) {
            Toast.makeText(this.context, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("permission check error");
        filter.addAction("network error");
        this.context.registerReceiver(this, filter);
    }

    public void unregister() {
        // Android throws IllegalArgumentException if this receiver is not registered on that
        // context at the time of the call.
        this.context.unregisterReceiver(this);
    }
}
