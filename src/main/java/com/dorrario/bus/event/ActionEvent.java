package com.dorrario.bus.event;

import com.dorrario.data.bean.ConversationInfo;

/**
 * Posted for a new chat message; carries the conversation it went to.
 */
public class ActionEvent {
    private final ConversationInfo data;

    public ActionEvent(ConversationInfo data) {
        this.data = data;
    }

    public ConversationInfo getData() {
        return data;
    }
}
