// Stand-in for the ad SDK's interstitial load callback (obfuscated name a0.b_2).
package c.c.b.b.a.a0;

import c.c.b.b.a.m;

public abstract class b_2 {

    /** The load failed. */
    public abstract void a(m error);

    /** The load succeeded with this interstitial (an a_2). */
    public abstract void b(Object interstitialAd);
}
