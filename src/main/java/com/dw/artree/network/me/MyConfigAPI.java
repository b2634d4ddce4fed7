/*
 * Defines the my_config call by its path alone; its Response wraps one Config object, null until
 * set, beside the shared Result fields.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.Config;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

/**
 * My notification settings.
 */
public class MyConfigAPI extends APIBaseImpl<MyConfigAPI.Response> {

    @Override
    public String getPath() {
        return "my_config";
    }

    public static class Response extends Result {
        private Config config;

        public Config getConfig() {
            return config;
        }

        public void setConfig(Config config) {
            this.config = config;
        }
    }
}
