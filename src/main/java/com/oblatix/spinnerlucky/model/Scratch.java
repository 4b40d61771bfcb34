/*
 * Gson model for a response carrying a status code, coin, spin and scratch values, a message, an
 * alive value and a notify value. It matches Spin field for field except for the extra notify
 * entry.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Scratch {


    /**
     * A boxed Integer, so an absent "code" stays null, and auto-unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("coin")
    @Expose
    private String coin;
    @SerializedName("spin")
    @Expose
    private String spin;
    @SerializedName("scratch")
    @Expose
    private String scratch;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("alive")
    @Expose
    private String alive;
    /**
     * notify is the one key this model has that Spin lacks.
     */
    @SerializedName("notify")
    @Expose
    private String notify;

    public Scratch() {

    }

    /**
     * Six String parameters follow code in the order coin, spin, scratch, message, alive, notify.
     * A misordered call compiles without error.
     */
    public Scratch(Integer code, String coin, String spin, String scratch, String message, String alive, String notify) {

        this.code = code;
        this.coin = coin;
        this.spin = spin;
        this.scratch = scratch;
        this.message = message;
        this.alive = alive;
        this.notify = notify;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getSpin() {
        return spin;
    }

    public void setSpin(String spin) {
        this.spin = spin;
    }

    public String getScratch() {
        return scratch;
    }

    public void setScratch(String scratch) {
        this.scratch = scratch;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAlive() {
        return alive;
    }

    public void setAlive(String alive) {
        this.alive = alive;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }
}
