/*
 * Builds the JSON result a channel hands back after login.
 */
package com.evdelix.union.dl_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * {"loginInfo": "..."}: loginInfo is the JSON text of the account, stored as a string.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String token, String channel,
                                               boolean guest, String extra) {
        JSONObject response = new JSONObject();
        try {
            JSONObject loginInfo = new JSONObject();
            loginInfo.put("uid", uid);
            loginInfo.put("name", name);
            loginInfo.put("token", token);
            loginInfo.put("channel", channel);
            // guest goes in as a JSON boolean and the other fields as strings; org.json's put
            // removes a key whose value is null, so a null field is left out of loginInfo.
            loginInfo.put("guest", guest);
            loginInfo.put("extra", extra);
            // Because it is stored as text, readers parse twice, as MumuChannelAPITest does: once
            // for the response and once for getString("loginInfo").
            response.put("loginInfo", loginInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
