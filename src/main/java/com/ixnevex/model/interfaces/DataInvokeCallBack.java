package com.ixnevex.model.interfaces;

/**
 * The answer of a data invoker, delivered on the UI thread: success with the parsed result, or
 * fault with the cause (an exception, the raw body or null).
 */
public interface DataInvokeCallBack<T> {

    void success(T result);

    void fault(Object data);
}
