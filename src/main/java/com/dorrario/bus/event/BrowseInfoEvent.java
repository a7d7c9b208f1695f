package com.dorrario.bus.event;

import android.content.Intent;

/**
 * Carries the intent that a push notice opens while the app runs.
 */
public class BrowseInfoEvent {
    private final Intent intent;

    public BrowseInfoEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
