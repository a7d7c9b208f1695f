/*
 * Fetches share notices and hands the raw response text to the listener through ForwardCallback.
 */
package com.dorrario.data.api;

import com.dorrario.data.callback.Callback;

public class NoticeApi extends BaseApi {

    /**
     * 获取分享信息
     */
    public static void fetchNotices(final Callback listener) {
         get(false,ApiUrls.openShareUrl(),new ForwardCallback(listener));
    }


}
