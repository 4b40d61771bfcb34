/*
 * Holds one notification as Gson reads it from the JSON keys title, desc and type.
 * NotificationActivity fetches a list of these for the stored user_id and hands it to
 * NotificationAdapter.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one notification. Type "new" marks one the user has not seen yet.
 */
public class Notification {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The tests feed it HTML such as "<b>Double coins</b> today" and expect the shown text without
     * the tags.
     */
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("type")
    @Expose
    private String type;

    public Notification() {

    }

    public Notification(String title, String desc, String type) {

        this.title = title;
        this.desc = desc;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
