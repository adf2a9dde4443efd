/*
 * Drives the gallery's modes as a user would: slideshow, random order, voice search, ringtones,
 * volume and rotation. Where a mode ends in a process exit, AppTestBase.relaunch catches it and
 * returns the intent sent just before, and show starts the next gallery on that intent. The nested
 * Provider is registered under the media and contacts authorities so the ringtone tests can read
 * back what the gallery wrote.
 */
package com.pritafen.android.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class GalleryModesTest extends AppTestBase {

    /** Keeps what is written to it, as a phone's media and contacts providers do. */
    public static class Provider extends ContentProvider {
        /**
         * Holds each insert and update in call order; insert answers with the list size as the new
         * id, so the first written row's URI ends in 1 and the second in 2.
         */
        final ArrayList<ContentValues> written = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row: the URI's last segment, then "Ann" and 1, in the
            // caller's column order. MatrixCursor.addRow rejects it unless the projection has
            // exactly three columns.
            MatrixCursor contact = new MatrixCursor(projection);
            contact.addRow(new Object[] {uri.getLastPathSegment(), "Ann", 1});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            written.add(values);
            return ContentUris.withAppendedId(uri, written.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are recorded like inserts, so values written into an existing contact also
            // land in written.
            written.add(values);
            return 1;
        }
    }

    /**
     * The camera tap saves mCam as 0, View.VISIBLE. Each 10 s wait relaunches on a list starting
     * at the next bird: robin leads to blackbird and wren, then to wren and robin. Stopping on
     * blackbird relaunches with all three from there and saves 4, View.INVISIBLE.
     */
    @Test
    public void slideshowRelaunchesOnTheNextBirdsUntilStopped() {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        tap(gallery, R.id.camera);
        assertEquals(0, settings(gallery).mCam);
        assertTrue(visible(gallery, R.id.camerastop));
        Intent next = relaunch(gallery, () -> idleFor(10000));
        assertEquals(R.string.songbirds, next.getSerializableExtra("type"));
        assertEquals(Arrays.asList("blackbird", "wren"), next.getStringArrayListExtra("images"));

        GalleryActivity relaunched = show(next);
        assertEquals(Arrays.asList("wren", "robin"),
                relaunch(relaunched, () -> idleFor(10000)).getStringArrayListExtra("images"));

        // The relaunched gallery was used up by its exit, so the same intent is shown again for a
        // fresh gallery resting on blackbird.
        GalleryActivity onBlackbird = show(next);
        Intent stopped = relaunch(onBlackbird, () -> onBlackbird.findViewById(R.id.camerastop).performClick());
        assertEquals(Arrays.asList("blackbird", "wren", "robin"), stopped.getStringArrayListExtra("images"));
        assertEquals(4, settings(gallery).mCam);
    }

    /**
     * The swipe comes 5 s into a 10 s wait; an unrestarted wait would relaunch about 5 s after it,
     * so the 7000 ms floor tells the two apart. The swipe reached blackbird, so the relaunch
     * starts at wren.
     */
    @Test
    public void aSwipeDuringTheSlideshowRestartsItsWait() {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        tap(gallery, R.id.camera);
        idleFor(5000);
        tap(gallery, R.id.arrowr);
        // A one-element array lets the lambda advance the counter; the step that ends in the exit
        // skips its increment, so waited holds the time before that last 500 ms step.
        long[] waited = {0};
        Intent next = relaunch(gallery, () -> {
            for (; waited[0] < 20000; waited[0] += 500) {
                idleFor(500);
            }
        });
        assertTrue("relaunched " + waited[0] + " ms after the swipe", waited[0] >= 7000);
        assertEquals(Arrays.asList("wren", "robin"), next.getStringArrayListExtra("images"));
    }

    @Test
    public void randomOrderPicksArrowTargetsAtRandomUntilStopped() {
        GalleryActivity gallery = openGallery(ALL);
        tap(gallery, R.id.random);
        assertEquals(0, settings(gallery).mRandom);
        boolean inOrder = true;
        Set<Integer> reached = new HashSet<Integer>();
        // Taps up to 100 times, stopping once a step broke (from + 1) % 5, the in-order step with
        // its wrap from 4 to 0, and all five birds were reached.
        for (int i = 0; i < 100 && (inOrder || reached.size() < 5); i++) {
            int from = gallery._pager.getCurrentItem();
            tap(gallery, R.id.arrowr);
            inOrder &= gallery._pager.getCurrentItem() == (from + 1) % 5;
            reached.add(gallery._pager.getCurrentItem());
        }
        assertTrue(!inOrder);
        // every bird can be drawn, the last one too
        assertEquals(5, reached.size());

        tap(gallery, R.id.stoprandom);
        assertEquals(4, settings(gallery).mRandom);
        // Six taps over five birds cross the wrap from 4 to 0 at least once.
        for (int i = 0; i < 6; i++) {
            int from = gallery._pager.getCurrentItem();
            tap(gallery, R.id.arrowr);
            assertEquals((from + 1) % 5, gallery._pager.getCurrentItem());
        }
    }

    /** Puts another app on the phone whose activity answers the intent. */
    static void install(Intent intent, String packageName, String activity) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /**
     * Taps the mic, answers the recogniser intent with RESULT_OK and the one heard phrase in
     * EXTRA_RESULTS, and returns the intent the gallery starts in reply.
     */
    Intent speak(GalleryActivity gallery, String heard) {
        tap(gallery, R.id.mic);
        Intent recogniser = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList(heard)));
        shadowOf(gallery).receiveResult(recogniser, Activity.RESULT_OK, result);
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void voiceSearchOpensTheNamedBirdOrKeepsTheList() {
        GalleryActivity gallery = openGallery(ALL);
        // a phone with no speech recogniser only says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(gallery, R.id.mic);
        assertEquals("Recognizer Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        install(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "speech", "Recogniser");
        Intent found = speak(gallery, "owl");
        assertEquals(Arrays.asList("owl"), found.getStringArrayListExtra("images"));
        assertEquals("Owl", text(show(found), R.id.name));

        GalleryActivity onFalcon = openGallery(BIRDS_OF_PREY);
        tap(onFalcon, R.id.arrowr);
        // Falcon is current when nothing matches, so the test expects a No result toast and a
        // relaunch on the same list opening on Falcon.
        Intent none = speak(onFalcon, "albatross");
        assertEquals("No result", latestToast());
        assertEquals(Arrays.asList("owl", "falcon"), none.getStringArrayListExtra("images"));
        assertEquals("Falcon", text(show(none), R.id.name));

        // The test expects the capitalised "Falcon" to find the falcon under a French default
        // locale; the finally block puts English back for later tests.
        Locale english = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            assertEquals(Arrays.asList("falcon"), speak(openGallery(ALL), "Falcon").getStringArrayListExtra("images"));
        } finally {
            Locale.setDefault(english);
        }
    }

    /**
     * Ungranted, the first hold only asks for storage and contacts access and opens no dialog;
     * after the grant each hold opens a four-row list whose rows 1 to 3 map to types[choice - 1].
     */
    @Test
    public void bellAsksForPermissionsThenSetsTheSongAsEachDefault() {
        Provider media = Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
        GalleryActivity gallery = openGallery(BIRDS_OF_PREY);
        hold(gallery, R.id.notif);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(gallery).getLastRequestedPermission().requestedPermissions));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        // Worked case: choice 2 must be Provider's second write, id 2, so the notification default
        // ends in 2; each choice is expected to add exactly one write.
        for (int choice = 1; choice <= 3; choice++) {
            hold(gallery, R.id.notif);
            ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(4, choices.getCount());
            shadowOf(choices).performItemClick(choice);
            Uri song = RingtoneManager.getActualDefaultRingtoneUri(gallery, types[choice - 1]);
            assertEquals(MediaStore.AUTHORITY, song.getAuthority());
            assertEquals("" + choice, song.getLastPathSegment());
        }
        // The copy must match the raw owl resource in length, and its path must be the DATA value
        // of the first media row.
        File copy = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/owl.mp3");
        assertEquals(gallery.getResources().openRawResourceFd(R.raw.owl).getLength(), copy.length());
        assertEquals(copy.getAbsolutePath(), media.written.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Done", latestToast());
    }

    /**
     * Row 0 starts a contact pick that the installed picker resolves. The picked URI names contact
     * 7, and the first values written to the contacts provider must set CUSTOM_RINGTONE to the
     * robin copy's path.
     */
    @Test
    public void bellSetsTheSongAsAPickedContactsRingtone() {
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
        Provider contacts = Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        install(new Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE), "contacts", "Picker");

        GalleryActivity gallery = openGallery(SONGBIRDS);
        hold(gallery, R.id.notif);
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/robin.mp3").getAbsolutePath(),
                contacts.written.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE));
    }

    /**
     * From 5, volume down gives 4 and shows the bar, up restores 5, and 5 s idle hides it. A
     * speaker tap shows it; progress 0 sets volume 0, and 2 s later speakeroff shows in place of
     * speakeron.
     */
    @Test
    public void volumeKeysAndTheSeekBarSetTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int volume = 5;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        GalleryActivity gallery = openGallery(SONGBIRDS);
        SeekBar bar = (SeekBar) gallery.findViewById(R.id.seekBar1);
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(visible(gallery, R.id.seekBar1));
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idleFor(5000);
        assertTrue(!visible(gallery, R.id.seekBar1));

        tap(gallery, R.id.speakeron);
        assertTrue(visible(gallery, R.id.seekBar1));
        bar.setProgress(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idleFor(2000);
        assertTrue(visible(gallery, R.id.speakeroff));
        assertTrue(!visible(gallery, R.id.speakeron));
    }

    /**
     * Rotating on blackbird relaunches from blackbird. A fresh landscape gallery then waits for
     * Glide; sorting makes the width check ignore the pager's child order, and the nonzero minimum
     * shows every picture decoded.
     */
    @Test
    public void rotationRelaunchesAroundTheCurrentBirdWithItsLandscapePicture() throws Exception {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        tap(gallery, R.id.arrowr);
        Configuration landscape = new Configuration(gallery.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Intent rotated = relaunch(gallery, () -> controller.configurationChange(landscape));
        assertEquals(Arrays.asList("blackbird", "wren", "robin"), rotated.getStringArrayListExtra("images"));

        RuntimeEnvironment.setQualifiers("land");
        GalleryActivity inLandscape = show(choose(startApp(), SONGBIRDS));
        awaitPictures(inLandscape);
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++) {
            widths[i] = ((SubsamplingScaleImageView) inLandscape._pager.getChildAt(i).findViewById(R.id.image)).getSWidth();
        }
        Arrays.sort(widths);
        assertEquals("[48, 48, 64]", Arrays.toString(widths));
        assertNotEquals(0, widths[0]);
    }
}
