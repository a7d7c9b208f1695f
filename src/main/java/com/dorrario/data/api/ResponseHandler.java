/*
 * Receives raw xUtils responses and maps them onto ApiCallback. Every reply is parsed as a
 * BaseBean. When it is ok, the inner data string is passed on; otherwise that string is read as an
 * ApiError whose code and message reach onFailure. Transport errors and replies that cannot be
 * read become code -1 with a fixed message. An error code of 1 also posts a LogoutEvent on the
 * default EventBus.
 */
package com.dorrario.data.api;

import com.alibaba.fastjson.JSON;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.bean.ApiError;
import com.dorrario.data.bean.BaseBean;
import com.dorrario.bus.event.LogoutEvent;
import de.greenrobot.event.EventBus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

final class ResponseHandler extends RequestCallBack<String> {
    final BaseApi.ApiCallback callback;
    final HttpRequest.HttpMethod method;
    final String url;

    ResponseHandler(BaseApi.ApiCallback callback, HttpRequest.HttpMethod method, String url) {
        this.callback = callback;
        this.method = method;
        this.url = url;
    }

    @Override
    public void onStart() {
        LogUtils.verbose(BaseApi.logTag, "onStart  " + method.name() + "  url  :  " + url);
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Only upload progress is passed on. Download progress is dropped.
        if (isUploading && callback != null)
            callback.onLoading(total, current);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.verbose(BaseApi.logTag, "onSuccess response length  :  " + (responseInfo.result == null ? 0 : responseInfo.result.length()));
        BaseBean bean = JSON.parseObject(responseInfo.result, BaseBean.class);
        if (bean != null && bean.ok) {
            if (callback != null) {
                // An empty data string is sent as null, so handlers see one "no data" value. For
                // example {"ok":true,"data":""} calls onSuccess(null).
                if (bean.data != null && bean.data.length() > 0) {
                    callback.onSuccess(bean.data);
                } else {
                    callback.onSuccess(null);
                }
            }
        } else {
            if (callback != null) {
                if (bean != null && bean.data != null && bean.data.length() > 0) {
                    ApiError error = JSON.parseObject(bean.data, ApiError.class);
                    callback.onFailure(error.getCode(), error.getMsg());
                    // The event is posted after the handler's onFailure has already run.
                    if (error.getCode() == 1) {
                        EventBus.getDefault().post(new LogoutEvent());
                    }
                } else {
                    // Covers both a reply that did not parse and a non-ok reply with no error
                    // data. Both look the same as a transport failure.
                    callback.onFailure(-1, "网络异常");
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        LogUtils.verbose(BaseApi.logTag, "onFailure : error = " + exception.getExceptionCode() + " &  msg = " + msg);
        if (callback != null)
            callback.onFailure(-1, "网络异常");
    }
}
