/*
 * Handles the reply to GroupApi's accept, reject and ignore calls. It parses one GroupInfo, then
 * either saves it to GroupCache or removes it, depending on the mark the request sent. After that,
 * it passes the group to the Callback. Progress and failures are forwarded.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.callback.Callback;

final class GroupMarkHandler implements BaseApi.ApiCallback {

	final Callback callback;
	
	/**
	 * The same mark value the request body carried (1, 2 or 3), kept so the reply can be handled
	 * to match it.
	 */
	final int mark;
    
    GroupMarkHandler(int mark, Callback callback) {
    	this.mark = mark;
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	GroupInfo status = JSON.parseObject(data, GroupInfo.class);

    	// mark为1时保存群组，否则从本地移除
    	if (this.mark == 1) {
        	// The reject (2) and ignore (3) calls take the removeGroup path with the parsed reply.
        	GroupCache.saveGroup(status);
    	} else {
    		GroupCache.removeGroup(status);
    	}

    	
    	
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
