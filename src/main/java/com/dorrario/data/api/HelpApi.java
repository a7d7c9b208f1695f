/*
 * Builds the requests for help entries: filtered, paged list searches in two modes, the user's
 * published and attended lists, and create, update, fetch, favor, attend, report and delete for a
 * single entry. A list search reads a timestamp for its mode from preferences. The first page
 * (skip 0) instead clears the matching part of HelpLeadCache and resets that timestamp to 0.
 * Filters left at -1 or null are dropped, and the rest travel as a URL-encoded JSON object in the
 * f parameter. Each request is paired with a callback that parses, caches or forwards the
 * response.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.dorrario.common.date.LogUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.common.date.StringValidator;
import com.dorrario.data.cache.HelpLeadCache;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.data.callback.Callback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 寻人相关的接口
 * 
 *
 */
public class HelpApi extends BaseApi {

    /**
     * 获取专业协助信息列表
     */
    public static void fetchHelp(HashMap<String,String> params) {
      post("",null,new IgnoreCallback());
    }


	
	/**
	 * Mode 0 search, sent as h=0, using shared_key_long_help_timestamp and clearOtherHelpInfos on
	 * a first page.
	 */
	public static void searchLongHelp(int skip, int limit, int sort, String keyword, long time1, long time2, int distance,
			String sex, int age1, int age2, int height1, int height2, Callback callback) {
		
		requestHelpList(0, skip, limit, sort, keyword, time1, time2, distance, sex, age1, age2, height1, height2, callback);
	}
	
	
	/**
	 * Mode 1 search, sent as h=1, using shared_key_hurry_help_timestamp and clearHelpInfos on a
	 * first page.
	 */
	public static void searchHurryHelp(int skip, int limit, int sort, String keyword, long time1, long time2, int distance,
			String sex, int age1, int age2, int height1, int height2, Callback callback) {
		
		requestHelpList(1, skip, limit, sort, keyword, time1, time2, distance, sex, age1, age2, height1, height2, callback);
	}
	
	
	// skip大于0时沿用保存的时间戳，否则清空缓存并重置时间戳
	private static void requestHelpList(int mode, int skip, int limit, int sort, String keyword, long time1, long time2, int distance,
			String sex, int age1, int age2, int height1, int height2, Callback callback) {
		
		// Stays 0 on a first page, so the server receives t=0 and the stored key is reset to
		// match.
		long stampTime = 0;
		
		// Any skip above 0 counts as a later page; e.g. skip 20 in mode 1 reads the hurry
		// timestamp key.
		if (0 < skip) {
			stampTime = mode == 0 ? PreferenceHelper.getDefault().getLong(
					"shared_key_long_help_timestamp") : PreferenceHelper.getDefault().getLong(
					"shared_key_hurry_help_timestamp");
		} else {
			// 第一次加载
			if (mode == 0) {
				HelpLeadCache.getInstance().clearOtherHelpInfos();
				
				
				PreferenceHelper.getDefault().setLong(
						"shared_key_long_help_timestamp", 0);
			} else {
				HelpLeadCache.getInstance().clearHelpInfos();
				
				PreferenceHelper.getDefault().setLong(
						"shared_key_hurry_help_timestamp", 0);
			}
		}

		
		// Only filters that are set are added. For numbers -1 means unset, for sex null means
		// unset, and keyword is dropped when StringValidator reports it empty.
		HashMap<String, String> filter = new HashMap<String, String>();
		
		if (!StringValidator.isEmpty(keyword)) {
			filter.put("keyword", keyword);
		}
		
		if (time1 != -1) {
			filter.put("time1", time1 + "");
		}
		
		if (time2 != -1) {
			filter.put("time2", time2 + "");
		}
		
		if (distance != -1) {
			filter.put("distance", distance + "");
		}
		
		if (sex != null) {
			filter.put("sex", sex);
		}
		
		if (age1 != -1) {
			filter.put("age1", age1 + "");
		}
		
		if (age2 != -1) {
			filter.put("age2", age2 + "");
		}
		
		if (height1 != -1) {
			filter.put("height1", height1 + "");
		}
		
		if (height2 != -1) {
			filter.put("height2", height2 + "");
		}
		
		
		// h=0为长期寻亲，1为枪救寻亲
		String url = ApiUrls.openListHelpUrl() + "?" + ApiUrls.xParam + "="
				+ LocationCache.getLatitude() + "&" + ApiUrls.yParam + "=" + LocationCache.getLongitude()
				+ "&t=" + stampTime + "&h=" + mode
				+ "&p=" + skip + "&ps=" + limit + "&s=" + sort;
		
		
		
		
		// With no filters the f parameter is left out. HashMap order is not fixed, so the key
		// order in the JSON can differ between calls.
		if (filter.size() > 0) {
			try {
				LogUtils.debug(logTag, "filter  == " + JSON.toJSONString(filter));
				// Encoding keeps the braces, quotes and commas of the JSON from breaking the query
				// string. Java always supports UTF-8, so the catch branch only ever leaves f out.
				url +=  "&f=" + URLEncoder.encode(JSON.toJSONString(filter), "utf-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		
		get(url, new HelpSyncHandler(mode, callback));
		
	}


	////////////////////////////////////////////////////////////
	// 请求Help类路径
	public static void loadPublishedHelpList(Callback callback){
		get(ApiUrls.helpUrl() + "?a=0", new HelpListHandler(callback));
	}
	
	
	/**
	 * Same endpoint as the published list, with a=1 instead of a=0.
	 */
	public static void loadAttendedHelpList(Callback callback){
		get(ApiUrls.helpUrl() + "?a=1",  new HelpListCallback(callback));
	}


	public static void publishHelp(String babyId, int height, int weight, 
			String[] photosPath, String description, long lostTime, 
			String lostPlace, double x, double y, Callback callback) {
		
		RequestParams params = new RequestParams();
		
		params.addBodyParameter(ApiUrls.babyIdParam, babyId);

		params.addBodyParameter(ApiUrls.heightParam, height + "");
		
		params.addBodyParameter(ApiUrls.weightParam, weight + "");

		// Each photo becomes a part named fileParam plus its array index. Null entries and paths
		// with no file on disk are skipped, so paths [a, null, c] produce indexes 0 and 2.
		if (photosPath != null && photosPath.length > 0) {
			for (int i = 0; i < photosPath.length; i++) {
				if (photosPath[i] != null) {
					File sendFile = new File(photosPath[i]);
					
					LogUtils.warn(logTag, "photosPath[" + i + "]路径 : " + photosPath[i] + "; 是否存在文件 : " + sendFile.exists());
					if (sendFile.exists()) {
						params.addBodyParameter(ApiUrls.fileParam + i, sendFile);

					
					}
				}
			}

		}
		
		
		params.addBodyParameter(ApiUrls.descriptionParam, description);

		params.addBodyParameter(ApiUrls.lostTimeParam, lostTime + "");
		
		params.addBodyParameter(ApiUrls.lostPlaceParam, lostPlace);
		
		params.addBodyParameter(ApiUrls.xParam, x + "");
		
		params.addBodyParameter(ApiUrls.yParam, y + "");
		
		
		// HelpDataStoreCallback saves the created HelpInfo in DataCache before returning it to the
		// caller.
		post(ApiUrls.helpUrl(), params, new HelpDataStoreCallback(callback));
		
	}
	
	/**
	 * 更新寻亲描述
	 * @param helpId
	 * @param description
	 * @param callback
	 */
	public static void updateHelpDescription(String helpId, String description, Callback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter(ApiUrls.descriptionParam, description);
		// Sent as a PUT to helpUrl/helpId. The response is parsed into a HelpInfo but not cached.
		put(ApiUrls.helpUrl() + "/" + helpId, params, new HelpInfoCallback(callback));
	}

	
	
	/**
	 * Fetches one entry; HelpCacheCallback refreshes HelpLeadCache with the parsed HelpInfo before
	 * the caller receives it.
	 */
	public static void get(String helpId, Callback callback) {
		get(ApiUrls.helpUrl() + "/" + helpId, new HelpCacheCallback(callback));
	}

	public static void favorHelp(String helpId, Callback callback) {
		// PUT with no body; the returned HelpInfo replaces the cached entry through
		// HelpCacheAltCallback.
		put(ApiUrls.helpUrl() + "/" + helpId + "/favor", null, new HelpCacheAltCallback(callback));
	}

	/**
	 * No listener is taken: EmptyCallback discards success and failure alike.
	 */
	public static void attendHelp(String helpId) {
		put(ApiUrls.helpUrl() + "/" + helpId + "/attend", null, new EmptyCallback());

	}

	public static void reportHelp(String helpId, String reported, Callback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter(ApiUrls.helpIdParam, helpId);

		params.addBodyParameter(ApiUrls.reportedParam, reported);

		// The caller receives the raw response text. StringCallback reports no start, progress or
		// failure events.
		post(ApiUrls.helpUrl() + "/report", params, new StringCallback(callback));
	}


	public static void deleteHelp(String helpId, Callback callback) {

		delete(ApiUrls.helpUrl() + "/" + helpId, null, new HelpDeleteHandler(callback));
	}
}
