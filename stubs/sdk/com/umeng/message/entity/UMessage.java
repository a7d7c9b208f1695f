// Stands in for Umeng push's UMessage: the fields the app reads of a pushed message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public int builder_id;
}
