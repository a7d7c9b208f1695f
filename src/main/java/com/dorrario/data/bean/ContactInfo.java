/*
 * A phone book entry whose name, number and sortKey are plain mutable properties, with no equality
 * or ordering of its own.
 */
package com.dorrario.data.bean;

/**
 * A phone book contact.
 */
public class ContactInfo {

    private String playerName;

    private String playerPhone;

    /**
     * Held as given; nothing here derives it from playerName.
     */
    private String sortKey;

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerPhone() {
        return playerPhone;
    }

    public void setPlayerPhone(String playerPhone) {
        this.playerPhone = playerPhone;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
