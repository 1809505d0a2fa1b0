/*
 * Stand-in for com.vpadn.ads.VpadnAdSize of the Vpon ad SDK, which is not served here: the size a
 * VpadnBanner is created with (for a custom-event adapter mapping AdMob sizes to Vpon sizes).
 */
package com.vpadn.ads;

/** Size of a Vpon banner in dp; SMART_BANNER is full width (-1) by automatic height (-2). */
public final class VpadnAdSize {

    public static final VpadnAdSize BANNER = new VpadnAdSize(320, 50);
    public static final VpadnAdSize SMART_BANNER = new VpadnAdSize(-1, -2);

    private final int width;
    private final int height;

    public VpadnAdSize(int width, int height) {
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
