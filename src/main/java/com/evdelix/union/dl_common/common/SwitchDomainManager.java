/*
 * Keeps a list of alternate domains and a switch flag. Both are first restored from a JSON reply
 * cached through SPUtil, then refreshed by a remote request. init loads the cache synchronously.
 * The server reply is then either ignored (cache non-empty and switch false) or it replaces the
 * list and overwrites the cache. getDomain hands out the live list, so callers see later
 * refreshes.
 */
package com.evdelix.union.dl_common.common;

import android.content.Context;

import com.evdelix.union.dl_common.bean.DomainBean;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.evdelix.union.dl_common.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchDomainManager {
    /**
     * Created on the first getInstance call and kept for the process lifetime.
     */
    private static SwitchDomainManager sInstance;
    /**
     * SPUtil key under which the whole server reply JSON is cached.
     */
    private static String EVDELIX_AGENT_DOMAIN_KEY = "evdelix_agent_domain_key";
    private Context mContext;
    private ArrayList<DomainBean> domainList = new ArrayList<>();//域名列表
    /**
     * The server's "switch" value; when false, a non-empty cached list wins over a fresh reply.
     */
    private boolean domainSwitch;

    private SwitchDomainManager() {
    }

    public static SwitchDomainManager getInstance() {
        if (sInstance == null) {
            sInstance = new SwitchDomainManager();
        }
        return sInstance;
    }

    /**
     * After this returns, domainList already holds the cached domains, and it may be replaced
     * later when the response arrives.
     */
    public void init(Context context) {
        mContext = context;
        Map<String, Object> map = new HashMap<>();
        initCacheDomain(context);
        RequestManager.request("https://api.example/v1/multipleDomain", map, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        JSONArray urlArray = response.optJSONArray("domain");
                        // optBoolean gives false when the key is missing, which keeps a non-empty
                        // cache; the flag is updated even when the list is kept.
                        domainSwitch = response.optBoolean("switch");

                        // keep the cached list unless the server asks to switch
                        if ((domainList.size() > 0 && !domainSwitch)) {
                            return;
                        }
                        // Example: the cache has 2 domains and the reply has switch=true with 3
                        // entries; the 2 are dropped and the 3 are added in array order.
                        domainList.clear();
                        for (int i = 0; i < urlArray.length(); i++) {
                            DomainBean bean = new DomainBean();
                            JSONObject eachObj = urlArray.getJSONObject(i);
                            String url = eachObj.optString("url");
                            bean.setUrl(url);
                            String eachStr = eachObj.toString();
                            // Host is set only when the text "host" appears in the object's JSON;
                            // otherwise the bean's host stays unset.
                            if (eachStr.contains("host")) {
                                String host = eachObj.optString("host");
                                bean.setHost(host);
                            }
                            domainList.add(bean);
                        }
                        LogUtil.d("保存的域名:" + response.toString());
                        // The raw reply is stored rather than the parsed list, so initCacheDomain
                        // rebuilds the list with the same parsing on the next start.
                        SPUtil.putString(context, EVDELIX_AGENT_DOMAIN_KEY, response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.d("reportRoleData " + error);
            }
        });
    }

    /**
     * Replaces domainList and domainSwitch from the cached reply. If the stored text fails to
     * parse, the exception is only printed and the list keeps its earlier or partly rebuilt
     * entries.
     */
    public void initCacheDomain(Context context) {
        String cache = SPUtil.getString(context, EVDELIX_AGENT_DOMAIN_KEY);
        try {
            JSONObject response = new JSONObject(cache);
            JSONArray urlArray = response.optJSONArray("domain");
            domainSwitch = response.optBoolean("switch");
            domainList.clear();
            for (int i = 0; i < urlArray.length(); i++) {
                DomainBean bean = new DomainBean();
                JSONObject eachObj = urlArray.getJSONObject(i);
                String url = eachObj.optString("url");
                bean.setUrl(url);
                String eachStr = eachObj.toString();
                if (eachStr.contains("host")) {
                    String host = eachObj.optString("host");
                    bean.setHost(host);
                }
                domainList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("读取备用域名： " + cache);
    }

    /**
     * Returns the internal list, not a copy; both loaders clear and refill it in place.
     */
    public ArrayList getDomain() {
        return domainList;
    }

    /**
     * Last switch value read from the cache or the server; false before any was read.
     */
    public boolean isEvdelixDomainSwitch() {
        return domainSwitch;
    }
}
