/*
 * Consumer that does nothing with the response it is given.
 */
package com.dw.artree.network;

public class NoneConsumer implements Consumer {
    @Override
    public void doPostResponse(Object response) {

    }
}
