/*
 * Wraps a caller's Callback for a sign fetch. A fetch result is swapped for the baby's list read
 * from SignCache's shared map. Progress, completion and errors pass through to the wrapped
 * callback unchanged, and a null wrapped callback makes every event a no-op.
 */
package com.dorrario.data.cache;

import com.dorrario.data.callback.Callback;

/**
 * Hands the cached signs of a baby to the wrapped callback once the fetch has finished.
 */
final class SignQueryCallback implements Callback{

    final Callback callback;
    final String babyId;

    SignQueryCallback(Callback callback, String babyId){
        this.callback = callback;
        this.babyId = babyId;
    }

    /**
     * Ignores the fetched object and reads the map instead; if the cache was cleared in the
     * meantime, the caller receives null.
     */
    @Override
    public void onResult(Object object) {
        if(SignCache.signsByBaby != null){
            if(callback != null){
                callback.onResult(SignCache.signsByBaby.get(babyId));
            }
        }else{
            if(callback != null){
                callback.onResult(null);
            }
        }
    }

    @Override
    public void onComplete() {
        if(callback != null){
            callback.onComplete();
        }
    }

    @Override
    public void onProgress(long current, long total) {
        if(callback != null){
            callback.onProgress(current, total);
        }
    }

    @Override
    public void onError(int code, String message) {
        if(callback != null){
            callback.onError(code, message);
        }
    }
}
