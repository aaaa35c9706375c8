// Stand-in for play-services-ads' com.google.android.gms.ads.AdSize: a banner size in dp.
package com.google.android.gms.ads;

/** Banner size in dp; SMART_BANNER stands for full width and automatic height. */
public final class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        // Prints the raw numbers, so SMART_BANNER gives -1x-2, where the SDK's class gives its own
        // size name.
        return width + "x" + height;
    }
}
