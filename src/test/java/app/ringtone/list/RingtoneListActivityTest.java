/*
 * Checks the launcher under Robolectric: the list has one row per title, and a tap starts
 * DetailActivity with that row's index and title as extras.
 */
package app.ringtone.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrolin.hinditvserialringtone.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListActivityTest {

    @Test
    public void tappingARowOpensTheDetailScreenOnIt() {
        RingtoneListActivity launcher = Robolectric.buildActivity(RingtoneListActivity.class).setup().get();
        // setContentView(list) leaves the ListView as the content frame's only child, hence child
        // 0.
        ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(RingtoneData.titles.length, list.getCount());
        // Row 2 is the third entry, so the extras must be pos 2 and the title Tone 3.
        shadowOf(list).performItemClick(2);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("pos", -1));
        assertEquals("Tone 3", started.getStringExtra("title"));
    }
}
