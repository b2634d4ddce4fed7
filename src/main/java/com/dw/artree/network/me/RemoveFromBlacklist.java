/*
 * Sends one user id to remove_from_blacklist, fixing &user=<id> in the constructor through
 * setParams. Unlike AddToBlacklistAPI, it keeps the inherited getMethod.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class RemoveFromBlacklist extends APIBaseImpl<Result> {
    private Integer userId;

    public RemoveFromBlacklist(Integer userId) {
        this.userId = userId;
        setParams("&user="+userId);
    }

    @Override
    public String getPath() {
        return "remove_from_blacklist";
    }
}
