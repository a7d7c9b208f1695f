// Stands in for Easemob chat SDK's EMNotifierEvent: an event type and its data (an EMMessage).
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventDeliveryAck, EventReadAck, EventOfflineMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
