/*
 * Two outcomes only: the player agreed or declined.
 */
package com.belnotec.yegameSdk.yegame;

/**
 * The game-facing result of the user agreement.
 */
public interface ZW2UserAgrementCallback {

    void onAgree();

    void onDisAgree();
}
