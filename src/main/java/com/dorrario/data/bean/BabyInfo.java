/*
 * Maps a baby's scalar fields to columns of the BabyInfo table through xUtils db annotations, with
 * id as the primary key. specificList and help carry @Transient, so they stay on the object only,
 * and a row read back has them null. Being Serializable, the whole object, those two fields
 * included, can travel as an Intent or Bundle extra, since BabyFeatureInfo and HelpInfo are
 * Serializable too.
 */
package com.dorrario.data.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * A baby profile; kept in the private database. help is the baby's open help notice.
 */
@Table(name = "BabyInfo")
public class BabyInfo implements Serializable {

    /**
     * The table holds one row per id, so two objects with the same id stand for one stored baby.
     */
    @Id(column = "id")
    private String id;

    /**
     * Stored rows are matched to fields by these column strings, not by field names, so renaming a
     * field keeps old data only if its column string stays.
     */
    @Column(column = "name")
    private String name;

    @Column(column = "nick")
    private String nick;

    @Column(column = "sex")
    private String sex;

    @Column(column = "birthDay")
    private long birthDay;

    @Column(column = "birthPlace")
    private String birthPlace;

    @Column(column = "avatarUrl")
    private String avatarUrl;

    @Column(column = "blood")
    private String blood;

    @Column(column = "DNA")
    private String DNA;

    @Column(column = "fingerprint")
    private String fingerprint;

    @Column(column = "hongmo")
    private String hongmo;

    @Column(column = "sound")
    private String sound;

    /**
     * Not a column, so whoever loads a baby from the table must fill this list again.
     */
    @Transient
    private List<BabyFeatureInfo> specificList;

    /**
     * Not a column either, and only a reference: setting it does not touch the HelpInfo's own
     * babyInfoJson copy, so the two are not kept in step.
     */
    @Transient
    private HelpInfo help;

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

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getDNA() {
        return DNA;
    }

    public void setDNA(String DNA) {
        this.DNA = DNA;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getHongmo() {
        return hongmo;
    }

    public void setHongmo(String hongmo) {
        this.hongmo = hongmo;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public List<BabyFeatureInfo> getSpecificList() {
        return specificList;
    }

    public void setSpecificList(List<BabyFeatureInfo> specificList) {
        this.specificList = specificList;
    }

    public HelpInfo getHelp() {
        return help;
    }

    public void setHelp(HelpInfo help) {
        this.help = help;
    }
}
