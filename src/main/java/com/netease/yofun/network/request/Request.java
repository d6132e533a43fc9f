/*
 * Performs one blocking HTTP request with HttpURLConnection and turns the reply into a typed
 * response. A caller fills headers, content, signing and the success or fail callbacks through the
 * protected fields. It then calls send, which hands run to a.a().a, or it calls run directly. run
 * builds a query string or JSON body from mContent, sends it, parses a 2xx or 3xx body with d.a
 * into the response class, and maps error bodies to client codes 9000, 9003 or 9006. Every outcome
 * is delivered by a Runnable handed to a.a().b, and cancel turns it into 9002.
 */
package com.netease.yofun.network.request;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.yofun.b.b;
import com.netease.yofun.b.d;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.Lgs;
import com.netease.yofun.network.a;
import com.netease.yofun.network.data.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request.
 */
public class Request<T extends Response> {
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection takes them.
     */
    private final static int DEFAULT_CONNECT_TIMEOUT = 5000;
    private final static int DEFAULT_READ_TIMEOUT = 5000;

    /**
     * HTTP method GET.
     */
    public final static String GET = "GET";
    /**
     * HTTP method POST.
     */
    public final static String POST = "POST";

    private final String mUrl;
    private final String mMethod;
    /**
     * The class that d.a parses the body into; the constructor reads it from the generic
     * superclass.
     */
    private Class<T> mResponseClass;
    /**
     * Volatile so a cancel from another thread is seen by run, which checks it before connecting
     * and again after reading the body.
     */
    private volatile boolean mStop = false;

    /**
     * When true, run puts b.a of a.a().c() and the body string into the X-Param-sign header before
     * sending.
     */
    protected boolean mSign = false;
    /**
     * Starts as a HashMap copy of the map a.a().b() returns, so additions for one request,
     * including the sign header, stay in this request.
     */
    protected final Map<String, String> mHeader = new HashMap<>(a.a().b());
    /**
     * Null means no body and no query string. Values must be Number, CharSequence, Map, List,
     * JSONObject or JSONArray.
     */
    protected Map<String, Object> mContent = null;

    protected Success<T> mSuccess;
    protected Fail mFail;

    public Request(String url, String method) {
        mUrl = url;
        mMethod = method;
        // T can only be read from a subclass that fixes it: new Request<Foo>(url, GET) {} yields
        // Foo.class. A plain new Request<Foo>(url, GET) has Object as its superclass, which is not
        // a ParameterizedType, so Response.class is used.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            mResponseClass = (Class<T>) pt.getActualTypeArguments()[0];
        } else {
            mResponseClass = (Class<T>) Response.class;
        }
    }

    private void fail(final int code, final String msg) {
        Lgs.v(mUrl, "fail", code, msg);
        // With no fail callback the message is shown as a short Toast on the Api application; for
        // example, msg "" with code 9002 shows "[错误#9002]".
        a.a().b(new Runnable() {
            @Override
            public void run() {
                if (mFail != null) {
                    mFail.onFail(code, msg);
                } else {
                    Toast.makeText(Api.getInstance().getApplication(),
                            String.format(Locale.getDefault(), "%s[错误#%s]", msg, code),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void success(final T resp) {
        Lgs.v(mUrl, "success", resp);
        // If no success callback is set, the parsed response is dropped.
        a.a().b(new Runnable() {
            @Override
            public void run() {
                if (mSuccess != null) {
                    mSuccess.onSuccess(resp);
                }
            }
        });
    }

    /**
     * Only sets the flag; a request already connecting or reading carries on until run reaches its
     * next check.
     */
    public void cancel() {
        mStop = true;
    }

    public void run() {
        //noinspection TryFinallyCanBeTryWithResources
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            if (mStop) {
                fail(9002, "");
                return;
            }
            String url = mUrl;
            // For GET, each content entry becomes a query parameter via String.valueOf, so
            // {page=2} turns url into url?page=2. The JSON body below is still built and used for
            // signing, but only POST writes it.
            if (GET.equals(mMethod) && mContent != null && !mContent.isEmpty()) {
                Uri.Builder builder = Uri.parse(mUrl).buildUpon();
                for (String key : mContent.keySet()) {
                    builder.appendQueryParameter(key, String.valueOf(mContent.get(key)));
                }
                url = builder.build().toString();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(mMethod);
            connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
            connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            JSONObject json = new JSONObject();
            if (mContent != null) {
                for (String key : mContent.keySet()) {
                    Object value = mContent.get(key);
                    // Numbers and strings go in unchanged, and Map and List are wrapped as
                    // JSONObject and JSONArray. Anything else, including null and Boolean, throws
                    // IllegalArgumentException, which ends as fail(9003, "illegal request
                    // content").
                    if (value instanceof Number || value instanceof CharSequence) {
                        // pass
                    } else if (value instanceof Map) {
                        value = new JSONObject((Map<?, ?>) value);
                    } else if (value instanceof List) {
                        value = new JSONArray((List<?>) value);
                    } else if (!(value instanceof JSONObject || value instanceof JSONArray)) {
                        throw new IllegalArgumentException("illegal request content");
                    }
                    json.put(key, value);
                }
            }
            // An empty map still gives "{}", which POST sends; only a null mContent yields "", and
            // POST then writes nothing.
            String body = mContent == null ? "" : json.toString();
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            // The sign is computed over the exact body string, so it must come after the body is
            // final and before the headers are copied to the connection.
            if (mSign) {
                mHeader.put("X-Param-sign", b.a(a.a().c(), body));
            }
            // Header entries are set after Content-Type and Accept, so an entry with either name
            // replaces the default.
            for (String key : mHeader.keySet()) {
                connection.setRequestProperty(key, mHeader.get(key));
            }
            if (POST.equals(mMethod) && !TextUtils.isEmpty(body)) {
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
            }
            Lgs.v(mUrl, mHeader, body);
            int responseCode = connection.getResponseCode();
            Lgs.v(mUrl, "responseCode", responseCode);
            // Codes 200 to 399 count as success. Lines are joined without their line breaks.
            if (responseCode >= 200 && responseCode < 400) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String content = builder.toString();
                Lgs.v(mUrl, "response", content);
                // A cancel that arrived during the transfer discards the body and reports 9002
                // instead of parsing it.
                if (mStop) {
                    fail(9002, "");
                } else {
                    // A null from d.a means the content did not become an mResponseClass instance,
                    // and the request fails with 9000.
                    T resp = d.a(content, mResponseClass);
                    if (resp != null) {
                        success(resp);
                    } else {
                        Lgs.e(mUrl, "INVALID RESPONSE");
                        fail(9000, "");
                    }
                }
            } else {
                // The error body must be JSON; if it is not, or is empty, the JSONException
                // handler reports 9003 with an empty message.
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                Lgs.v(mUrl, "response", builder);
                JSONObject resp = new JSONObject(builder.toString());
                // The server code defaults to 400, and the message defaults to the HTTP reason
                // phrase when absent.
                int code = resp.optInt("code", 400);
                String msg = resp.optString("msg", connection.getResponseMessage());
                // Server codes map to client codes as follows. 1008 runs
                // com.netease.yofun.a.b.c.a() and gives 9000; 5001 and 5006 give 9000; 4002 to
                // 4004 give 9006; anything else gives 9003. For example, {"code":4003,"msg":"x"}
                // ends as fail(9006, "x").
                int clientCode;
                if (code == 1008) {
                    com.netease.yofun.a.b.c.a();
                    clientCode = 9000;
                } else if (code == 5001 || code == 5006) {
                    clientCode = 9000;
                } else if (code == 4002 || code == 4003 || code == 4004) {
                    clientCode = 9006;
                } else {
                    clientCode = 9003;
                }
                fail(clientCode, msg);
            }
        } catch (JSONException e) {
            Lgs.e(e);
            fail(9003, "");
        } catch (Exception e) {
            Lgs.e(e);
            fail(9003, e.getMessage());
        } finally {
            // Cleanup runs on every path, including the early cancel return, where neither
            // resource exists yet.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // pass
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public T test() {
        return null;
    }

    /**
     * Returns this at once for chaining; the request itself happens inside the Runnable handed to
     * a.a().a, and results arrive only through the callbacks.
     */
    public Request send() {
        a.a().a(new Runnable() {
            @Override
            public void run() {
                Request.this.run();
            }
        });
        return this;
    }
}
