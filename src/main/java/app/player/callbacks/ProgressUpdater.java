package app.player.callbacks;

import com.ralrolin.hinditvserialringtone.DetailActivity;

public class ProgressUpdater implements Runnable {

    public DetailActivity activity;

    public ProgressUpdater(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each playCurrentTrack posts a new updater and the screen removes only that one when it
        // is left, so an older one stops here.
        if (activity.progressUpdater != this) {
            return;
        }
        activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition() / 1000);
        activity.updateTimeDisplay();
        activity.handler.postDelayed(this, 1000);
    }
}
