/*
 * Bridges the channel dispatcher to the external Api singleton. init registers one
 * HubActionAdapter as the SDK listener. login, logout, buy and exit each store their dispatcher
 * callback in a field and then call the matching Api method. The SDK answers later through the
 * listener, which forwards the outcome to the stored callback with fixed codes: 0 for success, 4
 * for failure, 22 for logout and 25 for a real quit. init must therefore run first, and each
 * callback field holds only the most recent request of its kind.
 */
package com.cysarel.mumu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.JsonMaker;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MumuChannelAPI extends SingleSDKChannelAPI.SingleSDK {

    /**
     * Listener registered with Api in init and unregistered in onDestroy; it stays null until init
     * runs.
     */
    HubActionAdapter mAction;
    private Context mContext = null;
    private String accessToken;

    /**
     * Each of these is overwritten by the latest login, logout, buy or exit call and is never
     * cleared, so the listener always reports to the newest caller.
     */
    private IDispatcherCb mLoginCb;
    private IDispatcherCb mLogoutCb;
    private IDispatcherCb mPayCb;
    private IDispatcherCb mExitCb;

    @Override
    public void init(Activity activity, boolean isDebug, final IDispatcherCb cb) {
        mContext = activity;

        mAction = new HubActionAdapter() {
            @Override
            public void onLogin(int code, String msg, UserInfo user) {
                LogUtil.d("mumu模拟器登录回调", code == 0 ? user.toString() : "fail:" + code);
                // On success a fresh dLUserInfo holds the SDK uid, with the SDK token as
                // sessionID; name is not set here, so the login response carries whatever a new
                // DLUserInfo holds.
                if (code == 0) {
                    String uid = user.getUid();
                    String token = user.getToken();

                    dLUserInfo = new DLUserInfo();
                    dLUserInfo.sessionID = token;
                    dLUserInfo.uid = uid;
                    JSONObject jsonObject = JsonMaker.makeLoginResponse(dLUserInfo.uid, dLUserInfo.name, dLUserInfo.sessionID,mChannelId,false,"");
                    mLoginCb.onFinished(0, jsonObject);
                }else {
                    // Any nonzero SDK code, whatever its value, becomes dispatcher code 4 with no
                    // payload.
                    mLoginCb.onFinished(4, null);
                }
            }

            @Override
            public void onPay(int code, String msg, PayInfo payInfo) {
                LogUtil.d("mumu模拟器支付回调", code == 0 ? payInfo.toString() : "fail:" + code);
                // Success reaches the dispatcher only if buy has set mPayCb; the PayInfo the SDK
                // returns is logged but not passed on.
                if (code == 0) {
                    if (null != mPayCb) {
                        mPayCb.onFinished(0, null);
                    }
                }else{
                    mPayCb.onFinished(4, null);
                }
            }

            @Override
            public void onLogout() {
                LogUtil.d("mumu模拟器退出登录回调", "called");
                // A logout that this class asked for reports 22 to the logout callback; a logout
                // raised by the SDK before any logout() call goes to the account listener instead.
                // Because mLogoutCb is never reset, once logout() has run, every later SDK logout
                // takes the first branch.
                if (null != mLogoutCb) {
                    LogUtil.d("UnionRebuild logoutCb");
                    mLogoutCb.onFinished(22, null);
                } else if (null != accountActionListener) {
                    LogUtil.d("UnionRebuild accountActionListener");
                    accountActionListener.onAccountLogout();
                }
            }

            @Override
            public void onQuit(boolean isRealQuit) {
                LogUtil.d("mumu模拟器退出游戏回调", "" + isRealQuit);
                // Only a real quit reaches the exit callback, with code 25 and a JSON body whose
                // content is 32; when isRealQuit is false the exit callback is not called at all.
                if (isRealQuit) {
                    JSONObject cbJSon = new JSONObject();
                    try {
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mExitCb.onFinished(25, cbJSon);
                }
            }

            @Override
            public void onInit(int code, String msg) {
                // The init result is only logged; init has already reported success to the
                // dispatcher without waiting for it.
                super.onInit(code, msg);
                LogUtil.d("mumu模拟器初始化回调:code = " + code + ",msg=" + msg);
            }
        };

        // The listener is registered before success is reported, so calls the dispatcher makes
        // after receiving code 0 already have it in place.
        Api.getInstance().register(mAction);
        cb.onFinished(0, null);
    }

    /**
     * Does nothing, and the callback is never invoked.
     */
    @Override

    public void openUserCenter(Activity activity, IDispatcherCb callback) {

    }

    @Override
    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        // The base login runs first with the account listener, then the callback is stored before
        // Api.login, so the SDK's answer in onLogin finds it.
        super.login(activity, cb, accountActionListener);
        mLoginCb = cb;
        Api.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity, IDispatcherCb callback) {
        mLogoutCb = callback;
        Api.getInstance().logout(activity);
    }


    @Override
    public void buy(Activity activity, String orderid, String roleId, String roleServer, String roleName,
                    String serverId, String serverCode, String goodName, String goodId,
                    String goodDesc, int goodNum, int payPrice, String notifyUrl,
                    String reserved, final IDispatcherCb cb) {

        // The single payPrice fills goods, order and actual price alike, and currency is fixed to
        // CNY. For example, goodNum 2 with payPrice 600 sends goods count 2 and all three prices
        // as 600. Role, server and description arguments are not copied into PayInfo.
        mPayCb = cb;
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(orderid);
        payInfo.setGoodsId(goodId);
        payInfo.setGoodsName(goodName);
        payInfo.setGoodsCount(goodNum);
        payInfo.setGoodsPrice(payPrice);
        payInfo.setOrderPrice(payPrice);
        payInfo.setActualPrice(payPrice);
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(notifyUrl);
        payInfo.setReserved(reserved);
        Api.getInstance().pay(activity, payInfo);
    }

    @Override
    public void exit(Activity activity, IDispatcherCb callback) {
        // The exit callback fires only if the SDK then reports a real quit through onQuit.
        mExitCb = callback;
        Api.getInstance().quit(activity);
    }

    /**
     * The lifecycle hooks here only delegate to the base class, except onDestroy.
     */
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        super.onResume(activity, cb);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // The null check covers an activity destroyed before init created the listener; once it is
        // unregistered, SDK events no longer reach this instance's callbacks.
        if (mAction != null) {
            Api.getInstance().unregister(mAction);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean onLoginRsp(String payLoadData) {
        // payLoadData must be JSON whose loginInfo field is itself a JSON string. For example, a
        // loginInfo of {"token":"t1"} sets accessToken to t1. If loginInfo is missing, optString
        // gives an empty string, the inner parse throws, and accessToken keeps its previous value.
        try {
            final JSONObject jsonObject = new JSONObject(payLoadData);
            String loginInfo = jsonObject.optString("loginInfo");
            final JSONObject loginInfoJson = new JSONObject(loginInfo);
            accessToken = loginInfoJson.optString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base result is returned whether or not the token was parsed.
        return super.onLoginRsp(payLoadData);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
