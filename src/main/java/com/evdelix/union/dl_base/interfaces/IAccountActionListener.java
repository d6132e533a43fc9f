package com.evdelix.union.dl_base.interfaces;

/**
 * Told of account changes that the game did not ask for, such as a logout the channel starts.
 */
public interface IAccountActionListener {
    void onAccountLogout();
}
