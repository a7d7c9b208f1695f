/*
 * Handles the reply to GroupApi.loadGroupList. It stores the server time for the current user, and
 * sorts the returned groups by mark into ones kept in GroupCache and ones removed from it. It then
 * reports true to the Callback. The batch save and remove calls run only when their list is
 * non-empty.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.GroupCache;
import com.dorrario.data.callback.Callback;
import com.dorrario.common.date.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

final class GroupListHandler implements BaseApi.ApiCallback {

	final Callback callback;
	
    
    GroupListHandler(Callback callback) {
		this.callback = callback;
	}
    
    @Override
    public void onSuccess(String data) {
    	JSONObject object = JSON.parseObject(data);
    	
    	if (object != null) {
    		if (object.containsKey("time")) {
    			// The time is stored in the current user's mobile-scoped preferences under
    			// "shared_key_group_timestamp", the same key loadGroupList reads. The stored value
    			// is left alone when the reply has no "time".
    			long stampTime = object.getLongValue("time");
    			
    			PreferenceHelper.getInstance(
    					DataCache.getCurrentUser().getMobile()).setLong(
    					"shared_key_group_timestamp", stampTime);
    		}
    		
    		
    		// A missing or null "data" becomes an empty list. The loop then does nothing, and the
    		// callback still receives true.
    		List<GroupInfo> groups = JSON.parseArray(object.getString("data"), GroupInfo.class);
    		if (groups == null) {
    			groups = new ArrayList<GroupInfo>();
    		}
    		
    		List<GroupInfo> saveGroups = new ArrayList<GroupInfo>();
    		List<GroupInfo> removeGroups = new ArrayList<GroupInfo>();
    		
    		for (GroupInfo groupInfo : groups) {
    			// mark为0、1、5时保存，其余从本地移除
    			switch (groupInfo.getMark()) {
    			// Worked example: marks [0, 2, 5] put two groups in saveGroups and one in
    			// removeGroups.
    			case 0: 
    				saveGroups.add(groupInfo);
    				break;
    			case 1:
    				saveGroups.add(groupInfo);
    				break;
    			case 5:
    				saveGroups.add(groupInfo);
    				break;
    			default:
    				removeGroups.add(groupInfo);
    				break;
    			}
    			
    		}
    		
    		
    		if (saveGroups.size() > 0) {
    			GroupCache.saveGroups(saveGroups);
			}
    		
    		
    		if (removeGroups.size() > 0) {
    			GroupCache.removeGroups(removeGroups);
			}
    		
    		
    		// Reached only when the body parses to an object. A body that parses to null changes
    		// nothing and gives no result.
    		if (this.callback != null) {
    			this.callback.onResult(true);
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
