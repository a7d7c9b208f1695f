/*
 * An article record filled and written through its getters and setters. @JSONField(serialize =
 * false) keeps selected out of the JSON text fastjson writes, so a list's selection state never
 * ends up in it.
 */
package com.dorrario.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An encyclopedia article. selected is only the list's selection state.
 */
public class BaikeInfo implements Serializable {

    private String id;

    private String title;

    private String shortMsg;

    private String cover;

    /**
     * A plain int, not kept in step with favored. Flipping favored leaves this count as it is, so
     * a caller changing one must adjust the other.
     */
    private int countOfFavor;

    private boolean favored;

    /**
     * Independent of favored: each flag has its own setter, and neither changes the other.
     */
    private boolean collected;

    @JSONField(serialize = false)
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortMsg() {
        return shortMsg;
    }

    public void setShortMsg(String shortMsg) {
        this.shortMsg = shortMsg;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCountOfFavor() {
        return countOfFavor;
    }

    public void setCountOfFavor(int countOfFavor) {
        this.countOfFavor = countOfFavor;
    }

    public boolean isFavored() {
        return favored;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
