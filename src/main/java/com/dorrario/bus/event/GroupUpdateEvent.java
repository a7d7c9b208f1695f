package com.dorrario.bus.event;

/**
 * Posted after the personal group in GroupCache was replaced.
 */
public class GroupUpdateEvent {
}
