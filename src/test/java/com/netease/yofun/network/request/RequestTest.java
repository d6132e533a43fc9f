/*
 * Tests the SDK's Request class against a JDK HttpServer on a free local port. The handler records
 * the method, URI, body and the X-Param-sign header into fields, then replies with answer under
 * status, both of which a test may change first. PingRequest sends {"id": value} and adds
 * "name+value" on success or "code msg" on failure to results. run() calls the request
 * synchronously, drains the main looper and returns the first result.
 */
package com.netease.yofun.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.netease.yofun.b.b;
import com.netease.yofun.external.Api;
import com.netease.yofun.network.a;
import com.netease.yofun.network.data.Response;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private HttpServer server;
    private int status = 200;
    /**
     * Parses into a Ping named "ok" with value 7, which the success callback records as "ok7".
     */
    private String answer = "{\"name\":\"ok\",\"value\":7}";
    private String seen;
    private String sign;
    private final List<String> results = new ArrayList<>();

    public static class Ping extends Response {
        String name;
        int value;
    }

    class PingRequest extends Request<Ping> {
        PingRequest(String method, Object value) {
            super("http://127.0.0.1:" + server.getAddress().getPort() + "/ping", method);
            mContent = new LinkedHashMap<>();
            mContent.put("id", value);
            mSuccess = resp -> results.add(resp.name + resp.value);
            mFail = (code, msg) -> results.add(code + " " + msg);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter reads the whole body as one token; an empty body has no token and
            // gives "".
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
            sign = exchange.getRequestHeaders().getFirst("X-Param-sign");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String run(Request<?> request) {
        results.clear();
        request.run();
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(0);
    }

    @Test
    public void sentGetPutsContentInTheQueryAndParsesTheAnswer() throws Exception {
        // send() works off the test thread, so the test polls up to about 5 s, draining the main
        // looper each time.
        new PingRequest(Request.GET, 5).send();
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[ok7]", results.toString());
        // A GET carries the content in the query, so the body is empty and no signature header is
        // sent.
        assertEquals("GET /ping?id=5 ", seen);
        assertNull(sign);
    }

    @Test
    public void postSendsTheBodyAndItsSignature() throws Exception {
        PingRequest request = new PingRequest(Request.POST, "x");
        request.mSign = true;
        assertEquals("ok7", run(request));
        assertEquals("POST /ping {\"id\":\"x\"}", seen);
        assertEquals(b.a(a.a().c(), "{\"id\":\"x\"}"), sign);
        assertNull(a.a().b().get("X-Param-sign"));
    }

    @Test
    public void invalidAnswerIs9000() {
        answer = "[1]";
        // "[1]" is valid JSON but not an object, so it maps to 9000 with an empty message.
        assertEquals("9000 ", run(new PingRequest(Request.POST, 1)));
    }

    @Test
    public void serverCodesMapToClientCodes() {
        final int[] loggedOut = {0};
        com.netease.yofun.external.HubAction action = new com.cysarel.mumu.HubActionAdapter() {
            @Override
            public void onLogout() {
                loggedOut[0]++;
            }
        };
        Api.getInstance().register(action);
        status = 400;
        // Under HTTP 400 each pair is the server code in the body and the client code expected;
        // the message m<code> is passed through unchanged.
        String[][] cases = {{"1008", "9000"}, {"5006", "9000"}, {"4003", "9006"}, {"4100", "9003"}};
        for (String[] each : cases) {
            answer = "{\"code\":" + each[0] + ",\"msg\":\"m" + each[0] + "\"}";
            assertEquals(each[1] + " m" + each[0], run(new PingRequest(Request.POST, 1)));
        }
        Api.getInstance().unregister(action);
        // Exactly one of the four server codes makes the registered action's onLogout run; the
        // test checks only the total.
        assertEquals(1, loggedOut[0]);

        answer = "oops";
        // A 400 whose body is not JSON gives 9003 with an empty message.
        assertEquals("9003 ", run(new PingRequest(Request.POST, 1)));
    }

    @Test
    public void illegalContentIs9003WithItsMessage() {
        // A boolean id is rejected before sending, with 9003 and the message "illegal request
        // content".
        assertEquals("9003 illegal request content", run(new PingRequest(Request.POST, true)));
    }

    @Test
    public void cancelIs9002AndWithoutFailCallbackAToast() {
        PingRequest request = new PingRequest(Request.GET, 1);
        request.cancel();
        assertEquals("9002 ", run(request));
        // A request cancelled before run never reaches the server.
        assertNull(seen);

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Api.getInstance().quit(activity);
        request.mFail = null;
        request.run();
        shadowOf(Looper.getMainLooper()).idle();
        // With no fail callback, the same 9002 is shown as a toast in the form "[错误#code]".
        assertEquals("[错误#9002]", ShadowToast.getTextOfLatestToast());
    }
}
