package com.ixnevex.assembly.interfaces;

/**
 * The answer of an HTTPClient request, on the UI thread: Suceess with the entity filled from a
 * JSON body, otherData with a body that is not JSON, Failure with the network or HTTP error.
 */
public interface LoadNetworkBack<T> {

    void Suceess(T result);

    void Failure(Object error);

    void otherData(String result);
}
