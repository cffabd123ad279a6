/*
 * Stand-in for the FN framework (outside code): the signed-in user handed to the game.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
