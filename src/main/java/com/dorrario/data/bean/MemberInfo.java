/*
 * Holds a group member record that travels between screens as a Parcelable. writeToParcel writes
 * the five strings in a fixed order, and the private Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Adding, removing or reordering a field therefore means
 * changing both together, or the values land in the wrong fields.
 */
package com.dorrario.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a group; travels in intents as a Parcelable.
 */
public class MemberInfo implements Parcelable {

    private String userId;

    private String name;

    private String avatarUrl;

    private String label;

    private String inviteId;

    /**
     * Public no-argument constructor for code that builds a member through its setters; the Parcel
     * constructor stays private and is reached only through CREATOR.
     */
    public MemberInfo() {
    }

    private MemberInfo(Parcel in) {
        userId = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        label = in.readString();
        inviteId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(label);
        dest.writeString(inviteId);
    }

    /**
     * The platform finds this public static field by its name CREATOR when it rebuilds a
     * MemberInfo from a Parcel.
     */
    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel in) {
            return new MemberInfo(in);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
