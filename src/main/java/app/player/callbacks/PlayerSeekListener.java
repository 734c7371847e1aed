package app.player.callbacks;

import android.widget.SeekBar;

import com.ralrolin.hinditvserialringtone.DetailActivity;

public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public DetailActivity activity;

    public PlayerSeekListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only a drag by the user seeks. The bar counts whole seconds, the player milliseconds.
        if (fromUser) {
            activity.mediaPlayer.seekTo(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
