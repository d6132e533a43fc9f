/*
 * Stand-in for the channel SDK's callback interface (the real SDK can't be had here).
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int code, String msg);

    void onSplash();

    void onLogin(int code, String msg, UserInfo user);

    void onPay(int code, String msg, PayInfo payInfo);

    void onLogout();

    void onQuit(boolean isRealQuit);
}
