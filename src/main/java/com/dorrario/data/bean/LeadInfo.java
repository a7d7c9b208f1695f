/*
 * Maps one lead row of the xUtils table LeadInfo, keyed by id, to a Serializable object. Scalar
 * fields map to columns of the same name. The photo list and the owner are kept not as objects but
 * as fastjson text in two string columns: their setters write that text and their getters parse it
 * again on every call. So a change made to a returned array or owner reaches the row only after
 * the matching setter is called again.
 */
package com.dorrario.data.bean;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A lead about a found child, as the server sends it; kept in the private database.
 * photoList and ownerInfo are stored as JSON text so they survive a reload.
 */
@Table(name = "LeadInfo")
public class LeadInfo implements Serializable {

    /**
     * Primary key of the LeadInfo table; it is a String the caller sets.
     */
    @Id(column = "id")
    private String id;

    @Column(column = "sex")
    private String sex;

    @Column(column = "age")
    private int age;

    @Column(column = "ageOffset")
    private int ageOffset;

    @Column(column = "height")
    private int height;

    @Column(column = "weight")
    private int weight;

    @Column(column = "description")
    private String description;

    @Column(column = "happenTime")
    private long happenTime;

    @Column(column = "address")
    private String address;

    @Column(column = "publishTime")
    private long publishTime;

    @Column(column = "coverUrl")
    private String coverUrl;

    @Column(column = "status")
    private int status;

    @Column(column = "x")
    private double x;

    @Column(column = "y")
    private double y;

    /**
     * Backing column for the photo list; it stays null until setPhotoList runs or a row is loaded.
     */
    @Column(column = "photoListJson")
    private String photoListJson;

    @Column(column = "ownerInfoJson")
    private String ownerInfoJson;

    /**
     * Parses the stored text on each call, so each call returns a new array. For example, the text
     * ["a","b"] gives a two-element array.
     */
    public String[] getPhotoList() {
        return JSON.parseObject(photoListJson, String[].class);
    }

    /**
     * The whole array is written as one JSON string; this is the only method here that writes
     * photoListJson.
     */
    public void setPhotoList(String[] photoList) {
        this.photoListJson = JSON.toJSONString(photoList);
    }

    /**
     * Parses into HelpLeadOwner itself, so a subclass field such as HelpLeadUserInfo's follow flag
     * is dropped even when the stored text holds it.
     */
    public HelpLeadOwner getOwnerInfo() {
        return JSON.parseObject(ownerInfoJson, HelpLeadOwner.class);
    }

    /**
     * Accepts any HelpLeadOwner subclass; fastjson writes its bean properties into ownerInfoJson.
     */
    public void setOwnerInfo(HelpLeadOwner ownerInfo) {
        this.ownerInfoJson = JSON.toJSONString(ownerInfo);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAgeOffset() {
        return ageOffset;
    }

    public void setAgeOffset(int ageOffset) {
        this.ageOffset = ageOffset;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
