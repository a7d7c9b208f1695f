package com.dorrario.bus.event;

import com.dorrario.data.bean.BaikeInfo;

/**
 * Posted when a baike item was collected or un-collected.
 */
public class FavorEvent {
    private final BaikeInfo baikeInfo;

    public FavorEvent(BaikeInfo baikeInfo) {
        this.baikeInfo = baikeInfo;
    }

    public BaikeInfo getBaikeInfo() {
        return baikeInfo;
    }
}
