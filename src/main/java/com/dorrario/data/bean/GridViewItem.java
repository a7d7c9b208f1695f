package com.dorrario.data.bean;

/**
 * One entry of a grid menu: its text, icon and type.
 */
public class GridViewItem {

    private final String describe;
    private final int resId;
    private final int type;

    public GridViewItem(String describe, int resId, int type) {
        this.describe = describe;
        this.resId = resId;
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }
}
