/*
 * Handles the reply to GroupApi.cancelGroupInvite. It parses the body as a single GroupInfo, saves
 * it to GroupCache, and then hands it to the Callback. Progress and failures are passed straight
 * through. Every callback step is skipped when callback is null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.callback.Callback;

final class GroupInviteCancelHandler implements BaseApi.ApiCallback {

	final Callback callback;
	
	
    GroupInviteCancelHandler(Callback callback) {
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	GroupInfo status = JSON.parseObject(data, GroupInfo.class);
		
    	// The group is saved rather than removed, so after a cancel the cache holds whatever group
    	// state the server returned.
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
