package com.evdelix.union.dl_common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evdelix.dl_assembly.SmartReporter;
import com.evdelix.server.BackendServer;
import com.evdelix.union.dl_common.bean.DomainBean;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.SPUtil;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's requests to the stub backend on 127.0.0.1, pointed at by the saved domain list.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {
    private static final String KEY = "evdelix_agent_domain_key";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SwitchDomainManager manager = SwitchDomainManager.getInstance();
    private BackendServer server;

    /**
     * Starts the backend, saves the setting that points the SDK at it, and gives its url. With
     * domains, the backend answers its own url and a second one, asking to switch.
     */
    private String start(boolean domains) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port;
        server = domains ? new BackendServer(port, url, "http://127.0.0.1:1") : new BackendServer(port);
        // Same layout as MumuExample's setting: a switch flag and a domain array of objects with a
        // url.
        SPUtil.putString(context, KEY, "{\"switch\":true,\"domain\":[{\"url\":\"" + url + "\"}]}");
        return url;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void awaitMain() throws InterruptedException {
        // Waits up to 200 × 25 ms for the main looper to get work, then runs it; it returns even
        // if the answer never arrives.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> urls() {
        List<String> urls = new ArrayList<>();
        // getDomain's elements are read as Object and cast, as in MumuExample.
        for (Object each : manager.getDomain()) {
            urls.add(((DomainBean) each).getUrl());
        }
        return urls;
    }

    @Test
    public void reportActionSendsTheEventToTheClickEndpoint() throws Exception {
        start(true);
        // Loads only the saved setting, so the click request goes to the local server without
        // waiting for a server list.
        manager.initCacheDomain(context);
        // Seconds, to compare with click_time, which may differ by up to 2 s.
        long now = System.currentTimeMillis() / 1000;
        SmartReporter.reportAction(SmartReporter.REFUSE_BUTTON_CLICK);
        // The click is read from the server itself, so the test polls it directly (up to about 5
        // s) instead of draining the main looper.
        for (int i = 0; i < 200 && server.clicks().isEmpty(); i++) {
            Thread.sleep(25);
        }
        JsonObject click = server.clicks().get(0).getAsJsonObject();
        assertEquals("refuse_button_click", click.get("event_tag").getAsString());
        assertTrue(Math.abs(click.get("click_time").getAsLong() - now) <= 2);
    }

    @Test
    public void serverListReplacesTheCacheWhenItAsksToSwitchAndIsSaved() throws Exception {
        String url = start(true);
        manager.init(context);
        // init loads the one cached domain at once; the server's answer comes later.
        assertEquals(1, manager.getDomain().size());
        awaitMain();
        assertEquals("[" + url + ", http://127.0.0.1:1]", urls().toString());
        assertEquals(2, new JSONObject(SPUtil.getString(context, KEY)).getJSONArray("domain").length());
    }

    @Test
    public void cacheIsKeptWhenTheServerDoesNotAskToSwitch() throws Exception {
        String url = start(false);
        manager.init(context);
        awaitMain();
        // The server's switch false is taken, but its empty list does not replace the cached one.
        assertFalse(manager.isEvdelixDomainSwitch());
        assertEquals("[" + url + "]", urls().toString());
    }

    @Test
    public void cacheThatIsNotJsonLeavesTheListUnchanged() throws Exception {
        String url = start(true);
        manager.initCacheDomain(context);
        SPUtil.putString(context, KEY, "not json");
        // Text that is not JSON is ignored: the switch and the single url loaded before stay.
        manager.initCacheDomain(context);
        assertTrue(manager.isEvdelixDomainSwitch());
        assertEquals("[" + url + "]", urls().toString());
    }

    @Test
    public void requestFailsWithTheHttpCodeOrMinusOne() throws Exception {
        start(true);
        manager.initCacheDomain(context);
        final List<String> fails = new ArrayList<>();
        HttpCallback<JSONObject> callback = new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                fails.add("success " + response);
            }

            @Override
            public void onFail(int code, String error) {
                fails.add(String.valueOf(code));
            }
        };
        // The host is rewritten to the local server, which has no /v1/unknown, so this fails with
        // 404.
        RequestManager.request("https://api.example/v1/unknown", new HashMap<String, Object>(), callback);
        awaitMain();
        server.stop();
        // The path is known to the server, but it is stopped, so the connection fails and the code
        // is -1.
        RequestManager.request("https://api.example/v1/multipleDomain", new HashMap<String, Object>(), callback);
        awaitMain();
        assertEquals("[404, -1]", fails.toString());
    }
}
