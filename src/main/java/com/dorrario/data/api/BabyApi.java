/*
 * Builds multipart form requests that create, update or delete a baby record, and sends them
 * through the BaseApi helpers. Each method fills a RequestParams with the text fields, adds the
 * blood type and avatar file only when they are available, and picks the response callback that
 * decides what the caller receives.
 */
package com.dorrario.data.api;

import com.dorrario.data.callback.Callback;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class BabyApi extends BaseApi {


    public static void addBaby(final String babyName, final String babyNick, final String babySex,
                               final long babyBirthDay, final String birthPlace, final String babyAvatar,
                               final String blood,
                               final Callback listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", babyName);
        params.addBodyParameter("nick", babyNick);
        params.addBodyParameter("sex", babySex);
        // The birth day goes out as the decimal text of the long, e.g. 1500000000000 becomes
        // "1500000000000".
        params.addBodyParameter("birthDay", "" + babyBirthDay);
        params.addBodyParameter("birthPlace", birthPlace);
        // A new record always starts with height and weight 0; updateBaby does not send these two
        // fields.
        params.addBodyParameter("height", "" + 0);
        params.addBodyParameter("weight", "" + 0);
        if (blood!=null){
            params.addBodyParameter("blood",blood);
        }
        // The avatar is attached only when a path is given and a file exists there; otherwise it
        // is skipped and the request still goes out.
        if (babyAvatar != null) {
            File file = new File(babyAvatar);
            if (file.exists()) {
                params.addBodyParameter("avatar", file);
            }
        }

        post(ApiUrls.babyUrl(), params, new BabyInfoCallback(listener));
    }

    public static void updateBaby(final String babyId, final String babyName, final String babyNick, final String babySex,
                                  final long babyBirthDay, final String birthPlace,
                                  final String babyAvatar,final String blood, final Callback listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", babyName);
        params.addBodyParameter("nick", babyNick);
        params.addBodyParameter("sex", babySex);
        params.addBodyParameter("birthDay", "" + babyBirthDay);
        params.addBodyParameter("birthPlace", birthPlace);
        if (blood!=null){
            params.addBodyParameter("blood",blood);
        }

        if (babyAvatar != null) {
            File file = new File(babyAvatar);
            if (file.exists()) {
                params.addBodyParameter("avatar", file);
            }
        }

        // The id is appended as a path segment to the same base URL that creation posts to.
        post(ApiUrls.babyUrl() + "/" + babyId, params, new SaveBabyCallback(listener));
    }

    public static void deleteBaby(final String babyId, final Callback listener) {
        StringBuilder sb = new StringBuilder(1);
        sb.append(ApiUrls.babyUrl()).append("/").append(babyId);
        // No body is sent; the id is handed to the callback along with the listener.
        delete(sb.toString(), null, new StringValueCallback(babyId, listener));
    }

}
