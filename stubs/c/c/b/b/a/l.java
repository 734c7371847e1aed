// Stand-in for the ad SDK's full-screen content callback (obfuscated name l), set on an
// interstitial to hear of its dismissal.
package c.c.b.b.a;

public abstract class l {

    /** The shown ad was dismissed. */
    public abstract void a();
}
