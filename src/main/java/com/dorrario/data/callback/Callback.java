/*
 * Reports the outcome of asynchronous work: completion, a result object, an error code with
 * message, or progress as current of total.
 */
package com.dorrario.data.callback;

/**
 * Callback for an asynchronous operation.
 */
public interface Callback {

    public void onComplete();

    public void onResult(Object obj);

    public void onError(int errorCode, String errorMessage);

    public void onProgress(long current, long total);
}
