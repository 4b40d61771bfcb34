package com.oblatix.spinnerlucky.model;

/**
 * Gson model of the answer to an ad-failure report; no caller reads it.
 */
public class AdBlock {
}
