/*
 * Plain serializable holder for the user who published a help or lead, with a getter and setter
 * per field and no checks, so any field may be null. LeadInfo keeps it as JSON text, and
 * HelpLeadUserInfo extends it with a follow flag.
 */
package com.dorrario.data.bean;

import java.io.Serializable;

/**
 * The user who published a help or lead (JSON key ownerInfo).
 */
public class HelpLeadOwner implements Serializable {

    private String id;

    private String name;

    private String avatarUrl;

    private String emName;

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
}
