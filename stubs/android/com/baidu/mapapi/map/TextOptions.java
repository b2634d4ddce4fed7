// Stand-in for the Baidu Map SDK: com.baidu.mapapi.map.TextOptions (a text label on the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private int bgColor;
    private int fontSize = 12;
    private int fontColor = 0xFF000000;
    private String text;
    private LatLng position;

    public TextOptions bgColor(int color) {
        bgColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Returns a plain Overlay in this stub, which drops the text, colours and size; the SDK
     * returns a Text that keeps them.
     */
    @Override
    Overlay createOverlay() {
        if (text == null || position == null) {
            throw new IllegalArgumentException("text and position can not be null");
        }
        return new Overlay();
    }
}
