/*
 * Stand-in for the lucky wheel library (com.bluehomestudio.luckywheel): called when the wheel
 * stops with the target sector at the pointer.
 */
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget(int index);
}
