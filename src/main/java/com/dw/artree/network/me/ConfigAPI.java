/*
 * Names the config path only, adding no parameters and reading a plain Result.
 */
package com.dw.artree.network.me;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class ConfigAPI extends APIBaseImpl<Result>{
    @Override
    public String getPath() {
        return "config";
    }
}
