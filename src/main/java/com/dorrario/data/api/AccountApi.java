/*
 * Builds form requests for account and user endpoints and sends them through the BaseApi helpers.
 * Each request wraps the caller's Callback in an ApiCallback that works on the reply, usually by
 * updating DataCache or the user database row, before forwarding a result. Sign-in, sign-up and
 * mobile checks pass needToken false, so they never carry a token header. The profile,
 * device-token, location, blacklist and report calls use the token-bearing overloads. The
 * tokenUploading flag is shared with DeviceTokenCallback, which clears it.
 */
package com.dorrario.data.api;

import android.text.TextUtils;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.common.config.ServerConfig;
import com.dorrario.common.date.DeviceUtils;
import com.dorrario.data.callback.Callback;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class AccountApi extends BaseApi {

    /**
     * Sends the mobile and code as a PUT without a token, along with fixed zone and device type
     * values and the device token read through DeviceUtils. LoginCallback then caches and stores
     * the returned user before the caller sees it.
     */
    public static void loginWithCode(String mobile, String code, Callback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        params.addBodyParameter("zone", "86");
        params.addBodyParameter("deviceType", "1");
        params.addBodyParameter("deviceToken", DeviceUtils.getDeviceToken(ApplicationController.getInstance()));
        put(false, ApiUrls.openUserUrl(), params, new LoginCallback(callback));
    }

    /**
     * Signs up with the SMS code; the callback gets the raw reply.
     */
    public static void registerWithCode(String mobile, String password, String code, Callback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(ApiUrls.mobileParam, mobile);
        params.addBodyParameter(ApiUrls.pwdParam, password);
        params.addBodyParameter(ApiUrls.codeParam, code);
        params.addBodyParameter(ApiUrls.zoneParam, ApiUrls.countryCode);
        post(false, ApiUrls.openRegUrl(), params, new ForwardCallback(callback));
    }

    /**
     * Sets a new password for the mobile with the SMS code (forgotten password).
     */
    public static void bindPhone(String mobile, String password, String code, Callback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(ApiUrls.mobileParam, mobile);
        params.addBodyParameter(ApiUrls.pwdParam, password);
        params.addBodyParameter(ApiUrls.codeParam, code);
        params.addBodyParameter(ApiUrls.zoneParam, ApiUrls.countryCode);
        post(false, ApiUrls.openForgetUrl(), params, new ForwardCallback(callback));
    }

    public static void changePassword(String user,String oldPassword,String newPassword,Callback callback){
    }

    /**
     * Checks that the mobile belongs to a user, before a code for a new password is sent.
     */
    public static void checkSmsCode(String mobile, Callback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(ApiUrls.mobileParam, mobile);
        post(false, ApiUrls.validateUserForgetUrl(), params, new ForwardCallback(callback));
    }

    /**
     * Checks that the mobile is free for sign-up, before a code is sent.
     */
    public static void checkMobile(String mobile, Callback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(ApiUrls.mobileParam, mobile);
        post(false, ApiUrls.validateUserMobileUrl(), params, new ForwardCallback(callback));
    }

    /**
     * Sent without a token header and with no caller callback. LogoutCallback clears the local
     * user only when the server reports success.
     */
    public static void logout() {
        get(false, ApiUrls.openLoginUrl(), new LogoutCallback());
    }

    /**
     * An empty or null path fails at once with code -1 and a fixed message, and no request is
     * sent. Otherwise only the avatar is updated, because updateProfile is given a null name.
     */
    public static void updateAvatar(String path, Callback callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(-1, "修改失败");
            }
            return;
        }
        updateProfile(null, path, callback);
    }

    /**
     * Mirrors updateAvatar: an empty name fails at once with code -1, and a valid name is sent
     * with a null path so that no avatar part is added.
     */
    public static void updateName(String name, Callback callback) {
        if (TextUtils.isEmpty(name)) {
            if (callback != null) {
                callback.onError(-1, "修改失败");
            }
            return;
        }
        updateProfile(name, null, callback);
    }

    /**
     * Null arguments are left out of the body, so a null name with a valid path sends only the
     * avatar file. ProfileCallback copies the returned fields onto the cached user.
     */
    public static void updateProfile(String name, String path, Callback callback) {
        RequestParams params = new RequestParams();
        if (name != null) {
            params.addBodyParameter("name", name);
        }
        if (path != null) {
            File file = new File(path);
            // With a callback set, a path that points to no file reports -1 and returns before any
            // request is made.
            if (file.exists()) {
                params.addBodyParameter("avatar", file);
            } else if (callback != null) {
                callback.onError(-1, "修改失败");
                return;
            }
        }
        put(ApiUrls.userUrl(), params, new ProfileCallback(callback));
    }

    /**
     * True from the moment an upload starts until DeviceTokenCallback reports either outcome.
     * Calls made while it is true are dropped, not queued.
     */
    static boolean tokenUploading = false;

    // uploads unless an upload is already under way
    public static void uploadDeviceToken(String deviceToken) {
        if (!tokenUploading) {
            // Set before sending. A missing network makes BaseApi call onFailure before put
            // returns, which clears the flag again at once.
            tokenUploading = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("deviceToken", deviceToken);
            put(ApiUrls.userUrl(), params, new DeviceTokenCallback());
        }
    }

    /**
     * Longitude goes as "x" and latitude as "y", as Double text; for example 116.5 becomes
     * "116.5". No callback is passed, so the reply is ignored.
     */
    public static void uploadLocation(double longitude,double latitude){
        RequestParams params = new RequestParams();
        params.addBodyParameter("x", longitude+"");
        params.addBodyParameter("y", latitude+"");
        put(ApiUrls.userUrl()+"/cord", params,null);
    }

    /**
     * The user value is joined straight into the path. The params are null, and BaseApi creates a
     * params object when it needs one for the token header.
     */
    public static void addToBlackList(String user, Callback callback) {
        put(ApiUrls.userUrl() + "/blackList/" + user, null, new BlackListCallback(callback));
    }

    public static void reportUser(String imSession, String imUsername, Callback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("emSession", imSession + "");
        params.addBodyParameter("reported", imUsername + "");
        post(ApiUrls.userUrl() + "/report", params, new UserReportCallback(callback));
    }

    /**
     * ActiveUrlCallback stores the returned activation URL in preferences. The caller gets no
     * callback.
     */
    public static void recordActivation() {
        get(ServerConfig.serverUrl + "/open/active", new ActiveUrlCallback());
    }

}
