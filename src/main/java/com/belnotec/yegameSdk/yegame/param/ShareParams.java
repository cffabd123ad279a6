package com.belnotec.yegameSdk.yegame.param;

/**
 * A share request. The channel has no share function, so it carries nothing.
 */
public class ShareParams {
}
