/*
 * Handles a help sync reply for one of two lists, chosen by mode. It saves the server "time" under
 * a mode-specific preference key and appends the parsed HelpInfo list to HelpLeadCache. It then
 * passes the same list to the Callback. Saving the time lets later syncs continue from that point.
 * A body that does not parse to an object skips the cache and preferences and reports null.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.HelpLeadCache;
import com.dorrario.data.callback.Callback;

import java.util.List;

/**
 * 寻亲列表的同步处理
 */
final class HelpSyncHandler implements BaseApi.ApiCallback {

	final Callback callback;
	/**
	 * A mode of 0 selects the long-term key and addOtherHelpInfos. Any other value selects the
	 * urgent key and addHelpInfos.
	 */
	final int mode;
	
	
    HelpSyncHandler(int mode, Callback callback) {
    	this.mode = mode;
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	  JSONObject object = JSON.parseObject(data);
    	  List<HelpInfo> list = null;
    	  
    	  if(object != null){
    		  if (object.containsKey("time")) {
    			  // Stored only when "time" is present, so an older timestamp stays in place
    			  // otherwise.
    			  long stampTime = object.getLongValue("time");
    			  if (mode == 0) {
    				  // 长期寻亲
    				  PreferenceHelper.getDefault().setLong(
        					"shared_key_long_help_timestamp", stampTime);
    			  } else {
    				  // 枪救寻亲
    				  PreferenceHelper.getDefault().setLong(
        					"shared_key_hurry_help_timestamp", stampTime);
    			  }
    		  }
  
    		  
    		  // The one parsed list goes both to the cache and to the callback, so they refer to
    		  // the same objects.
    		  list = JSON.parseArray(object.getString("data"), HelpInfo.class);
    		  
    		  if (mode == 0) {
    			  // 长期寻亲
    			  HelpLeadCache.getInstance().addOtherHelpInfos(list);
    			 
    		  } else {
    			  // 枪救寻亲
    			  HelpLeadCache.getInstance().addHelpInfos(list);
    		  }
    		  
    		  if(this.callback != null){
    			  this.callback.onResult(list);
    		  }
    	  } else {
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
