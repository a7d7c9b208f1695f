// Stands in for Umeng social's SocializeConfig: no platform sign-in is set up, so no request code
// has an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
