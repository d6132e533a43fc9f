/*
 * Sends a map as a JSON POST body and returns the parsed JSON object through an HttpCallback.
 * request picks the target URL through switchDomain on the calling thread, then does the network
 * work on a new thread for each call. Every outcome is posted to the main looper: success with the
 * parsed body, an HTTP status outside 2xx with that code, and any exception with -1. Callers
 * therefore see the answer only after the main looper runs.
 */
package com.evdelix.union.dl_common.common;

import android.os.Handler;
import android.os.Looper;

import com.evdelix.union.dl_common.bean.DomainBean;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * POSTs a map as a JSON body to the SDK's server on a background thread; the callback runs on the
 * main thread.
 */
public class RequestManager {
    /**
     * Milliseconds, used for both the connect and the read timeout, so a call can wait up to about
     * 20 s.
     */
    private static final int TIMEOUT = 10000;

    public static void request(String url, final Map<String, Object> params, final HttpCallback<JSONObject> callback) {
        // Rewritten once, before the thread starts, so the domain list at call time decides the
        // host even if it changes mid-request.
        final String target = switchDomain(url);
        // Bound to the main looper whatever thread calls request, so the callbacks never run on
        // the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    // The map becomes one JSON object; an empty map sends "{}".
                    out.write(new JSONObject(params).toString().getBytes("UTF-8"));
                    out.close();
                    final int code = connection.getResponseCode();
                    // Anything outside 200..299 fails with the status and its reason phrase, for
                    // example 404 from BackendServer for an unknown path; the body is not read.
                    if (code < 200 || code >= 300) {
                        fail(handler, callback, code, connection.getResponseMessage());
                        return;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder body = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined into one line
                    // before parsing.
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    // The body must be a JSON object: an empty body or an array throws
                    // JSONException, which the catch reports as -1.
                    final JSONObject response = new JSONObject(body.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.d("request " + target + " failed: " + e);
                    // The message may be null, for example for some exceptions that carry no
                    // message.
                    fail(handler, callback, -1, e.getMessage());
                } finally {
                    // Runs on every path, including the early return for a non-2xx status.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void fail(Handler handler, final HttpCallback<JSONObject> callback, final int code, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, error);
            }
        });
    }

    /**
     * With the switch on and a backup domain saved, the first domain's url takes the place of the
     * URL's scheme and host; the path stays.
     */
    private static String switchDomain(String url) {
        SwitchDomainManager manager = SwitchDomainManager.getInstance();
        ArrayList<DomainBean> domains = manager.getDomain();
        if (!manager.isEvdelixDomainSwitch() || domains.isEmpty()) {
            return url;
        }
        try {
            return domains.get(0).getUrl() + new URL(url).getFile();
        } catch (Exception e) {
            // A url that URL cannot parse is also returned unchanged, and the request fails later
            // on the worker thread with -1.
            return url;
        }
    }
}
