/*
 * Maps one check-in row of the xUtils table SignInfo to a Serializable object keyed by id. The
 * photo addresses are kept as fastjson text in photoUrlsJson: setPhotoUrls writes that text, and
 * getPhotoUrls parses a new array from it on every call. Edits made to a returned array are
 * therefore lost unless they are set back.
 */
package com.dorrario.data.bean;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A check-in of a baby; kept in the private database, photoUrls as JSON text.
 */
@Table(name = "SignInfo")
public class SignInfo implements Serializable {

    @Id(column = "id")
    private String id;

    /**
     * A plain column with no relation annotation, so only the callers keep the link to a baby.
     */
    @Column(column = "babyId")
    private String babyId;

    @Column(column = "createTime")
    private long createTime;

    @Column(column = "description")
    private String description;

    @Column(column = "location")
    private String location;

    @Column(column = "showLocation")
    private boolean showLocation;

    @Column(column = "photoUrlsJson")
    private String photoUrlsJson;

    /**
     * With two stored addresses the text reads ["u1","u2"], and this returns a new two-element
     * array.
     */
    public String[] getPhotoUrls() {
        return JSON.parseObject(photoUrlsJson, String[].class);
    }

    /**
     * The only method here that writes photoUrlsJson.
     */
    public void setPhotoUrls(String[] photoUrls) {
        this.photoUrlsJson = JSON.toJSONString(photoUrls);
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }
}
