/*
 * Stand-in for the lucky wheel library (com.bluehomestudio.luckywheel), which no registry here
 * serves: one sector of the wheel, drawn in its colour.
 */
package com.bluehomestudio.luckywheel;

public class WheelItem {
    public int color;

    public WheelItem(int color) {
        this.color = color;
    }
}
