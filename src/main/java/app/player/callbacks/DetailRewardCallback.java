package app.player.callbacks;

import com.ralrolin.hinditvserialringtone.DetailActivity;

import c.c.b.b.a.l;

/** Full-screen callback of the next button's interstitial. */
public class DetailRewardCallback extends l {

    public DetailActivity activity;

    public DetailRewardCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The ad was dismissed: load a fresh one for the next time.
        activity.loadNextInterstitial();
    }
}
