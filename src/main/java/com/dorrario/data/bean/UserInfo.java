/*
 * Maps the stored user record of the UserInfo table and is Serializable so it can be passed whole.
 * The blacklist is kept twice: blackList is the stored JSON text, and blackIds is the parsed list
 * used for lookups. blackIds is marked @Transient, so it is never written to the table and is only
 * filled when one of the two blacklist setters runs. DataCache keeps one instance as the current
 * user and reads blackIds when checking whether another id is blacklisted.
 */
package com.dorrario.data.bean;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

@Table(name = "UserInfo")
public class UserInfo implements Serializable {

    @Id(column = "id")
    private String id;

    @Column(column = "mobile")
    private String mobile;

    @Column(column = "token")
    private String token;

    @Column(column = "name")
    private String name;

    @Column(column = "avatarUrl")
    private String avatarUrl;

    @Column(column = "emName")
    private String emName;

    @Column(column = "emPwd")
    private String emPwd;

    @Column(column = "deviceToken")
    private String deviceToken;

    /**
     * JSON array text of blacklisted user ids; this is the stored form of the blacklist.
     */
    @Column(column = "blackList")
    private String blackList;

    @Transient
    private List<String> blackIds;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmName() {
        return emName;
    }

    public void setEmName(String emName) {
        this.emName = emName;
    }

    public String getEmPwd() {
        return emPwd;
    }

    public void setEmPwd(String emPwd) {
        this.emPwd = emPwd;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getBlackList() {
        return blackList;
    }

    /**
     * Parses before assigning, so blackIds always matches the text set here, e.g. the array text
     * holding "a" and "b" yields blackIds [a, b]; a parse failure throws before either field
     * changes.
     */
    public void setBlackList(String blackList) {
        this.blackIds = JSON.parseArray(blackList, String.class);
        this.blackList = blackList;

    }

    public List<String> getBlackIds() {
        return blackIds;
    }

    /**
     * Changes only the parsed list; blackList keeps its old text, so the stored column does not
     * follow this change.
     */
    public void setBlackIds(List<String> blackIds) {
        this.blackIds = blackIds;
    }

}
