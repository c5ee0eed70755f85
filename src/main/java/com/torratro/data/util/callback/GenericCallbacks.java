/*
 * Callback pair: onSuccess takes any number of untyped results, onError a message.
 */
package com.torratro.data.util.callback;

public interface GenericCallbacks {
    public void onSuccess(Object... results);

    public void onError(String message);
}
