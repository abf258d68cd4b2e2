package com.sjm.sjmsdk.ad;

/**
 * The size a caller asks for an express ad.
 */
public class SjmSize {
    private final int width;
    private final int height;

    public SjmSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
