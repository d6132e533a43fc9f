/*
 * Defines the base that each bundled channel plug-in extends. Subclasses must implement init,
 * openUserCenter, logout, buy and exit. login only stores the account listener, and the lifecycle
 * and permission hooks do nothing. onLoginRsp accepts any payload.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.evdelix.dalanagentsdk.BuildConfig;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

/**
 * The channel API of a build that bundles a single channel SDK.
 */
public class SingleSDKChannelAPI {

    /**
     * Base of a channel plug-in: the calls each channel must answer, and empty lifecycle hooks.
     */
    public abstract static class SingleSDK {
        /**
         * Not assigned anywhere here, so it stays null unless a subclass sets it.
         */
        protected DLUserInfo dLUserInfo;
        protected IAccountActionListener accountActionListener;
        /**
         * Defaults to the flavor constant from the SDK's BuildConfig; a subclass may overwrite it.
         */
        protected String mChannelId = BuildConfig.FLAVOR_app;

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public abstract void openUserCenter(Activity activity, IDispatcherCb callback);

        /**
         * An override that does not call super leaves accountActionListener at whatever it held
         * before, which is null the first time.
         */
        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb callback);

        public abstract void buy(Activity activity, String orderid, String roleId, String roleServer, String roleName,
                                 String serverId, String serverCode, String goodName, String goodId,
                                 String goodDesc, int goodNum, int payPrice, String notifyUrl,
                                 String reserved, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb callback);

        public void onCreate(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        /**
         * Returns true without reading payLoadData; subclasses override it to read the login
         * payload, as MumuChannelAPI does to keep the token.
         */
        public boolean onLoginRsp(String payLoadData) {
            return true;
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
