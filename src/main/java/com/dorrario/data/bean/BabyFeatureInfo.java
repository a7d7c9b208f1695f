package com.dorrario.data.bean;

import java.io.Serializable;

/**
 * One special feature of a baby.
 */
public class BabyFeatureInfo implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
