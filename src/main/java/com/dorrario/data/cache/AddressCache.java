/*
 * Loads the bundled address.json asset once and keeps it in a static map from top-level key to
 * city to list of region names; later calls return the same map without reading the asset again.
 */
package com.dorrario.data.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;

public class AddressCache {

	/**
	 * 地址本地缓存，第二次使用直接从这里取值
	 */
	private static LinkedHashMap<String, LinkedHashMap<String, List<String>>> addressCache;

	/**
	 * 从本地加载城市地址数据
	 */
	public static LinkedHashMap<String, LinkedHashMap<String, List<String>>> loadAddresses(Context context) {

		if (addressCache != null) {
			return addressCache;
		}
		// The map is assigned before reading starts, so if reading stops with an IOException,
		// whatever entries were filled by then are what this and every later call return.
		addressCache = new LinkedHashMap<String, LinkedHashMap<String, List<String>>>();
		BufferedReader bufferedReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("address.json"));
			bufferedReader = new BufferedReader(inputReader);
			String line = "";
			StringBuffer buffer = new StringBuffer();
			while ((line = bufferedReader.readLine()) != null) {
				buffer.append(line);
			}
			JSONObject json = JSON.parseObject(buffer.toString());
			// Each top-level value is an array of objects, each mapping city names to arrays of
			// region strings; for example {"k":[{"c1":["r1","r2"]}]} gives k -> {c1 -> [r1, r2]}.
			// A city appearing twice under one key keeps the later list.
			for (String key : json.keySet()) {
				LinkedHashMap<String, List<String>> addressMap = new LinkedHashMap<String, List<String>>();
				JSONArray addressArray = json.getJSONArray(key);
				for (int i = 0; i < addressArray.size(); i++) {
					for (String city : addressArray.getJSONObject(i).keySet()) {
						List<String> regions = JSON.parseArray(addressArray.getJSONObject(i).getString(city), String.class);
						addressMap.put(city, regions);
					}
				}
				addressCache.put(key, addressMap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return addressCache;
	}
}
