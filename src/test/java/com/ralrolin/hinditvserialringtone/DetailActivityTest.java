/*
 * Drives DetailActivity under Robolectric with the same extras the launcher sends, then checks its
 * public fields, the shadowed MediaPlayer, the main looper, toasts and the content resolver. setUp
 * runs before every test and fixes each tone at 5.5 s, so every seconds-based value below follows
 * from that length. open() keeps the ActivityController so a test can later pause, stop or destroy
 * the same screen. An interstitial's show calls its dismissal callback at once, so a shown ad is
 * replaced within the same click.
 */
package com.ralrolin.hinditvserialringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.SeekBar;

import androidx.appcompat.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.ringtone.list.RingtoneData;
import c.c.b.b.a.a0.a_2;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private ActivityController<DetailActivity> controller;

    @Before
    public void setUp() {
        // The host's part: Robolectric's MediaPlayer needs media info, here 5.5 s for every tone,
        // and its AudioManager reports music while the tone plays.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5500, 0));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
    }

    /**
     * pos is the row index and title is RingtoneData's entry at that index, as the launcher sends
     * them. setup() takes the screen through create, start and resume before this returns, and
     * controller is overwritten, so after a second open() it drives only the newest screen.
     */
    private DetailActivity open(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("pos", pos).putExtra("title", RingtoneData.titles[pos]);
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Finds which drawable resource the play button shows by asking the shadow for the id the
     * drawable was created from.
     */
    private static int icon(DetailActivity activity) {
        return shadowOf(activity.playButton.getDrawable()).getCreatedFromResId();
    }

    /**
     * The qualifiers give a 411 dp wide screen at xxhdpi, density 3, so the banner measures 411 *
     * 3 = 1233 px wide and 64 * 3 = 192 px high.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void opensOnTheGivenTone() {
        DetailActivity activity = open(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Tone 2", activity.titleText.getText().toString());
        assertEquals("Tone 2", activity.countText.getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(1, activity.viewPager.getCurrentItem());
        // 5500 ms counts as 5 whole seconds on the bar, which is also why the duration reads 0:05.
        assertEquals(5, activity.seekBar.getMax());
        assertEquals("0:00", activity.elapsedText.getText().toString());
        assertEquals("0:05", activity.durationText.getText().toString());
        assertEquals(R.drawable.pause, icon(activity));
        // Adaptive banner: 411 dp wide, height round(411 / 320 * 50) = 64 dp, at density 3.
        assertSame(activity.adView, activity.adContainer.getChildAt(0));
        assertEquals(1233, activity.adView.getWidth());
        assertEquals(192, activity.adView.getHeight());
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void playButtonTogglesPlaybackAndIcon() {
        DetailActivity activity = open(0);
        // The screen is playing once opened, so the first click pauses and shows playbtn, and the
        // second resumes and shows pausebtn.
        activity.playButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playbtn, icon(activity));
        activity.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pausebtn, icon(activity));
    }

    /**
     * The test expects presses counted across both buttons, with every even one showing an ad in
     * place of a step: 1 prev stays at 0, 2 next is an ad, 3 next goes to 1, 4 prev is an ad, 5
     * next goes to 2, 6 is an ad, 7 stays at the last tone, 8 is an ad, 9 prev goes to 1.
     */
    @Test
    public void nextAndPrevStepWithinTheEndsAndShowAnInterstitialEverySecondPress() {
        DetailActivity activity = open(0);
        activity.findViewById(R.id.prev).performClick();
        assertEquals(0, activity.currentIndex);
        // Kept to prove the ad was swapped: its dismissal triggers a fresh load, so the field
        // holds a new object after the click.
        a_2 shown = activity.nextInterstitial;
        activity.findViewById(R.id.next).performClick();
        // Second press: the ad is shown in place of a step, and a fresh one is loaded once dismissed.
        assertEquals(0, activity.currentIndex);
        assertNotSame(shown, activity.nextInterstitial);
        activity.findViewById(R.id.next).performClick();
        assertEquals(1, activity.currentIndex);
        assertEquals("Tone 2", activity.titleText.getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
        shown = activity.prevInterstitial;
        activity.findViewById(R.id.prev).performClick();
        assertEquals(1, activity.currentIndex);
        assertNotSame(shown, activity.prevInterstitial);
        activity.findViewById(R.id.next).performClick();
        assertEquals(2, activity.currentIndex);
        assertEquals("Tone 3", activity.countText.getText().toString());
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.next).performClick();
        assertEquals(2, activity.currentIndex);
        activity.findViewById(R.id.prev).performClick();
        activity.findViewById(R.id.prev).performClick();
        assertEquals(1, activity.currentIndex);
    }

    @Test
    public void swipingStepsOneToneTowardTheNewPage() {
        DetailActivity activity = open(0);
        // Jumping the pager from page 0 to page 2 moves the tone by just one, from 0 to 1; going
        // back to page 0 steps back to tone 0.
        activity.viewPager.setCurrentItem(2);
        assertEquals(1, activity.currentIndex);
        assertEquals("Tone 2", activity.titleText.getText().toString());
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, activity.currentIndex);
        assertTrue(activity.mediaPlayer.isPlaying());
        // After a press on next the pager is one page behind: swiping onto the tone now playing
        // keeps it.
        activity.findViewById(R.id.next).performClick();
        activity.viewPager.setCurrentItem(1);
        assertEquals(1, activity.currentIndex);
        assertEquals("Tone 2", activity.titleText.getText().toString());
    }

    @Test
    public void onlyADragByTheUserSeeks() {
        DetailActivity activity = open(0);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        // A change with fromUser false is ignored, so the position stays under the first second;
        // with true, progress 3 seeks to 3 * 1000 = 3000 ms.
        listener.onProgressChanged(activity.seekBar, 3, false);
        assertTrue(activity.mediaPlayer.getCurrentPosition() < 1000);
        listener.onProgressChanged(activity.seekBar, 3, true);
        ShadowLooper.idleMainLooper();
        assertEquals(3000, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void progressFollowsPlaybackAndTheToneLoops() {
        DetailActivity activity = open(0);
        // ProgressUpdater ticks every 1000 ms, so after 2 s the bar shows 2 and the label 0:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, activity.seekBar.getProgress());
        assertEquals("0:02", activity.elapsedText.getText().toString());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The tone finished at 5.5 s and started again.
        assertTrue(activity.mediaPlayer.isPlaying());
        // 6 s elapsed against a 5.5 s tone puts playback about 500 ms into the second run, hence
        // the bound of 1000 ms.
        assertTrue(activity.mediaPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void backAndUpFinishAndStopPlayback() {
        DetailActivity back = open(0);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertFalse(back.mediaPlayer.isPlaying());

        // A second, separate screen is opened so that back and up are each checked on their own
        // instance.
        DetailActivity up = open(0);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        assertFalse(up.mediaPlayer.isPlaying());
    }

    @Test
    public void pausingPausesAndDestroyingReleasesWithNoUpdateLeft() {
        DetailActivity activity = open(0);
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(R.id.prev).performClick();
        activity.viewPager.setCurrentItem(1);
        // Pausing must stop playback and show playbtn; stop().destroy() must then release the
        // player, which the shadow reports as state END.
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playbtn, icon(activity));
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
        // No progress update is left to run, also from the earlier tones.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // A zero next-task time shows the main looper queue is empty; any updater still reposting
        // itself every 1000 ms would appear here even after the 5 s idle.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Shared by the three set-as tests: next moves to Tone 2, the row is clicked, and the system
     * default of the given type must then point to a media entry titled Tone 2, followed by the
     * given success toast.
     */
    private void assertSetAs(int row, int type, String toast) throws Exception {
        DetailActivity activity = open(0);
        activity.findViewById(R.id.next).performClick();
        activity.findViewById(row).performClick();
        // The row is made for the tone now playing, not the one the screen opened with.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.TITLE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Tone 2", cursor.getString(0));
        }
        // A byte-for-byte comparison shows the stored entry holds the whole of R.raw.tone2.
        try (InputStream stored = activity.getContentResolver().openInputStream(uri);
             InputStream tone = activity.getResources().openRawResource(R.raw.tone2)) {
            assertArrayEquals(tone.readAllBytes(), stored.readAllBytes());
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheToneAsRingtone() throws Exception {
        assertSetAs(R.id.ringtone, RingtoneManager.TYPE_RINGTONE, "Ringtone set successfully");
    }

    @Test
    public void setsTheToneAsAlarm() throws Exception {
        assertSetAs(R.id.alarm, RingtoneManager.TYPE_ALARM, "Alarm tone set successfully");
    }

    @Test
    public void setsTheToneAsNotification() throws Exception {
        assertSetAs(R.id.notification, RingtoneManager.TYPE_NOTIFICATION, "Notification tone set successfully");
    }

    @Test
    public void shareOpensAChooserWithTheAppsText() {
        DetailActivity activity = open(0);
        // The contact button must open a chooser around an ACTION_SEND intent; its text only has
        // to contain the app's package id, so the rest of the wording may change.
        activity.findViewById(R.id.contact).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ralrolin.hinditvserialringtone"));
    }

    @Test
    public void asksForThePermissionAndOnAGrantOpensWriteSettings() {
        DetailActivity activity = open(0);
        // The host's part: the user has not given the app write-settings access.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The storage permission request is read right after open() with no click, so it is made
        // while the screen opens; write-settings access is revoked only after that, so the check
        // that leads to the settings screen must run when the grant arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A grant on request code 1 must start the system write-settings screen, aimed at this app
        // through a package: URI.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }
}
