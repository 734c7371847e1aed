package app.ringtone.list;

import com.ralrolin.hinditvserialringtone.R;

/** The bundled tones: titles and raw resources in the same order. */
public class RingtoneData {

    public static String[] titles = {"Tone 1", "Tone 2", "Tone 3"};

    public static Integer[] ringtoneRawIds = {R.raw.tone1, R.raw.tone2, R.raw.tone3};
}
