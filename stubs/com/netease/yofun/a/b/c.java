/*
 * Stand-in for the channel SDK's session handling (the real SDK can't be had here).
 */
package com.netease.yofun.a.b;

import com.netease.yofun.external.Api;

public class c {

    /**
     * The session has expired: as a logout, the account is dropped and registered actions hear
     * onLogout().
     */
    public static void a() {
        Api.getInstance().logout(null);
    }
}
