package app.ringtone.list;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrolin.hinditvserialringtone.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Not a test: starts the app under Robolectric, its host here (README, "Run"). The launcher's row
 * -Drow (default 0) is tapped, and the detail screen starts from the intent the launcher started.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        // The host's part: Robolectric's MediaPlayer plays each tone for 5.5 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5500, 0));
        RingtoneListActivity launcher = Robolectric.buildActivity(RingtoneListActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(Integer.getInteger("row", 0));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("title: " + detail.titleText.getText() + ", count: " + detail.countText.getText()
                + ", time: " + detail.elapsedText.getText() + " / " + detail.durationText.getText()
                + ", playing: " + detail.mediaPlayer.isPlaying());
    }
}
