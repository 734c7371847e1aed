/*
 * Builds the launcher screen in code: a ListView over RingtoneData.titles fills the whole content
 * view, and tapping a row opens DetailActivity on that tone.
 */
package app.ringtone.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrolin.hinditvserialringtone.DetailActivity;

/** The launcher: lists the tones and opens the detail screen on the one tapped. */
public class RingtoneListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in code with no layout, so the list is the content frame's only child.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, RingtoneData.titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RingtoneListActivity.this, DetailActivity.class);
                // The row position doubles as the tone's index, which holds because the adapter
                // shows RingtoneData.titles in their own order, the same order as ringtoneRawIds.
                intent.putExtra("pos", position);
                intent.putExtra("title", RingtoneData.titles[position]);
                startActivity(intent);
            }
        });
        setContentView(list);
    }
}
