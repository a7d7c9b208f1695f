/*
 * Handles a help list reply by parsing the "data" field into HelpInfo objects and passing the list
 * to the Callback. It does not touch any cache or preference. A body that does not parse to an
 * object gives the callback null, so callers must accept either a list or null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.callback.Callback;

import java.util.List;

/**
 * 寻亲列表的处理
 *
 */
final class HelpListHandler implements BaseApi.ApiCallback {

	final Callback callback;
    
    
    HelpListHandler(Callback callback) {
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	
    	JSONObject object = JSON.parseObject(data);
    	List<HelpInfo> list = null;
    	
    	if(object != null){  
    		// The callback receives whatever parseArray yields for the "data" field. No filtering
    		// or empty-list substitution happens.
    		list = JSON.parseArray(object.getString("data"), HelpInfo.class);
  		  if(this.callback != null){
  			  this.callback.onResult(list);
  		  }
    	} else {
    		  // An empty or non-object body ends here with a null result instead of an error
    		  // callback.
    		  if(this.callback != null){
    			  this.callback.onResult(null);
    		  }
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
