// Stands in for Testin crash report's TestinUncaughtExceptionHandler (the method the app implements).
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {
    void testinUncaughtException();
}
