/*
 * Handles the reply to GroupApi.loadLabels by parsing the body as a JSON array of label strings
 * and passing it to the Callback. It touches no cache. Progress and failure codes are forwarded,
 * and a null callback is skipped.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.callback.Callback;

import java.util.List;

final class LabelListHandler implements BaseApi.ApiCallback {

	final Callback callback;
	
    
    LabelListHandler(Callback callback) {
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
  	  List<String> list = null;
  	
  	  // A null body skips parsing, and the callback receives null.
  	  if(data != null){
  		  list = JSON.parseArray(data, String.class);
  	  }
		
  	  if(this.callback != null){
		  this.callback.onResult(list);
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
