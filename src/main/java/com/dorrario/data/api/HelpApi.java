package com.dorrario.data.api;

import java.util.HashMap;

public class HelpApi extends BaseApi {

    /**
     * 获取专业协助信息列表
     */
    public static void fetchHelp(HashMap<String,String> params) {
      // The response is discarded by IgnoreCallback, so callers receive nothing.
      post("",null,new IgnoreCallback());
    }


}
