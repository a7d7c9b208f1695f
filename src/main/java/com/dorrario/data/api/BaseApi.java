/*
 * Sends every HTTP request in this package through one path. The GET, POST, PUT and DELETE
 * overloads all lead to send, which checks the network, adds the session token and starts an
 * asynchronous xUtils request. ResponseHandler unwraps the reply and hands it to an ApiCallback.
 * The overloads without needToken always request the token.
 */
package com.dorrario.data.api;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.data.cache.DataCache;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public abstract class BaseApi {

    private static final int timeoutMillis = 20000;
    private static final long cacheExpiryMillis = 0L;
    protected static final String logTag = BaseApi.class.getSimpleName();

    /**
     * Passes needToken true, so a logged-in user's token is attached. Use the boolean overload for
     * endpoints that must go without one.
     */
    public static void get(String url, ApiCallback callback) {
        send(true, HttpRequest.HttpMethod.GET, url, null, callback);
    }

    public static void get(boolean needToken, String url, ApiCallback callback) {
        send(needToken, HttpRequest.HttpMethod.GET, url, null, callback);
    }

    public static void post(String url, RequestParams params, ApiCallback callback) {
        send(true, HttpRequest.HttpMethod.POST, url, params, callback);
    }

    public static void post(boolean needToken, String url, RequestParams params, ApiCallback callback) {
        send(needToken, HttpRequest.HttpMethod.POST, url, params, callback);
    }

    public static void put(String url, RequestParams params, ApiCallback callback) {
        send(true, HttpRequest.HttpMethod.PUT, url, params, callback);
    }

    public static void put(boolean needToken, String url, RequestParams params, ApiCallback callback) {
        send(needToken, HttpRequest.HttpMethod.PUT, url, params, callback);
    }

    public static void delete(String url, RequestParams params, ApiCallback callback) {
        send(true, HttpRequest.HttpMethod.DELETE, url, params, callback);
    }

    public static void delete(boolean needToken, String url, RequestParams params, ApiCallback callback) {
        send(needToken, HttpRequest.HttpMethod.DELETE, url, params, callback);
    }

    private static void prepare(RequestParams params) {
    }

    private static void send(boolean needToken, HttpRequest.HttpMethod method, String url, RequestParams params, ApiCallback callback) {
        // With no network the caller gets only onFailure(-1, ...), with no onStart before it, and
        // the call returns before any request starts.
        if (DeviceUtils.isNetworkUnavailable(ApplicationController.getInstance())) {
            if (callback != null) {
                callback.onFailure(-1, "网络异常");
            }
            return;
        }
        // The token is added only when it is both asked for and a user is logged in; otherwise the
        // request goes out without it. A params object is created when none was given, so a
        // bodyless GET or PUT can still carry the header.
        if (needToken&&DataCache.isLoggedIn()) {
            if (params == null) {
                params = new RequestParams();
            }
            params.addHeader("token", DataCache.getCurrentUser().getToken());
        }
        BaseApi.prepare(params);
        // A new HttpUtils is made for each request with a 20000 ms timeout. A cache expiry of zero
        // means no cached GET reply counts as fresh.
        HttpUtils utils = new HttpUtils(timeoutMillis);
        utils.configCurrentHttpCacheExpiry(cacheExpiryMillis);
        utils.send(method, url, params, new ResponseHandler(callback, method, url));
    }

    /**
     * The contract between ResponseHandler and the reply handlers. onSuccess may receive null when
     * the server reported success with empty data.
     */
    interface ApiCallback {

        void onStart();

        void onLoading(long total, long current);

        void onSuccess(String data);

        void onFailure(int code, String message);

    }

}
