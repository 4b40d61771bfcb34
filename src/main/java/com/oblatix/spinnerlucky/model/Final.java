/*
 * Carries the server's reply to a withdrawal request, filled by Gson from the JSON keys code, coin
 * and message. UsestarActivity treats code 200 as success, then parses coin as the new coin count
 * and toasts message.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to a withdrawal request: the coins left and a message.
 */
public class Final {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * A string, not a number: the caller runs Integer.valueOf on it to get the coins left.
     */
    @SerializedName("coin")
    @Expose
    private String coin;
    @SerializedName("message")
    @Expose
    private String message;

    public Final() {

    }

    public Final(Integer code, String coin, String message) {

        this.code = code;
        this.coin = coin;
        this.message = message;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
