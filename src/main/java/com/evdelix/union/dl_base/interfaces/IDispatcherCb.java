package com.evdelix.union.dl_base.interfaces;

import org.json.JSONObject;

/**
 * The result of a channel call, handed back to the game.
 */
public interface IDispatcherCb {
    void onFinished(int code, JSONObject data);
}
