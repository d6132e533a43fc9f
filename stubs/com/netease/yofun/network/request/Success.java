/*
 * Stand-in for the channel SDK's success callback (the real SDK can't be had here).
 */
package com.netease.yofun.network.request;

public interface Success<T> {
    void onSuccess(T resp);
}
