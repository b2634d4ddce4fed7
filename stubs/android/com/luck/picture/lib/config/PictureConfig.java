// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureConfig).
package com.luck.picture.lib.config;

/** Request code and selection modes. */
public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
