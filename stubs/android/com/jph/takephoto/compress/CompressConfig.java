// Stand-in for TakePhoto (com.jph.takephoto.compress.CompressConfig).
package com.jph.takephoto.compress;

/** Asks for compressed images; the stand-in reports the picked file itself as the compressed one. */
public class CompressConfig {
    private CompressConfig() {
    }

    public static class Builder {
        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
