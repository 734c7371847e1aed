// Stand-in for the ad SDK's interstitial (obfuscated name a0.a_2). Ads are not rebuilt: a load
// always answers with a new interstitial, and showing one reports at once that it was dismissed.
package c.c.b.b.a.a0;

import android.app.Activity;
import android.content.Context;

import c.c.b.b.a.f;
import c.c.b.b.a.l;

public class a_2 {

    private l callback;

    public static void a(Context context, String adUnitId, f request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    /** Sets the callback that hears of this ad's dismissal. */
    public void b(l callback) {
        this.callback = callback;
    }

    /** Shows the ad. */
    public void d(Activity activity) {
        callback.a();
    }
}
