/*
 * Plays bundled raw audio tracks one at a time and lets the user set the current track as the
 * device ringtone, alarm or notification sound, or share a fixed text message. onCreate wires
 * everything together: it starts a banner load and two interstitial loads, reads the starting
 * index from the "pos" extra and plays that track at once. The title pager, the prev and next
 * buttons and the end of playback all move or replay currentIndex and then call playCurrentTrack,
 * which resets the one MediaPlayer and loads rawResourceIds[currentIndex]. The set-as handlers
 * copy that same resource to a cache file, register it in MediaStore and make the new entry the
 * system default. Playback is paused in onPause, stopped on back and released in onDestroy.
 */
package com.ralrolin.hinditvserialringtone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.player.callbacks.DetailInterstitialCallback;
import app.player.callbacks.DetailRewardCallback;
import app.player.callbacks.PlayerSeekListener;
import app.player.callbacks.ProgressUpdater;
import app.ringtone.list.RingtoneData;
import c.c.b.b.a.f;
import c.c.b.b.a.g;
import c.c.b.b.a.i;
import c.c.b.b.a.m;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DetailActivity extends AppCompatActivity {

    public ImageView playButton;
    public TextView durationText;
    public TextView titleText;
    public TextView elapsedText;
    public TextView countText;
    public AppCompatSeekBar seekBar;
    public ViewPager viewPager;
    /**
     * Raw resource ids from RingtoneData. The same currentIndex picks the id here and the title in
     * RingtoneData.titles, so the two arrays are read in step.
     */
    public Integer[] rawResourceIds;
    /**
     * One player is created in onCreate and reused for every track through reset. It is released
     * in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Index into rawResourceIds of the track being played. onPageSelected, nextTrack and
     * previousTrack move it and check its range before playCurrentTrack reads it.
     */
    public int currentIndex;
    public Handler handler;
    /**
     * Holds the runnable most recently posted by playCurrentTrack. onBackPressed and onDestroy
     * remove it from handler.
     */
    public Runnable progressUpdater;
    /**
     * position keeps the "pos" index the screen opened with. currentIndex starts from the same
     * extra but moves as the user changes tracks. The set-as handlers take the track and its
     * title from currentIndex.
     */
    public int position;
    public AudioManager audioManager;
    public i adView;
    public FrameLayout adContainer;
    public Context context;
    public LinearLayout ringtoneLayout,notificationLayout, alarmLayout,contactLayout;
    /**
     * One interstitial for each of the prev and next buttons, loaded separately. Each stays null
     * until its load callback stores it, and goes back to null when a load fails.
     */
    public c.c.b.b.a.a0.a_2 prevInterstitial,nextInterstitial;
    /**
     * Presses of prev and next counted together. It is reset to 0 each time an interstitial is
     * shown in place of a track change.
     */
    public int adClickCount;
    /**
     * Set once the write-settings screen has been opened from onRequestPermissionsResult, so
     * onResume checks canWrite only after that.
     */
    public boolean writeSettingsRequested;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything up to the permission request sits in one try. An exception ends that setup
        // early and is only printed, and the listener registrations after the catch still run.
        try {

            setContentView(R.layout.detailactivity);
            adContainer = findViewById(R.id.adView_container);
            // The view is built in code and added to its container before adaptBannerSize runs,
            // because that method sizes and loads it through the adView field.
            adView = new i(this);
            adView.setAdUnitId(this.getString(R.string.banner));
            adContainer.addView(adView);
            adaptBannerSize();

            // Both loads only start here. Their results arrive later through callbacks that set
            // prevInterstitial and nextInterstitial, so the buttons fall back to track changes
            // until then.
            loadPrevInterstitial();
            loadNextInterstitial();

            // Read later by the set-as handlers and by the write-settings checks.
            context = this;

            notificationLayout =  findViewById(R.id.notification);
            alarmLayout =  findViewById(R.id.alarm);
            contactLayout =  findViewById(R.id.contact);
            ringtoneLayout =  findViewById(R.id.ringtone);

            Bundle extras = getIntent().getExtras();
            // getInt gives 0 when the extra is absent. position keeps this starting value.
            position = extras.getInt("pos");

            titleText = findViewById(R.id.title);
            titleText.setText(getIntent().getStringExtra("title"));

            playButton = findViewById(R.id.play);
            durationText = findViewById(R.id.duration);
            elapsedText = findViewById(R.id.pass);

            rawResourceIds = RingtoneData.ringtoneRawIds;

            // Reads the same extra as position, also defaulting to 0. This is the copy that moves
            // as tracks change.
            currentIndex = getIntent().getIntExtra("pos", 0);

            audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);

            viewPager = findViewById(R.id.viewpager);
            countText = findViewById(R.id.count);
            seekBar = findViewById(R.id.seekbar);

            TrackPagerAdapter adapter = new TrackPagerAdapter();
            viewPager.setAdapter(adapter);

            mediaPlayer = new MediaPlayer();
            handler = new Handler();

            // Shows the starting track's title before any page change or playback.
            countText.setText(RingtoneData.titles[currentIndex]);

            playCurrentTrack();

            // The jump to the start page happens before the page listener is attached, so it does
            // not reach onPageSelected and move currentIndex again.
            viewPager.setCurrentItem(currentIndex);

            // When a track ends, playCurrentTrack runs with an unchanged index, so the same track
            // repeats.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playCurrentTrack();
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The index moves by one for each selected page, toward the side of the new
                    // position, and stays when the page is the current track. The range check
                    // below keeps playCurrentTrack from indexing outside rawResourceIds.
                    if (position > currentIndex) {
                        incrementIndex(DetailActivity.this);
                    } else if (position < currentIndex) {
                        decrementIndex(DetailActivity.this);
                    }

                    if (currentIndex >= 0 && currentIndex <= rawResourceIds.length - 1) {
                        playCurrentTrack();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Toggles the player and swaps the button between the play and pause drawables.
            // onPause also uses this listener through performClick.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            playButton.setImageResource(R.drawable.playbtn);
                        } else {
                            mediaPlayer.start();
                            playButton.setImageResource(R.drawable.pausebtn);
                        }
                    }
                }
            });

            try {
                // The listener gets this activity. An exception while attaching it is only printed
                // and setup continues.
                seekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
            }
            catch (Exception e){
                e.printStackTrace();
            }

            final ImageView prev = findViewById(R.id.prev);
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prev and next share this counter. From the second press on, the first press
                    // that finds an interstitial loaded shows it in place of a track change and
                    // resets the counter to 0.
                    adClickCount++;
                    if (adClickCount >= 2 && prevInterstitial != null ) {
                        prevInterstitial.d(DetailActivity.this);
                        adClickCount = 0;

                    } else {
                        previousTrack();
                    }
                }

            });

            // Works like prev, using nextInterstitial and nextTrack. Because adClickCount is
            // shared, one prev press followed by one next press also reaches the second press.
            ImageView next = findViewById(R.id.next);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adClickCount++;
                    if (adClickCount >= 2 && nextInterstitial != null) {
                        nextInterstitial.d(DetailActivity.this);
                        adClickCount = 0;
                    } else {
                        nextTrack();
                    }
                }
            });

            // Replaces the process VM policy with a freshly built one that has no checks enabled.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // Request code 0x01 is matched in onRequestPermissionsResult, which goes on to the
            // write-settings step after a grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x01);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Copies the current track out of the raw resources into the external cache. A
                    // null return means the copy failed, and then nothing is set and no toast
                    // shows.
                    File soundFile = extractRingFile();

                    if (soundFile != null && soundFile.exists()) {
                        ContentValues values = new ContentValues();
                        // The title of the track current at the moment of the tap labels the new
                        // media entry.
                        values.put(MediaStore.MediaColumns.TITLE, RingtoneData.titles[currentIndex]);
                        values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                        values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        Uri newUri;
                        // From Android 10 the entry is inserted first and the bytes are then
                        // written through the URI the resolver returns. Earlier versions instead
                        // point the entry at the cache file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

                            if (newUri != null) {
                                try {
                                    OutputStream os = getContentResolver().openOutputStream(newUri);
                                    // The whole cache file is read into one buffer sized from its
                                    // length and written out with one call.
                                    byte[] buffer = new byte[(int) soundFile.length()];
                                    InputStream in = new BufferedInputStream(new FileInputStream(soundFile));
                                    in.read(buffer, 0, buffer.length);
                                    in.close();
                                    os.write(buffer);
                                    os.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed copy returns before the default is changed and
                                    // before the toast.
                                    return;
                                }
                            }
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                            if (contentUri != null) {
                                // Any earlier row for the same path is deleted first. Repeated
                                // taps reuse one cache file name, so this keeps a single row for
                                // it.
                                getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                                newUri = getContentResolver().insert(contentUri, values);
                            } else
                                newUri = null;
                        }
                        // Runs after both branches with whatever newUri holds, which is null when
                        // no insert took place. Writing the default needs the write-settings
                        // access requested in onRequestPermissionsResult. If this throws, the
                        // outer catch prints the error and no toast appears.
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                        Toast.makeText(context, "Ringtone set successfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });




        // Same steps as the ringtone handler, with its own cache file, the IS_ALARM flag and
        // TYPE_ALARM.
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    File soundFile = extractAlarmFile();

                    if (soundFile != null && soundFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.TITLE, RingtoneData.titles[currentIndex]);
                        values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                        values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        Uri newUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

                            if (newUri != null) {
                                try {
                                    OutputStream os = getContentResolver().openOutputStream(newUri);
                                    byte[] buffer = new byte[(int) soundFile.length()];
                                    InputStream in = new BufferedInputStream(new FileInputStream(soundFile));
                                    in.read(buffer, 0, buffer.length);
                                    in.close();
                                    os.write(buffer);
                                    os.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                            if (contentUri != null) {
                                getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                                newUri = getContentResolver().insert(contentUri, values);
                            } else
                                newUri = null;
                        }
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                        Toast.makeText(context, "Alarm tone set successfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same steps as the ringtone handler, with its own cache file, the IS_NOTIFICATION flag,
        // TYPE_NOTIFICATION and a long toast.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File soundFile = extractNotificationFile();

                    if (soundFile != null && soundFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.TITLE, RingtoneData.titles[currentIndex]);
                        values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
                        values.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        Uri newUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

                            if (newUri != null) {
                                try {
                                    OutputStream os = getContentResolver().openOutputStream(newUri);
                                    byte[] buffer = new byte[(int) soundFile.length()];
                                    InputStream in = new BufferedInputStream(new FileInputStream(soundFile));
                                    in.read(buffer, 0, buffer.length);
                                    in.close();
                                    os.write(buffer);
                                    os.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
                            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
                            if (contentUri != null) {
                                getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{soundFile.getAbsolutePath()});
                                newUri = getContentResolver().insert(contentUri, values);
                            } else
                                newUri = null;
                        }
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                        Toast.makeText(context, "Notification tone set successfully", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sends a fixed text, with the app name as subject, through a system chooser. Any
        // exception here is swallowed without being printed.
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, " " +
                            "हिंदी टीवी सीरियल रिंगटोन  \n\n" +
                            "https://play.google.com/store/apps/details?id=com.ralrolin.hinditvserialringtone" +
                            "\n\n");
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {

                }
            }
        });

    }

        /**
         * Starts loading the interstitial for the next button, using the gridintertital unit id
         * and a fresh request object. The callback's a override receives an error object, logs its
         * b field and clears nextInterstitial. The b override stores the loaded object and
         * attaches a DetailRewardCallback for this activity. Until b has run, the next button
         * always falls back to nextTrack.
         */
        public final void loadNextInterstitial () {
            f adRequest = new f(new f.a_2());
            c.c.b.b.a.a0.a_2.a(this, getString(R.string.gridintertital), adRequest,
                    new c.c.b.b.a.a0.b_2() {
                        @Override
                        public void a(m interstitialAd) {
                            // Handle the error
                            Log.i(ContentValues.TAG, interstitialAd.b);
                            nextInterstitial = null;
                        }

                        @Override
                        public void b(Object interstitialAd) {
                            nextInterstitial = (c.c.b.b.a.a0.a_2) interstitialAd;
                            nextInterstitial.b(new DetailRewardCallback(DetailActivity.this));
                            Log.i(ContentValues.TAG, "onAdLoaded");
                        }
                    });
        }


        /**
         * Works out a banner size from the screen, sets it on adView and starts the load. The
         * width is the full screen width in dp. The height comes from width bands and is capped by
         * the screen height.
         */
        public final void adaptBannerSize () {
            f adRequest = new f(new f.a_2());
            // Get the ad view bounds.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Pixels to dp. For example, 1080 px at density 2.75 gives 392.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            // Anchored adaptive banner height derived from the screen height and ad width.
            Context adContext = getApplicationContext() != null ? getApplicationContext() : this;
            Resources resources = adContext.getResources();
            DisplayMetrics displayMetrics;
            Configuration configuration;
            int screenHeightDp;
            // If resources, metrics or configuration are missing, the height is marked -1 and the
            // fixed size g.i is used instead of a computed one.
            if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                    && (configuration = resources.getConfiguration()) != null) {
                screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            } else {
                screenHeightDp = -1;
            }
            g adSize;
            if (screenHeightDp == -1) {
                adSize = g.i;
            } else {
                // The cap is 15% of the screen height, but never more than 90. For example, an 851
                // dp tall screen gives round(127.65) = 128, which is capped to 90.
                int maxAdHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
                int adHeight;
                // Height follows width in bands, some scaled and some fixed. For example, 392 dp
                // falls into the last band: round(392 / 320 * 50) = 61.
                if (adWidth > 655) {
                    adHeight = Math.round((adWidth / 728.0F) * 90.0F);
                } else if (adWidth > 632) {
                    adHeight = 81;
                } else if (adWidth > 526) {
                    adHeight = Math.round((adWidth / 468.0F) * 60.0F);
                } else if (adWidth > 432) {
                    adHeight = 68;
                } else {
                    adHeight = Math.round((adWidth / 320.0F) * 50.0F);
                }
                // The height is held at or below the cap and never under 50. 61 with a cap of 90
                // stays 61, while a computed 40 would become 50.
                adSize = new g(adWidth, Math.max(Math.min(adHeight, maxAdHeight), 50));
            }
            adSize.n = true;
            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);
            // Start loading the ad in the background.
            adView.a(adRequest);
        }

        /**
         * Same loading as loadNextInterstitial, but it fills prevInterstitial and attaches a
         * DetailInterstitialCallback instead.
         */
        public final void loadPrevInterstitial () {
            f adRequest = new f(new f.a_2());
            c.c.b.b.a.a0.a_2.a(this, getString(R.string.gridintertital), adRequest,
                    new c.c.b.b.a.a0.b_2() {

                        @Override
                        public void a(m interstitialAd) {
                            // Handle the error
                            Log.i(ContentValues.TAG, interstitialAd.b);
                            prevInterstitial = null;
                        }

                        @Override
                        public void b(Object interstitialAd) {
                            prevInterstitial = (c.c.b.b.a.a0.a_2) interstitialAd;
                            prevInterstitial.b(new DetailInterstitialCallback(DetailActivity.this));
                            Log.i(ContentValues.TAG, "onAdLoaded");
                        }

                    });
        }

    /**
     * Pager with one plain TextView page per title. The page count comes from RingtoneData.titles,
     * while playback indexes rawResourceIds.
     */
    public class TrackPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return RingtoneData.titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so an identity check matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One page per track, showing its title.
            TextView page = new TextView(DetailActivity.this);
            page.setText(RingtoneData.titles[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Post-decrement on the activity's field. It returns the old value, so 4 comes back as 4 and
     * leaves currentIndex at 3.
     */
    public static int decrementIndex (DetailActivity activity){
        return activity.currentIndex--;
    }

    /**
     * Post-increment. It returns the old value, so 3 comes back as 3 and leaves currentIndex at 4.
     */
    public static int incrementIndex (DetailActivity activity){
        return activity.currentIndex++;
    }


    public void nextTrack() {
        // Does nothing on the last index, so next never wraps around to the first track.
        if (currentIndex < rawResourceIds.length - 1) {
            int previousIndex = currentIndex;
            if (currentIndex + 1 > previousIndex) {
                // incrementIndex has already bumped the field and returns the old value, so adding
                // 1 stores old + 1 and the net move is one step. For example, 3 becomes 4.
                currentIndex =  incrementIndex(this)+1;
            } else {
                currentIndex = decrementIndex(this)-1;
            }

            // Checks the range again before playCurrentTrack reads rawResourceIds.
            if (currentIndex >= 0 && currentIndex <= rawResourceIds.length - 1) {
                playCurrentTrack();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void playCurrentTrack() {
        try {
            // Reset comes first so the player accepts a new data source whatever state the last
            // track left it in.
            mediaPlayer.reset();

            // An index outside rawResourceIds throws here, and the outer catch leaves the player
            // reset and silent.
            AssetFileDescriptor afd = getResources().openRawResourceFd(rawResourceIds[currentIndex]);
            titleText.setText(RingtoneData.titles[currentIndex]);

            if (afd != null) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has returned, because the player
                // keeps its own reference.
                afd.close();
                // prepare is synchronous, so start and getDuration below see a ready player.
                mediaPlayer.prepare();
                mediaPlayer.start();
                try {
                    // The seek bar counts whole seconds. For example, a 27,400 ms track gives a
                    // max of 27.
                    seekBar.setMax(mediaPlayer.getDuration() / 1000);
                    progressUpdater=new ProgressUpdater(this);
                    // A new ProgressUpdater is posted to run one second after each track starts.
                    handler.postDelayed(progressUpdater, 1000);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                updateTimeDisplay();
                playButton.setImageResource(R.drawable.pause);
                countText.setText(RingtoneData.titles[currentIndex]);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void previousTrack() {
        // Does nothing on index 0, so prev never wraps around to the last track.
        if (currentIndex > 0) {
            int previousIndex = currentIndex;
            if (currentIndex - 1 > previousIndex) {
                currentIndex = incrementIndex(this)+1;
            } else {
                // decrementIndex has already lowered the field and returns the old value, so
                // subtracting 1 stores old - 1. For example, 4 becomes 3.
                currentIndex = decrementIndex(this)-1;

            }

            if (currentIndex >= 0 && currentIndex <= rawResourceIds.length - 1) {
                playCurrentTrack();
            }
        }
    }

    /**
     * Formats milliseconds as minutes:seconds. For example, 125000 ms is 125 s, which is 2 minutes
     * and 5 seconds, giving "2:05". 59000 gives "0:59". Minutes are not capped, so 3,600,000 ms
     * gives "60:00". If an exception occurs, it returns an empty string.
     */
    public final String formatDuration(long timeMs) {
        try {
            long totalSeconds = timeMs / 1000;
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            String secondsStr = Long.toString(seconds);
            // For non-negative input the seconds are 0 to 59. Two digits are kept as they are, and
            // a single digit gets a leading zero.
            if (secondsStr.length() >= 2) {
                secondsStr = secondsStr.substring(0, 2);
            } else {
                secondsStr = "0" + secondsStr;
            }
            return minutes + ":" + secondsStr;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the elapsed and total time from the player. Here it runs once per playCurrentTrack,
     * just after start.
     */
    public void updateTimeDisplay() {
        int totalDuration=mediaPlayer.getDuration();
        int currentDuration=mediaPlayer.getCurrentPosition();
        elapsedText.setText(formatDuration(currentDuration));
        durationText.setText(formatDuration(totalDuration));
    }

    /**
     * Streams the current track's raw resource, through an android.resource URI, into a fixed file
     * in the external cache, 1024 bytes at a time. Each call overwrites what the last one left. On
     * any exception it prints the error and returns null.
     */
    public final File extractRingFile() {
        try {
            File file = new File(getExternalCacheDir(), "myring.mp3");

            byte[] buffer = new byte[1024];
            // Closing the input stream also closes its asset file descriptor.
            try (InputStream in = getContentResolver().openAssetFileDescriptor(
                    Uri.parse("android.resource://" + getPackageName() + "/" + rawResourceIds[currentIndex]), "r").createInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The same copy as extractRingFile, written to its own file name so the alarm action does not
     * overwrite the ringtone file.
     */
    public final File extractAlarmFile() {
        try {
            File file = new File(getExternalCacheDir(), "myalarm.mp3");

            byte[] buffer = new byte[1024];
            try (InputStream in = getContentResolver().openAssetFileDescriptor(
                    Uri.parse("android.resource://" + getPackageName() + "/" + rawResourceIds[currentIndex]), "r").createInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The same copy again, into a third file name, used by the notification action.
     */
    public final File extractNotificationFile() {
        try {
            File file = new File(getExternalCacheDir(), "myringtone.mp3");

            byte[] buffer = new byte[1024];
            try (InputStream in = getContentResolver().openAssetFileDescriptor(
                    Uri.parse("android.resource://" + getPackageName() + "/" + rawResourceIds[currentIndex]), "r").createInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    @Override
    public void onBackPressed() {
        // finish only schedules the close, so the stop and callback removal below still run in
        // this call.
        finish();
        try {
            // The player is stopped only when audio is active and this player is playing. The
            // runnable is removed either way.
            if (audioManager.isMusicActive() && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (handler != null)
                handler.removeCallbacks(progressUpdater);
        }
        catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // After release the player must not be used again. Removing the runnable stops further
            // progress callbacks from the last posted updater.
            mediaPlayer.release();
            if (handler != null)
                handler.removeCallbacks(progressUpdater);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (audioManager.isMusicActive() && mediaPlayer.isPlaying()) {
                // Pauses through the play button's own listener, so the button image flips to the
                // play drawable along with the pause.
                playButton.performClick();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches the 0x01 request from onCreate. After a grant on Android 6 or later, if the app
        // cannot yet write system settings, it opens this package's write-settings screen, which
        // the set-as handlers need in order to change default sounds.
        if (requestCode == 0x01) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(context)) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent, 25);
                            // The flag lets onResume know the settings screen was shown.
                            writeSettingsRequested = true;
                        }
                    }
                }
            }

            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only true after onRequestPermissionsResult has opened the settings screen. canWrite
            // is then queried again on return.
            if (writeSettingsRequested) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.canWrite(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        try {
            // Up navigation takes the same path as back, so the activity finishes and playback
            // stops. It returns true to mark the event handled.
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
