// Stand-in for the Easemob SDK's EMEventListener: receives the events it was registered for.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
