/*
 * Gson model for a combined user response carrying a status code, name, coin, spin and scratch
 * figures, ad type, message and free-spin value. Gson fills the fields by their SerializedName
 * keys, and the getters hand them out unchanged.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainData {


    /**
     * code is a boxed Integer, so it stays null when the JSON omits it, and unboxing it into an
     * int then throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Every field after code is a String, so any numeric values in the response arrive as text and
     * callers must parse them, handling null and malformed input themselves.
     */
    @SerializedName("user_coin")
    @Expose
    private String userCoin;
    @SerializedName("user_spin")
    @Expose
    private String userSpin;
    @SerializedName("user_scratch")
    @Expose
    private String userScratch;
    /**
     * scratch and spin are separate JSON keys from user_scratch and user_spin, and each pair is
     * stored independently.
     */
    @SerializedName("scratch")
    @Expose
    private String scratch;
    @SerializedName("spin")
    @Expose
    private String spin;

    @SerializedName("ad_type")
    @Expose
    private String ad_type;

    /**
     * The Java field name differs from its JSON key "message", so renaming the field does not
     * affect parsing, but changing the annotation does.
     */
    @SerializedName("message")
    @Expose
    private String msg;

    /**
     * Maps the JSON key "free_spin", and its accessors are named getFreeSpin and setFreeSpin.
     */
    @SerializedName("free_spin")
    @Expose
    private String freespin;


    public MainData() {

    }

    /**
     * Ten adjacent String parameters follow code, with scratch before spin. Swapping two of them
     * still compiles and silently stores values in the wrong fields.
     */
    public MainData(Integer code, String firstName, String lastName, String userCoin, String userSpin, String userScratch, String scratch, String spin, String ad_type, String msg, String freespin) {

        this.code = code;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userCoin = userCoin;
        this.userSpin = userSpin;
        this.userScratch = userScratch;
        this.scratch = scratch;
        this.spin = spin;
        this.ad_type = ad_type;
        this.msg = msg;
        this.freespin = freespin;

    }

    /**
     * Returns null when the response had no "code" key.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(String userCoin) {
        this.userCoin = userCoin;
    }


    public String getUserSpin() {
        return userSpin;
    }

    public void setUserSpin(String userSpin) {
        this.userSpin = userSpin;
    }


    public String getUserScratch() {
        return userScratch;
    }

    public void setUserScratch(String userScratch) {
        this.userScratch = userScratch;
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

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFreeSpin() {
        return freespin;
    }

    public void setFreeSpin(String freespin) {
        this.freespin = freespin;
    }
}
