package com.evdelix.union.dl_base.channelapi.bean;

/**
 * The signed-in channel account.
 */
public class DLUserInfo {
    public String uid;
    public String name;
    public String sessionID;
}
