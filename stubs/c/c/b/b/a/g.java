// Stand-in for the ad SDK's ad size (obfuscated name g): a width and height in dp.
package c.c.b.b.a;

public class g {

    /** The fixed 320 x 50 banner size, taken when no adaptive size can be worked out. */
    public static final g i = new g(320, 50);

    final int width;
    final int height;
    /** Set by the app on an adaptive size; the stand-in does not read it. */
    public boolean n;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
