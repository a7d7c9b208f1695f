/*
 * Maps a chat group to a row of the GroupInfo table through xUtils annotations, keyed by id.
 * membersList, unreadMsgCount and startAnim carry @Transient, so they live only on the in-memory
 * object and come back as null, 0 and false after a reload. Unlike the other beans here it is not
 * Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.dorrario.data.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

/**
 * A chat group; kept in the private database. mark 0 is the personal group, 1 pinned, 5 top.
 */
@Table(name = "GroupInfo")
public class GroupInfo {

    @Id(column = "id")
    private String id;

    @Column(column = "name")
    private String name;

    @Column(column = "emGroupId")
    private String emGroupId;

    @Column(column = "iconUrl")
    private String iconUrl;

    @Column(column = "ownerId")
    private String ownerId;

    /**
     * An int that starts at 0, the personal-group value, so a group whose mark is never set counts
     * as personal.
     */
    @Column(column = "mark")
    private int mark;

    /**
     * Kept apart from membersList: replacing the list does not change this count, and changing the
     * count does not change the list.
     */
    @Column(column = "totalMember")
    private int totalMember;

    @Column(column = "inviteId")
    private String inviteId;

    @Transient
    private List<MemberInfo> membersList;

    /**
     * Lost on reload, so whoever shows the group must count unread messages again.
     */
    @Transient
    private int unreadMsgCount;

    /**
     * A view flag only, false until set.
     */
    @Transient
    private boolean startAnim;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmGroupId() {
        return emGroupId;
    }

    public void setEmGroupId(String emGroupId) {
        this.emGroupId = emGroupId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public List<MemberInfo> getMembersList() {
        return membersList;
    }

    public void setMembersList(List<MemberInfo> membersList) {
        this.membersList = membersList;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public boolean isStartAnim() {
        return startAnim;
    }

    public void setStartAnim(boolean startAnim) {
        this.startAnim = startAnim;
    }
}
