/*
 * Hosts one MumuChannelAPI for the example game and relays its own Android lifecycle to it.
 * onCreate runs the channel's onCreate hook and then init, and play() makes the login, buy, logout
 * and exit calls in a row, each reporting through a print callback. The channel's hook runs after
 * super in onStart and onResume, and before super in onPause, onStop and onDestroy.
 */
package com.cysarel.mumu.example;

import android.app.Activity;
import android.os.Bundle;

import com.cysarel.mumu.MumuChannelAPI;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

/**
 * The example game's main activity: it creates the channel, inits it and forwards its lifecycle.
 */
public class GameActivity extends Activity {
    final MumuChannelAPI channel = new MumuChannelAPI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("[game] GameActivity started");
        channel.onCreate(this);
        channel.init(this, true, print("init"));
    }

    /**
     * What a game does with the channel once the player is in.
     */
    void play() {
        // The lambda is the account listener; in MumuChannelAPITest it is called for a logout the
        // channel starts, until logout is called.
        channel.login(this, print("login"), () -> System.out.println("[game] account logged out"));
        // Arguments run order id, role id, role server, role name, server id, server code, goods
        // name, goods id, goods description, count 1, price 600, notify URL, and an empty reserved
        // string.
        channel.buy(this, "order-0001", "role-1", "s1", "Hero", "1", "s1", "60 gems", "gem60",
                "60 gems", 1, 600, "http://127.0.0.1/notify", "", print("buy"));
        channel.logout(this, print("logout"));
        channel.exit(this, print("exit"));
    }

    /**
     * Each call's result prints under the call's name, for example "[game] init -> 0 null" when
     * the data is null.
     */
    static IDispatcherCb print(String call) {
        return (code, data) -> System.out.println("[game] " + call + " -> " + code + " " + data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        channel.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        channel.onResume(this, print("resume"));
    }

    @Override
    protected void onPause() {
        channel.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        channel.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        channel.onDestroy(this);
        super.onDestroy();
    }
}
