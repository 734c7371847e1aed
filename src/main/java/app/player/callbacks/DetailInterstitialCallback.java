package app.player.callbacks;

import com.ralrolin.hinditvserialringtone.DetailActivity;

import c.c.b.b.a.l;

/** Full-screen callback of the prev button's interstitial. */
public class DetailInterstitialCallback extends l {

    public DetailActivity activity;

    public DetailInterstitialCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The ad was dismissed: load a fresh one for the next time.
        activity.loadPrevInterstitial();
    }
}
