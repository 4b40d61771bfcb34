/*
 * Gson model for one record with date, user_coin and status values, each kept exactly as the JSON
 * string, with no parsing or validation.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Withdraw {


    /**
     * The date is a raw string, so sorting or comparing records needs explicit parsing by the
     * caller.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("user_coin")
    @Expose
    private String userCoin;
    @SerializedName("status")
    @Expose
    private String status;

    public Withdraw() {

    }

    public Withdraw(String date, String userCoin, String status) {

        this.date = date;
        this.userCoin = userCoin;
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(String userCoin) {
        this.userCoin = userCoin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
