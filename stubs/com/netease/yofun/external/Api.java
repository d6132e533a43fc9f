/*
 * Stand-in for the channel SDK's entry point (a sign-in and billing service that can't be had
 * here). It plays the channel's side in-process: the player's side (the account that signs in,
 * the answer to the quit dialog) is set by its caller. Pay answers unpaid unless a test's own call
 * to setPaid marks it paid.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class Api {
    private static Api sInstance;

    private final List<HubAction> mActions = new ArrayList<>();
    private Application mApplication;
    private UserInfo mAccount;
    private boolean mQuitConfirmed = true;
    private boolean mPaid = false;

    public static synchronized Api getInstance() {
        if (sInstance == null) {
            sInstance = new Api();
        }
        return sInstance;
    }

    public void register(HubAction action) {
        mActions.add(action);
        action.onInit(0, "init success");
    }

    public void unregister(HubAction action) {
        mActions.remove(action);
    }

    public void login(Activity activity) {
        hand(activity);
        for (HubAction action : actions()) {
            if (mAccount == null) {
                action.onLogin(1, "login failed", null);
            } else {
                action.onLogin(0, "login success", mAccount);
            }
        }
    }

    /**
     * Drops the account; every registered action hears onLogout().
     */
    public void logout(Activity activity) {
        hand(activity);
        mAccount = null;
        for (HubAction action : actions()) {
            action.onLogout();
        }
    }

    public void pay(Activity activity, PayInfo payInfo) {
        hand(activity);
        for (HubAction action : actions()) {
            action.onPay(mPaid ? 0 : 1, mPaid ? "paid" : "not paid", payInfo);
        }
    }

    public void quit(Activity activity) {
        hand(activity);
        for (HubAction action : actions()) {
            action.onQuit(mQuitConfirmed);
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * The player's side: the account that signs in next, null for none.
     */
    public void setAccount(UserInfo account) {
        mAccount = account;
    }

    /**
     * The player's side: the answer to the quit dialog.
     */
    public void setQuitConfirmed(boolean confirmed) {
        mQuitConfirmed = confirmed;
    }

    /**
     * For a test's own call only: marks the next orders paid.
     */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    private void hand(Activity activity) {
        if (activity != null) {
            mApplication = activity.getApplication();
        }
    }

    private List<HubAction> actions() {
        return new ArrayList<>(mActions);
    }
}
