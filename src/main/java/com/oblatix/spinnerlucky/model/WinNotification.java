/*
 * Holds a reward notice as Gson reads it from msg, avatar and name. In the tests, once a
 * withdrawal is marked paid, the next spin shows name as the title and msg as the message.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reward notice: who was paid, their avatar's URL and the message.
 */
public class WinNotification {

    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * A URL kept as a plain string; nothing in this class loads or checks it.
     */
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("name")
    @Expose
    private String name;

    public WinNotification() {

    }

    public WinNotification(String msg, String avatar, String name) {

        this.msg = msg;
        this.avatar = avatar;
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
