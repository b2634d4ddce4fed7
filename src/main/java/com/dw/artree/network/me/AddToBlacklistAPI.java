/*
 * Sends one user id to add_to_blacklist. The constructor keeps the id and fixes &user=<id> through
 * setParams, and getMethod is overridden to return 1.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class AddToBlacklistAPI extends APIBaseImpl<Result> {
    private Integer userId;

    public AddToBlacklistAPI(Integer userId) {
        this.userId = userId;
        setParams("&user=" + userId);
    }

    @Override
    public String getPath() {
        return "add_to_blacklist";
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
