/*
 * Holds one leaderboard row as Gson reads it from first_name, last_name and user_coin.
 * LeaderboardActivity hands the whole list to MyAdapter in the order the server sends it.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one leaderboard entry.
 */
public class User {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * A string, not a number; the test expects a user seeded with 90 coins to show as "90 Coins".
     */
    @SerializedName("user_coin")
    @Expose
    private String userCoin;

    public User() {

    }

    public User(String firstName, String lastName, String userCoin) {

        this.firstName = firstName;
        this.lastName = lastName;
        this.userCoin = userCoin;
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
}
