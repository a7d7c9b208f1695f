package com.dorrario.bus.event;

/**
 * A baby was added (type 0), updated (1) or deleted (2).
 */
public class BabyEvent {
    public int type;
    public String babyId;
}
