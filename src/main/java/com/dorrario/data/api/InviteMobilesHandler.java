/*
 * Handles the reply to GroupApi.inviteMobiles by parsing the body as a JSON array of strings and
 * giving that list to the Callback. It touches no cache. Progress and failures are forwarded.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.callback.Callback;

import java.util.List;

final class InviteMobilesHandler implements BaseApi.ApiCallback {

	final Callback callback;
	
    
    InviteMobilesHandler(Callback callback) {
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	// The reply is a JSON array, unlike the comma-joined string the request sent.
    	List<String> mobiles = JSON.parseArray(data, String.class);
    	
    	if (this.callback != null) {
			this.callback.onResult(mobiles);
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
