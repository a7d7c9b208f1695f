/*
 * Maps one row of the UserFollowInfo table, pairing a helpLeadId with a userId to record a follow
 * relation. UserFollowDao builds these through the two-argument constructor and queries or deletes
 * them by both columns together.
 */
package com.dorrario.data.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "UserFollowInfo")
public class UserFollowInfo {

    /**
     * Integer key of the row; the two-argument constructor leaves it at 0 and the database layer
     * is left to assign it.
     */
    @Id(column = "id")
    private int id;

    @Column(column = "helpLeadId")
    private String helpLeadId;

    @Column(column = "userId")
    private String userId;

    public UserFollowInfo() {}

    public UserFollowInfo(String helpLeadId, String userId) {
        this.helpLeadId = helpLeadId;
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHelpLeadId() {
        return helpLeadId;
    }

    public void setHelpLeadId(String helpLeadId) {
        this.helpLeadId = helpLeadId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
