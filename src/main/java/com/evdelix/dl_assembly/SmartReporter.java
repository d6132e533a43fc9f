/*
 * Reports single user-agreement UI events, such as the first and second consent pages, agree and
 * refuse clicks and views of agreement text, to a remote click-data endpoint. Callers pass one of
 * the tag constants to reportAction. It wraps the tag with a timestamp into a one-element JSON
 * array and sends it through RequestManager. The outcome only reaches the log.
 */
package com.evdelix.dl_assembly;

import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartReporter {

    /**
     * 首次同意页打开
     */
    public static final String FIRST_USER_AGREE_PAGE_OPEN = "first_user_agree_page_open";

    /**
     * 查看用户协议等文本内容的点击
     */
    public static final String SEE_USER_AGREE_TEXT_CONTENT_CLICK = "see_user_agree_text_content_click";

    /**
     * 首次“同意”按钮点击
     */
    public static final String AGREE_BUTTON_CLICK = "agree_button_click";

    /**
     * 查看隐私协议等文本内容的点击
     */
    public static final String SEE_PRIVATE_TEXT_CONTENT_CLICK = "see_private_text_content_click";


    /**
     * 首次“拒绝”按钮点击
     */
    public static final String REFUSE_BUTTON_CLICK = "refuse_button_click";


    /**
     * 二次页面打开
     */
    public static final String SECOND_REQUEST_PAGE_OPEN = "second_request_page_open";

    /**
     * 二次页面“同意”点击
     */
    public static final String SECOND_REQUEST_AGREE_CLICK = "second_request_agree_click";

    /**
     * 二次页面“拒绝”点击
     */
    public static final String SECOND_REQUEST_REFUSE_CLICK = "second_request_refuse_click";


    /**
     * Nothing is returned or retried, and eventTag is not checked, so any string is sent as given.
     */
    public static void reportAction(String eventTag) {
        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("event_tag", eventTag);
            // Time is in whole seconds, e.g. 12345678 ms becomes 12345 by integer division.
            jsonObject.put("click_time", System.currentTimeMillis() / 1000);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("user_id", "");//==空
        map.put("click", jsonArray);//是一个json数组
        // Both callbacks only log, so a failed report is dropped.
        RequestManager.request("https://data.example/v1/data/getClickData", map, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d("reportGameActionData onSuccess:" + response);
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.d("reportGameActionData onFail:" + error);
            }
        });
    }

}
