/*
 * Maps one chat thread to a row of the ConversationInfo table through xUtils annotations. Every
 * field is a column, so a row read back restores the whole object. Being Serializable, it can also
 * be passed as an Intent extra.
 */
package com.dorrario.data.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A one-to-one chat about a help or lead; id is the other side's emName followed by infoId.
 */
@Table(name = "ConversationInfo")
public class ConversationInfo implements Serializable {

    /**
     * Nothing here builds id from emName and infoId, so a caller must compose it: emName "u1" and
     * infoId "42" give "u142". Later changes to either field leave id as it was.
     */
    @Id(column = "id")
    private String id;

    @Column(column = "userId")
    private String userId;

    @Column(column = "name")
    private String name;

    @Column(column = "infoId")
    private String infoId;

    @Column(column = "emName")
    private String emName;

    @Column(column = "avatarUrl")
    private String avatarUrl;

    /**
     * Like follow, this reads false when never set.
     */
    @Column(column = "volunteer")
    private boolean volunteer;

    @Column(column = "follow")
    private boolean follow;

    /**
     * Primitive, so a conversation whose time was never set reads 0, the start of the epoch, which
     * is earlier than any real message time.
     */
    @Column(column = "lastTime")
    private long lastTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getEmName() {
        return emName;
    }

    public void setEmName(String emName) {
        this.emName = emName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isVolunteer() {
        return volunteer;
    }

    public void setVolunteer(boolean volunteer) {
        this.volunteer = volunteer;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
