package com.dorrario.bus.event;

/**
 * Posted when the server answers with code 1; BaseActivity logs the user out.
 */
public class LogoutEvent {
}
