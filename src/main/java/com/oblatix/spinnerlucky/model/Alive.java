/*
 * Gson model for a two-field JSON response with string "message" and "alive" values, populated
 * through the no-argument constructor and setters or the full constructor.
 */
package com.oblatix.spinnerlucky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alive {


    /**
     * The SerializedName values are the JSON keys. Expose only filters fields when Gson is built
     * with excludeFieldsWithoutExposeAnnotation.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("alive")
    @Expose
    private String alive;

    public Alive() {

    }

    public Alive(String message, String alive) {

        this.message = message;
        this.alive = alive;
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
