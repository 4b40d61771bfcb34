package com.oblatix.spinnerlucky.model;

/**
 * Gson model of the answer to update_coin; no caller reads it.
 */
public class Scratch_Coin {
}
