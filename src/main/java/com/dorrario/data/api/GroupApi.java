/*
 * Sends group requests through BaseApi's put, post, delete and get, and pairs each request with a
 * handler class. The handler parses the reply, updates GroupCache where it applies, and passes the
 * outcome to the caller's Callback. Every method returns right away, and results arrive later
 * through the handler. The group id travels in the URL path, and the other values travel as body
 * parameters.
 */
package com.dorrario.data.api;

import com.lidroid.xutils.http.RequestParams;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.callback.Callback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 群组相关的接口
 * 
 */
public class GroupApi extends BaseApi {

    public static void updateGroupName(String groupId, String name, Callback callback){
        RequestParams params = new RequestParams();
        params.addBodyParameter(ApiUrls.nameParam, name);
        // The id goes in the path and the new name in the body, so the URL is groupUrl + "/" +
        // groupId.
        put(ApiUrls.groupUrl() + "/" + groupId, params, new GroupNameUpdateHandler(callback));
    }
    
    public static void uploadGroupIcon(String groupId, String fileUrl, Callback callback){
    	RequestParams params = new RequestParams();
    	// If fileUrl is null or the file does not exist, the PUT is still sent, just without a
    	// file part.
    	if (fileUrl != null) {
    		File sendFile = new File(fileUrl);
    		if (sendFile.exists()) {
    			params.addBodyParameter(ApiUrls.fileParam, sendFile);
    		}
    	}
    	
        put(ApiUrls.groupUrl() + "/" + groupId + "/icon", params, new GroupIconUploadHandler(callback));
    }

    
    public static void acceptGroupMember(String groupId, Callback callback){
    	// Mark values are 1 for accept, 2 for reject and 3 for ignore. GroupMarkHandler keeps the
    	// group in the cache only for 1.
    	setGroupMemberMark(groupId, 1, callback);
    }
    
    public static void rejectGroupMember(String groupId, Callback callback) {
    	setGroupMemberMark(groupId, 2, callback);
    }
    
	public static void ignoreGroupMember(String groupId, Callback callback) {
		setGroupMemberMark(groupId, 3, callback);
	}
	
	
	private static void setGroupMemberMark(String groupId, int mark, Callback callback) {
		RequestParams params = new RequestParams();
		// The int is sent as its decimal string, so 2 becomes "2".
		params.addBodyParameter(ApiUrls.markParam, mark + "");

		put(ApiUrls.groupInviteUrl() + "/" + groupId, params, new GroupMarkHandler(mark, callback));
	}
    
    
    public static void cancelGroupInvite(String groupIds, Callback callback) {
    	// groupIds is used in the path exactly as given, and no body parameters are sent.
    	delete(ApiUrls.groupInviteUrl() + "/" + groupIds, null, new GroupInviteCancelHandler(callback));
    }
    
    public static void inviteMobiles(ArrayList<String> mobiles, Callback callback) {
    	// A null or empty list returns without any request, and the callback is never called.
    	if (mobiles == null || mobiles.size() == 0) {
    		return;
    	}
    	StringBuffer stringBuffer = new StringBuffer();
    	for (String mobile : mobiles) {
    		try {
				// Each number is encoded as UTF-8. If encoding throws, the number is appended
				// unencoded.
				mobile = URLEncoder.encode(mobile, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		stringBuffer.append(mobile);
    		stringBuffer.append(",");
    	}
    	
    	
    	// Removes the trailing comma, which always exists because the list is non-empty. For
    	// example, ["138", "139"] becomes "138,139".
    	stringBuffer.setLength(stringBuffer.length() - 1);
    	//参数不要使用json,换成逗号分开的格式。
    	
    	RequestParams params = new RequestParams();
    	params.addBodyParameter(ApiUrls.mobilesParam, stringBuffer.toString());
    	
    	
    	post(ApiUrls.groupInviteUrl(), params, new InviteMobilesHandler(callback));
    	
    	
    }
    
    
    
    /**
	 * 获取远程服务器会员的标签列表
	 * @param callback
	 */
	public static void loadLabels(Callback callback) {
		get(ApiUrls.labelUrl(), new LabelListHandler(callback));
	}

	/**
	 * 设置成员标签。
	 * @param groupId
	 * @param memberId
	 * @param label
	 * @param callback
	 */
	public static void setMemberLabel(String groupId, String memberId, String label, Callback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter(ApiUrls.groupIdParam, groupId);
		params.addBodyParameter(ApiUrls.memberIdParam, memberId);

		// The label is a path segment, while the group and member ids go in the body.
		// GroupMemberHandler caches the group returned by the server.
		put(ApiUrls.labelUrl() + "/" + label, params, new GroupMemberHandler(callback));
	}
    
	/**
	 * 加载群组列表。
	 */
	public static void loadGroupList(Callback callback) {
		if (DataCache.isLoggedIn()) {
			PreferenceHelper.getInstance(DataCache.getCurrentUser().getMobile()).getLong("shared_key_group_timestamp");
		}
		
		get(ApiUrls.groupUrl() + "?t=0", new GroupListHandler(callback));
	}
    
}
