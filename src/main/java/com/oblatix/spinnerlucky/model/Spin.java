/*
 * Gson model for a response with a status code, coin, spin, scratch, message and alive values.
 * Gson sets each field by its SerializedName key.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Spin {


    /**
     * A boxed Integer, so a missing "code" stays null instead of defaulting to 0.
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

    /**
     * Holds the same "alive" key that Alive and Scratch also map.
     */
    @SerializedName("alive")
    @Expose
    private String alive;

    public Spin() {

    }

    /**
     * The five String parameters are positional in the order coin, spin, scratch, message, alive,
     * and swapping any two still compiles.
     */
    public Spin(Integer code, String coin, String spin, String scratch, String message, String alive) {

        this.code = code;
        this.coin = coin;
        this.spin = spin;
        this.scratch = scratch;
        this.message = message;
        this.alive = alive;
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
}
