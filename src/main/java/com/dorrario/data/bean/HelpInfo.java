/*
 * Maps a help notice to the HelpInfo table, keyed by id, and keeps three nested values as fastjson
 * text columns. setPhotoList, setBabyInfo and setOwnerInfo serialize into photoListJson,
 * babyInfoJson and ownerInfoJson, and the matching getters parse that text again. Each getter call
 * therefore builds a new object, so editing a returned array or BabyInfo changes nothing stored
 * until it goes back through its setter.
 */
package com.dorrario.data.bean;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A help notice for a lost baby, as the server sends it; kept in the private database.
 * photoList, babyInfo and ownerInfo are stored as JSON text so they survive a reload.
 */
@Table(name = "HelpInfo")
public class HelpInfo implements Serializable {

    @Id(column = "id")
    private String id;

    /**
     * A column of its own, not read from babyInfoJson. setBabyInfo leaves it alone, so keeping the
     * two in step is up to the caller.
     */
    @Column(column = "babyId")
    private String babyId;

    @Column(column = "coverUrl")
    private String coverUrl;

    @Column(column = "description")
    private String description;

    /**
     * lostTime and publishTime are separate longs, and neither is set from the other.
     */
    @Column(column = "lostTime")
    private long lostTime;

    @Column(column = "lostPlace")
    private String lostPlace;

    @Column(column = "publishTime")
    private long publishTime;

    @Column(column = "isHurry")
    private boolean isHurry;

    @Column(column = "status")
    private int status;

    @Column(column = "count")
    private int count;

    @Column(column = "height")
    private int height;

    @Column(column = "weight")
    private int weight;

    /**
     * Primitive doubles, so a notice with no position set reads (0.0, 0.0), which is a real point
     * rather than a missing one.
     */
    @Column(column = "x")
    private double x;

    @Column(column = "y")
    private double y;

    @Column(column = "photoListJson")
    private String photoListJson;

    @Column(column = "babyInfoJson")
    private String babyInfoJson;

    @Column(column = "ownerInfoJson")
    private String ownerInfoJson;

    /**
     * Parses on every call: setPhotoList(["a","b"]) stores the text ["a","b"], and each get
     * returns an equal but separate array.
     */
    public String[] getPhotoList() {
        return JSON.parseObject(photoListJson, String[].class);
    }

    public void setPhotoList(String[] photoList) {
        this.photoListJson = JSON.toJSONString(photoList);
    }

    public BabyInfo getBabyInfo() {
        return JSON.parseObject(babyInfoJson, BabyInfo.class);
    }

    /**
     * Captures the baby as text at call time, so later edits to that BabyInfo object are not seen
     * here until this is called again.
     */
    public void setBabyInfo(BabyInfo babyInfo) {
        this.babyInfoJson = JSON.toJSONString(babyInfo);
    }

    /**
     * Like getBabyInfo, this builds a fresh HelpLeadOwner from the text, so two calls give two
     * objects that are not the same instance.
     */
    public HelpLeadOwner getOwnerInfo() {
        return JSON.parseObject(ownerInfoJson, HelpLeadOwner.class);
    }

    public void setOwnerInfo(HelpLeadOwner ownerInfo) {
        this.ownerInfoJson = JSON.toJSONString(ownerInfo);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLostTime() {
        return lostTime;
    }

    public void setLostTime(long lostTime) {
        this.lostTime = lostTime;
    }

    public String getLostPlace() {
        return lostPlace;
    }

    public void setLostPlace(String lostPlace) {
        this.lostPlace = lostPlace;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean getIsHurry() {
        return isHurry;
    }

    public void setIsHurry(boolean isHurry) {
        this.isHurry = isHurry;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
