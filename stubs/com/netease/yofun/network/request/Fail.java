/*
 * Stand-in for the channel SDK's failure callback (the real SDK can't be had here).
 */
package com.netease.yofun.network.request;

public interface Fail {
    void onFail(int code, String msg);
}
