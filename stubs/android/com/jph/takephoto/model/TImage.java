// Stand-in for TakePhoto (com.jph.takephoto.model.TImage).
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * A picked or captured image file; the compressed path is set when compression was asked for.
 * Serializable: screens pass it on in an Intent.
 */
public class TImage implements Serializable {
    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
