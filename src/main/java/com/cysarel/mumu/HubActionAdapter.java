/*
 * Implements every HubAction callback with an empty body, so a listener can extend it and override
 * only the SDK events it needs; any event it leaves alone is simply ignored.
 */
package com.cysarel.mumu;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public abstract class HubActionAdapter implements HubAction {

    @Override
    public void onInit(int code, String msg) {

    }

    @Override
    public void onSplash() {

    }

    @Override
    public void onLogin(int code, String msg, UserInfo user) {

    }

    @Override
    public void onPay(int code, String msg, PayInfo payInfo) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onQuit(boolean isRealQuit) {

    }
}
