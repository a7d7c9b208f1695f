/*
 * Builds a table from each EMNotifierEvent ordinal to a case number from 1 to 4, and every other
 * event keeps 0. Each assignment catches NoSuchFieldError, so a library without one of these
 * constants still loads the class and leaves that slot at 0.
 */
package com.dorrario.sdk.im;

import com.easemob.EMNotifierEvent;

// Maps each notifier event to its case number in the SDK helper's event switch.
class EventTypeMap {
    /**
     * The array is sized to the enum's constant count when it loads, so every ordinal has a slot.
     */
    static final int[] EVENT_CASES = new int[EMNotifierEvent.Event.values().length];

    static {
        try {
            EVENT_CASES[EMNotifierEvent.Event.EventNewMessage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            EVENT_CASES[EMNotifierEvent.Event.EventDeliveryAck.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            EVENT_CASES[EMNotifierEvent.Event.EventReadAck.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            EVENT_CASES[EMNotifierEvent.Event.EventOfflineMessage.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
