/*
 * Handles the reply to GroupApi.uploadGroupIcon. It parses the body as one GroupInfo, stores it in
 * GroupCache, then passes the same object to the Callback. Upload progress and failures are
 * forwarded unchanged. A null callback skips notifications, but the cache is still written.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.callback.Callback;

final class GroupIconUploadHandler implements BaseApi.ApiCallback {

	final Callback callback;
	
    
    GroupIconUploadHandler(Callback callback) {
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	
    	
    	GroupInfo status = JSON.parseObject(data, GroupInfo.class);

    	// The cache is written before the callback runs, so a callback that reads GroupCache sees
    	// the updated group.
    	GroupCache.saveGroup(status);
    	
    	if (this.callback != null) {
			this.callback.onResult(status);
		}

    	
	}

	@Override
    public void onStart() {
		if (this.callback != null) {
			this.callback.onComplete();
		}
    }
    
    @Override
    public void onLoading(long total, long current) {
    	if (this.callback != null) {
			this.callback.onProgress(total, current);
		}
    }

    @Override
    public void onFailure(int statusCode, String data) {
    	 if (callback!=null) {
    		callback.onError(statusCode, data);
    	}
    	
    	
    }
}
