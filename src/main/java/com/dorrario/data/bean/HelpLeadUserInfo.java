package com.dorrario.data.bean;

/**
 * A user taking part in a help or lead chat.
 */
public class HelpLeadUserInfo extends HelpLeadOwner {

    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
