/*
 * Holds the server's reply to a spin that pays coins, read by Gson from seven JSON keys. Fields
 * coin, spin and alive arrive as strings rather than numbers, so a reader must parse them. The
 * no-argument constructor lets Gson build the object, and the full constructor sets all seven
 * fields at once.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to a coin-paying spin. Counts are strings; group lists the
 * sectors the next spins may land on.
 */
public class Spin_Coin {

    /**
     * Boxed Integer, so a reply without a code key leaves null rather than 0; unboxing it then
     * would throw.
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
    /**
     * One string per entry of the JSON array; stays null when the reply has no group key.
     */
    @SerializedName("group")
    @Expose
    private List<String> group;
    @SerializedName("alive")
    @Expose
    private String alive;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("notify")
    @Expose
    private String notify;

    public Spin_Coin() {

    }

    public Spin_Coin(Integer code, String coin, String spin, List<String> group, String alive, String message, String notify) {

        this.code = code;
        this.coin = coin;
        this.spin = spin;
        this.group = group;
        this.alive = alive;
        this.message = message;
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

    public List<String> getGroup() {
        return group;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }

    public String getAlive() {
        return alive;
    }

    public void setAlive(String alive) {
        this.alive = alive;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }
}
