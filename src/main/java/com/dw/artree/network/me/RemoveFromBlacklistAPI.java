/*
 * Targets the same remove_from_blacklist path, but the user id comes in through setUserId, which
 * returns this for chaining. getMethod returns 1.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class RemoveFromBlacklistAPI extends APIBaseImpl<Result> {
    @Override
    public String getPath() {
        return "remove_from_blacklist";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public RemoveFromBlacklistAPI setUserId(Long userId) {
        setParams("&user=" + userId);
        return this;
    }
}
