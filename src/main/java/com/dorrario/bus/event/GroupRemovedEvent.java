package com.dorrario.bus.event;

/**
 * Posted after a group was removed from GroupCache.
 */
public class GroupRemovedEvent {
}
