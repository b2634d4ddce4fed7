/*
 * Single-method callback that APIBaseImpl.execute calls with each response.
 */
package com.dw.artree.network;

public interface Consumer<T> {
    void doPostResponse(T response);
}
