/*
 * Sends sign requests. One creates a sign with optional photos, coordinates and location text, one
 * deletes a sign by id, and one fetches the full list. Creation goes through a callback that adds
 * the new record to SignCache, and deletion through one that removes it. The list fetch stores
 * every returned record there before notifying the listener.
 */
package com.dorrario.data.api;

import com.dorrario.data.callback.Callback;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

public class SignApi extends BaseApi {


    /**
     * 签到
     *
     * @param babyId          签到儿童id
     * @param photosPaths     签到照片路径
     * @param latX            纬度
     * @param latY            经度
     * @param positionPresent 是否显示地理位置
     * @param position        地理位置
     * @param message         签到文字
     */
    public static void postSign(String babyId, List<String> photosPaths, double latX, double latY,
                                String position, boolean positionPresent, String message, final Callback listener) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("babyId", babyId);

        // Each photo becomes a part named "file" plus its list index. Paths with no file on disk
        // are skipped, so the server may see gaps such as file0 and file2.
        if (photosPaths != null && photosPaths.size() > 0) {
            for (int i = 0; i < photosPaths.size(); i++) {
                File file = new File(photosPaths.get(i));
                if (file.exists()) {
                    params.addBodyParameter("file" + i, file);
                }
            }
        }
        params.addBodyParameter("x", "" + latX);
        params.addBodyParameter("y", "" + latY);
        params.addBodyParameter("location", position);
        // The flag is sent as the text "true" or "false".
        params.addBodyParameter("showLocation", "" + positionPresent);
        params.addBodyParameter("description", message);

        post(ApiUrls.signUrl(), params, new SignInfoCallback(listener));
    }

    /**
     * 删除签到记录
     *
     * @param signId 签到id
     */
    public static void deleteSign(String signId, final Callback listener) {
        StringBuilder signResultUrl = new StringBuilder();

        signResultUrl.append(ApiUrls.signUrl()).append("/").append(signId);
        // DELETE to signUrl/signId with no body. SignResultCallback then removes the record from
        // SignCache using the ids returned in the response.
        delete(signResultUrl.toString(), null, new SignResultCallback(listener));
    }


    /**
     * 获取签到列表
     */
    public static void fetchSigns(final Callback listener) {
        get(ApiUrls.signUrl(), new SignListCallback(listener));
    }

}
