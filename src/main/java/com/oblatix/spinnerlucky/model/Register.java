/*
 * Holds the server's reply to a registration as Gson reads it from the keys code and message;
 * SplashActivity toasts message and does not read code.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to a registration.
 */
public class Register {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Shown to the user as is, e.g. "Registered, please sign in" in the tests.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public Register() {

    }

    public Register(Integer code, String message) {

        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
