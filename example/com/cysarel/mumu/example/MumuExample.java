/*
 * Runs the whole example under Robolectric against a BackendServer on a free local port. It saves
 * a domain setting that points the SDK at that server, creates the splash activity, and builds the
 * GameActivity named by the intent the splash starts. It then plays with a preset account,
 * refreshes the domain list and sends one click event, draining the main looper after each
 * request. Finally it prints the domain list and the recorded clicks, and tears down the activity
 * and the server.
 */
package com.cysarel.mumu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdelix.dl_assembly.SmartReporter;
import com.evdelix.dl_assembly.SplashActivity;
import com.evdelix.server.BackendServer;
import com.evdelix.union.dl_common.bean.DomainBean;
import com.evdelix.union.dl_common.common.SwitchDomainManager;
import com.evdelix.union.dl_common.utils.SPUtil;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.data.UserInfo;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The example's start: mvn -q test -Dtest=MumuExample. Robolectric is the Android host; the stub
 * backend runs on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MumuExample {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        int port;
        // Binding port 0 lets the system choose a free port; the socket is closed at once so the
        // backend can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer server = new BackendServer(port, "http://127.0.0.1:" + port);
        // the setting that points the SDK at this machine's server
        SPUtil.putString(RuntimeEnvironment.getApplication(), "evdelix_agent_domain_key",
                "{\"switch\":true,\"domain\":[{\"url\":\"" + server.url() + "\"}]}");

        // setup() drives create, start and resume; the splash starts the next activity during
        // this, and Robolectric records that intent.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[game] splash hands over to " + next.getComponent().getClassName());
        // The cast is unchecked because the class comes from the intent's class-name string.
        @SuppressWarnings("unchecked")
        ActivityController<GameActivity> game = Robolectric.buildActivity(
                (Class<GameActivity>) Class.forName(next.getComponent().getClassName()), next).setup();

        // An account must be set before play(); in MumuChannelAPITest, login with no account
        // reports code 4 instead of the login JSON.
        Api.getInstance().setAccount(new UserInfo("player-1001", "token-5f2c"));
        game.get().play();

        // The cached list loads at once, while the server's list comes back later on the main
        // thread, so awaitMain must run before the list is read.
        SwitchDomainManager.getInstance().init(game.get());
        awaitMain();
        SmartReporter.reportAction(SmartReporter.AGREE_BUTTON_CLICK);
        awaitMain();
        for (Object domain : SwitchDomainManager.getInstance().getDomain()) {
            System.out.println("[game] domain: " + ((DomainBean) domain).getUrl());
        }
        System.out.println("[game] server recorded: " + server.clicks());

        // Each step reaches the channel through GameActivity's overrides.
        game.pause().stop().destroy();
        server.stop();
    }

    /** Waits for the SDK's request to post its answer to the main thread, then runs it. */
    private static void awaitMain() throws InterruptedException {
        // Polls every 25 ms, up to 200 times (about 5 s), while the main looper has nothing
        // queued; then idle() runs whatever is there, even if nothing came.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
