/*
 * Handles the reply after a help record is deleted. It reads "id" and "status" from the JSON body.
 * A non-zero status clears the preference flag stored under that id and deletes the local copy
 * through DataCache. The Callback always receives the status as an int.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

/**
 * 删除寻亲后的处理
 *
 */
final class HelpDeleteHandler implements BaseApi.ApiCallback {

    final Callback callback;

    HelpDeleteHandler(Callback callback) {
    	this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
    	
    	
    	JSONObject object = JSON.parseObject(data);
    	
    	String id = null;
    	// Defaults to 0 when the body is null or lacks "status". With 0, nothing local is changed.
    	int status = 0;
    	
    	if (object != null) {
    		if (object.containsKey("id")) {
    			// 寻亲id
    			id = object.getString("id");
    		}
    		
    		if (object.containsKey("status")) {
    			status = object.getIntValue("status");
    		}
    		
    		
    		// Example: status 1 with id "7" sets preference "7" to false and calls
    		// DataCache.deleteHelp("7").
    		if(status != 0){
    			PreferenceHelper.getDefault().setBoolean(id, false);
        		// 删除本地数据
        		DataCache.deleteHelp(id);
    		}
    	}
    	
    	
    	
    	if (callback != null) {
			// Called even when the body is null, in which case the result is 0.
			callback.onResult(status);
		}
    	
    }

    @Override
    public void onStart() {
    	if (callback != null) {
			callback.onComplete();
		}
    }

    @Override
    public void onLoading(long total, long current) {
    	
    }

    @Override
    public void onFailure(int statusCode, String data) {
    	if (callback != null) {
			callback.onError(statusCode, data);
		}
    }

}
