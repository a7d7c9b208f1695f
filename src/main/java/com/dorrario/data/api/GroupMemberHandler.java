/*
 * Handles the reply to GroupApi.setMemberLabel. It parses the body as one GroupInfo, saves it to
 * GroupCache, and passes it to the Callback. Progress and failure codes go to the callback
 * unchanged, and a null callback is skipped.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.callback.Callback;

final class GroupMemberHandler implements BaseApi.ApiCallback {

	final Callback callback;
	
    
    GroupMemberHandler(Callback callback) {
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	GroupInfo status = JSON.parseObject(data, GroupInfo.class);

    	// The whole group object is saved, not just the one member's label.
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
