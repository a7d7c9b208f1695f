/*
 * Sends requests for encyclopedia articles: paged lists, categories, favouring and collecting. It
 * also builds article URLs. Paging state is a timestamp stored in preferences for each type, and
 * BaikePageCallback updates it.
 */
package com.dorrario.data.api;

import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.data.callback.Callback;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class BaikeApi extends BaseApi {

    public static void getBaikeList(int type, int page, int pageSize, Callback callback) {
        long timestamp = 0;
        // Page 0 or a negative page starts over: the stored timestamp for that type is reset and
        // t=0 is sent. Later pages send the "time" value saved from the previous reply. For
        // example, type 3 page 0 sends t=0; a reply with time 12345 is stored; page 1 then sends
        // t=12345.
        if (page > 0) {
            timestamp = PreferenceHelper.getDefault().getLong("shared_key_baike_timestamp" + type);
        } else {
            PreferenceHelper.getDefault().setLong("shared_key_baike_timestamp" + type, 0L);
        }
        get(ApiUrls.openBaikeUrl() + "?type=" + type + "&t=" + timestamp + "&p=" + page + "&ps=" + pageSize, new BaikePageCallback(callback, type));
    }

    public static void getBaikeCategories(Callback callback) {
        get(ApiUrls.baikeUrl(), new BaikeListCallback(callback));
    }

    public static void favorBaike(String id, Callback callback) {
        put(ApiUrls.baikeUrl() + "/" + id + "/favor", null, new FavorCallback(callback));
    }

    public static void collectBaike(String id, Callback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ids[0]", id);
        postCollect(params,callback);
    }

    /**
     * Ids are sent as indexed fields ids[0], ids[1] and so on, in list order. An empty list sends
     * a body with no ids, and a null list throws.
     */
    public static void collectBaikes(List<String> ids, Callback callback) {
        RequestParams params = new RequestParams();
        for (int i=0;i<ids.size();i++) {
            params.addBodyParameter( "ids[" + i + "]",ids.get(i));
        }
        postCollect(params, callback);
    }

    /**
     * Despite the name, the collect request is sent as a PUT. The reply is a collected flag for
     * each id.
     */
    private static void postCollect(RequestParams params, Callback callback){
        put(ApiUrls.baikeUrl() + "/collect", params, new CollectStatusCallback(callback));
    }

    /**
     * Only builds the public article address; no request is sent.
     */
    public static String buildBaikeUrl(String id) {
        return ApiUrls.openBaikeUrl() + "/" + id;
    }

}
