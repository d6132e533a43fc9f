/*
 * Receives a request's outcome, either the parsed response or a failure code with its message.
 */
package com.evdelix.union.dl_common.network.interfaces;

public interface HttpCallback<T> {
    void onSuccess(T response);

    void onFail(int code, String error);
}
