/*
 * Builds the lead requests: location-based paged searches with optional filters, the user's
 * published and attended lists, and create, update, fetch, attend, report, favor and delete for a
 * single lead. All search pages share one timestamp stored under shared_key_lead_timestamp. Page 0
 * clears the cached leads and sends t=0, SearchLeadCallback saves the server's "time" from each
 * response, and later pages send that value back. Each request is paired with a callback that
 * parses the body and updates HelpLeadCache or DataCache where needed.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.HelpLeadCache;
import com.dorrario.data.cache.LocationCache;
import com.dorrario.common.date.LogUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.common.date.StringValidator;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class LeadApi extends BaseApi {

    /**
     * 搜索走失儿童，基于给定的坐标
     */
    public static void searchLeads(double latX, double latY, int page, int pageSize, int sort,
                                   String keyword, long photoTime1, long photoTime2, int distance,
                                   String sex, int minAge, int maxAge, int minHeight, int maxHeight,
                                   final Callback listener) {

         long timestamp;

        // A page above 0 continues a previous search with the last stored timestamp. Asking for
        // page 1 without a prior page 0 therefore sends whatever value an earlier search left
        // behind.
        if (page > 0) {
            // 继续获取数据，使用本地保存的时间戳
            timestamp = PreferenceHelper.getDefault().getLong("shared_key_lead_timestamp");
        } else {
            // 重新获取数据，清除本地时间戳标记及本地缓存
            HelpLeadCache.getInstance().clearLeadInfos();
            // The local value and the stored key are both reset to 0, and they stay there until a
            // search response stores a new time.
            timestamp = 0;
            PreferenceHelper.getDefault().setLong("shared_key_lead_timestamp", 0);
        }

        // Filter map. -1 marks an unset number and null an unset sex, and keyword is added only
        // when StringValidator finds it non-empty. Minimum and maximum age and height map to
        // age1/age2 and height1/height2.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!StringValidator.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (photoTime1 != -1) {
            params.put("time1", "" + photoTime1);
        }
        if (photoTime2 != -1) {
            params.put("time2", "" + photoTime2);
        }
        if (distance != -1) {
            params.put("distance", "" + distance);
        }
        if (sex != null) {
            params.put("sex", sex);
        }
        if (minAge != -1) {
            params.put("age1", "" + minAge);
        }
        if (maxAge != -1) {
            params.put("age2", "" + maxAge);
        }
        if (minHeight != -1) {
            params.put("height1", "" + minHeight);
        }
        if (maxHeight != -1) {
            params.put("height2", "" + maxHeight);
        }

        // For example, latX 31.2, latY 121.5, page 0, pageSize 20 and sort 1 give the query
        // ?x=31.2&y=121.5&t=0&p=0&ps=20&s=1.
        StringBuilder searchUrl = new StringBuilder();
        searchUrl.append(ApiUrls.openListLeadUrl()).append("?x=").append(latX)
                .append("&y=").append(latY)
                .append("&t=").append(timestamp)
                .append("&p=").append(page).append("&ps=").append(pageSize).append("&s=")
                .append(sort);

        // The filter JSON is URL-encoded into f, and f is omitted when no filter is set. Java
        // always supports UTF-8, so the catch branch would only drop f.
        if (params.size() > 0) {
            try {
                LogUtils.debug(logTag, "filter  == " + JSON.toJSONString(params));
                String encodeFilter = URLEncoder.encode(JSON.toJSONString(params), "utf-8");
                searchUrl.append("&f=").append(encodeFilter);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        get(searchUrl.toString(), new SearchLeadCallback(listener));
    }


    /**
     * 搜索走失儿童，基于"我的位置"
     */
    public static void searchNearbyLeads(int page, int pageSize, int sort,
                                         String keyword, long photoTime1, long photoTime2, int distance,
                                         String sex, int minAge, int maxAge, int minHeight, int maxHeight,
                                         final Callback listener) {

        // Uses the cached device latitude and longitude as x and y; every other argument is passed
        // on unchanged.
        searchLeads(LocationCache.getLatitude(), LocationCache.getLongitude(), page, pageSize, sort, keyword,
                photoTime1, photoTime2, distance, sex, minAge, maxAge,minHeight,maxHeight, listener);

    }


    /**
     * 获取发布的走失信息
     */
    public static void fetchLeads(final Callback listener) {
        // a=0 selects the published list; LeadListCallback reads the array from the "data" field
        // of the response.
        StringBuilder leadUrl = new StringBuilder(1);
        leadUrl.append(ApiUrls.leadUrl()).append("?a=0");
        get(leadUrl.toString(), new LeadListCallback(listener));
    }


    /**
     * 获取参与寻找的列表
     */
    public static void fetchAttendedLeads(final Callback listener) {
        // a=1 selects the attended list, which FavorLeadListCallback parses the same way.
        StringBuilder leadUrl = new StringBuilder(1);
        leadUrl.append(ApiUrls.leadUrl()).append("?a=1");
        get(leadUrl.toString(), new FavorLeadListCallback(listener));
    }


    /**
     * 新增寻亲信息
     */
    public static void publishLead(String sex, int age, int height, int weight, String[] photosPaths, String description,
                                   long happenTime, String address, double x, double y,
                                   final Callback listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("age", "" + age);
        params.addBodyParameter("height", "" + height);
        params.addBodyParameter("weight", "" + weight);
        // Each existing photo becomes a part named "file" plus its array index. Null entries are
        // skipped, so indexes can have gaps, e.g. [p0, null, p2] sends file0 and file2.
        if (photosPaths != null && photosPaths.length > 0) {

            for (int i = 0; i < photosPaths.length; i++) {
                if (photosPaths[i] == null) {
                    continue;
                }

                File file = new File(photosPaths[i]);
                LogUtils.warn(logTag, "photosPath[" + i + "]路径 : " + photosPaths[i] + "; 是否存在文件 : " + file.exists());
                if (file.exists()) {
                    params.addBodyParameter("file" + i, file);
                }
            }
        }
        params.addBodyParameter("description", description);
        params.addBodyParameter("happenTime", "" + happenTime);
        params.addBodyParameter("address", address);
        params.addBodyParameter("x", "" + x);
        params.addBodyParameter("y", "" + y);

        // LeadInfoStoreCallback saves the created lead in DataCache before the listener receives
        // it.
        post(ApiUrls.leadUrl(), params, new LeadInfoStoreCallback(listener));
    }


    /**
     * 修改寻亲信息内容
     */
    public static void updateLeadDescription(String leadId, String description, final Callback listener) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("description", description);

        StringBuilder leadUrl = new StringBuilder(1);
        leadUrl.append(ApiUrls.leadUrl()).append("/").append(leadId);

        // Only the description changes, through a PUT to leadUrl/leadId. The result is parsed but
        // not cached.
        put(leadUrl.toString(), params, new LeadDetailCallback(listener));
    }


    /**
     * Loads one lead and refreshes HelpLeadCache with it through LeadInfoCacheCallback.
     */
    public static void get(String leadId, final Callback listener) {
        StringBuilder leadUrl = new StringBuilder(1);
        leadUrl.append(ApiUrls.leadUrl()).append("/").append(leadId);
        get(leadUrl.toString(), new LeadInfoCacheCallback(listener));
    }


    public static void attendLead(final String leadId) {
        StringBuilder leadUrl = new StringBuilder(1);
        leadUrl.append(ApiUrls.leadUrl()).append("/").append(leadId).append("/attend");
        // No body and no listener; AttendEmptyCallback drops the response and any error.
        put(leadUrl.toString(), null, new AttendEmptyCallback());
    }


    public static void reportLead(String leadId, String reported, final Callback listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("leadId", leadId);
        params.addBodyParameter("reported", reported);


        StringBuilder erportLeadUrl = new StringBuilder(1);
        erportLeadUrl.append(ApiUrls.leadUrl()).append("/report");

        // ReportCallback gives the listener only the raw success text; failures produce no call.
        post(erportLeadUrl.toString(), params, new ReportCallback(listener));
    }


    public static void favorLead(final String leadId, final Callback listener) {
        StringBuilder leadUrl = new StringBuilder(1);
        leadUrl.append(ApiUrls.leadUrl()).append("/").append(leadId).append("/favor");
        // The LeadInfo returned by the server replaces the cached one before it reaches the
        // listener.
        put(leadUrl.toString(), null, new FavorLeadCallback(listener));
    }


    public static void deleteLead(String leadId, final Callback listener) {
        StringBuilder leadUrl = new StringBuilder(1);
        leadUrl.append(ApiUrls.leadUrl()).append("/").append(leadId);
        // When the response status is non-zero, LeadStatusCallback removes the lead from DataCache
        // and clears its preference flag. It then reports that status.
        delete(leadUrl.toString(), null, new LeadStatusCallback(listener));
    }

}
