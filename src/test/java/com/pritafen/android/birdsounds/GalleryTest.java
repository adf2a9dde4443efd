/*
 * Covers everyday gallery use: moving between birds by arrows, thumbnails and drags with
 * wrap-around at both ends, the sound each page plays and replays, favourites, the padlock, hint
 * toasts and the back key. Each test opens a category through the launcher, acts on the gallery's
 * views, and reads its pager, media player and saved settings row.
 */
package com.pritafen.android.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pritafen.android.birdsounds.database.DataBaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GalleryTest extends AppTestBase {

    /**
     * Fakes a drag in ten equal steps 10 ms apart, then settles the scroll; -200 moves 20 pixels
     * left per step and reaches the next page.
     */
    static void drag(GalleryActivity gallery, float dx) {
        gallery._pager.beginFakeDrag();
        for (int step = 0; step < 10; step++) {
            gallery._pager.fakeDragBy(dx / 10);
            idleFor(10);
        }
        gallery._pager.endFakeDrag();
        settle(gallery);
    }

    /**
     * Fails unless the gallery's current player has started, and returns the raw resource it
     * plays.
     */
    static int playingSound(GalleryActivity gallery) {
        ShadowMediaPlayer player = shadowOf(gallery.mp);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        return player.getSourceResId();
    }

    @Test
    public void browseShowsEachBirdAndWrapsAtBothEnds() throws Exception {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        // Three songbirds give three pages and three thumbnails; awaitPictures waits for Glide
        // before any drawable is checked.
        assertEquals(3, gallery._pager.getAdapter().getCount());
        assertEquals(3, gallery._thumbnails.getChildCount());
        awaitPictures(gallery);
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) gallery._thumbnails.getChildAt(i)).getDrawable());
            View page = gallery._pager.getChildAt(i);
            assertTrue(((SubsamplingScaleImageView) page.findViewById(R.id.image)).getSWidth() > 0);
        }

        tap(gallery, R.id.arrowr);
        assertEquals("Blackbird", text(gallery, R.id.name));
        // From blackbird two taps pass wren and wrap to page 0; a left tap from 0 wraps to page 2.
        tap(gallery, R.id.arrowr);
        tap(gallery, R.id.arrowr);
        assertEquals(0, gallery._pager.getCurrentItem());
        tap(gallery, R.id.arrowl);
        assertEquals(2, gallery._pager.getCurrentItem());
        assertEquals("Wren", text(gallery, R.id.name));

        gallery._thumbnails.getChildAt(1).performClick();
        settle(gallery);
        assertEquals("Blackbird", text(gallery, R.id.name));
        drag(gallery, -200);
        assertEquals("Wren", text(gallery, R.id.name));
        // Dragging on from wren, page 2, wraps to robin, page 0, and dragging back wraps to wren.
        drag(gallery, -200);
        assertEquals(0, gallery._pager.getCurrentItem());
        assertEquals("Robin", text(gallery, R.id.name));
        drag(gallery, 200);
        assertEquals(2, gallery._pager.getCurrentItem());
        assertEquals("Wren", text(gallery, R.id.name));
    }

    @Test
    public void eachPagePlaysItsBirdAndATapOrAShakeReplaysIt() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the gallery opens, so the gallery can find one when it
        // starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GalleryActivity gallery = openGallery(BIRDS_OF_PREY);
        assertEquals(R.raw.owl, playingSound(gallery));
        MediaPlayer owl = gallery.mp;
        tap(gallery, R.id.arrowr);
        assertEquals(R.raw.falcon, playingSound(gallery));
        // the page it leaves lets its player go
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(owl).getState());

        MediaPlayer before = gallery.mp;
        View picture = gallery._pager.getChildAt(1).findViewById(R.id.image);
        // While isplaying is true a tap keeps the same player; once false, the tap builds a new
        // player for the falcon.
        gallery.isplaying = true;
        picture.performClick();
        assertSame(before, gallery.mp);
        gallery.isplaying = false;
        picture.performClick();
        assertNotSame(before, gallery.mp);
        assertEquals(R.raw.falcon, playingSound(gallery));

        before = gallery.mp;
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The test expects a z reading of 10 to leave the player and 30 to replace it, so the
        // shake threshold lies between.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 10}).build());
        assertSame(before, gallery.mp);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 30}).build());
        assertNotSame(before, gallery.mp);
        assertEquals(R.raw.falcon, playingSound(gallery));
    }

    @Test
    public void heartMarksTheBirdAndTheStateComesBackWithItsPage() {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        DataBaseHelper db = new DataBaseHelper(gallery);
        // Robin is marked, so selectAnimalsFav(R.string.robin, 1) gives 1; blackbird is marked
        // then unmarked, wren marked, and the wrap back to robin shows its mark, leaving
        // favourites robin and wren.
        tap(gallery, R.id.btn_fav);
        assertEquals(1, db.selectAnimalsFav(R.string.robin, 1));
        assertTrue(visible(gallery, R.id.btn_favR));
        tap(gallery, R.id.arrowr);
        assertTrue(visible(gallery, R.id.btn_fav));
        tap(gallery, R.id.btn_fav);
        tap(gallery, R.id.btn_favR);
        assertEquals(1, db.selectAnimalsFav(R.string.blackbird, 0));
        assertTrue(visible(gallery, R.id.btn_fav));
        tap(gallery, R.id.arrowr);
        tap(gallery, R.id.btn_fav);
        tap(gallery, R.id.arrowr);
        assertEquals("Robin", text(gallery, R.id.name));
        assertTrue(visible(gallery, R.id.btn_favR));

        assertEquals(Arrays.asList("robin", "wren"), choose(startApp(), FAVOURITES).getStringArrayListExtra("images"));
    }

    @Test
    public void padlockLocksTheScreenUntilHeldAgainAcrossRelaunches() {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        // Holding the open padlock locks: controls hide and mClose saves 0, View.VISIBLE; back
        // then only shows a toast, starting nothing and leaving the gallery open.
        hold(gallery, R.id.padlock_open);
        assertEquals("Locked: hold the padlock to unlock", latestToast());
        assertTrue(visible(gallery, R.id.padlock_closed));
        for (int id : new int[] {R.id.padlock_open, R.id.camera, R.id.random, R.id.notif, R.id.speakeron, R.id.name}) {
            assertTrue(!visible(gallery, id));
        }
        assertEquals(0, settings(gallery).mClose);

        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Screen locked", latestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(!gallery.isFinishing());

        // A new gallery reads the saved lock and opens locked; holding the closed padlock unlocks
        // and saves 4, View.INVISIBLE.
        GalleryActivity again = openGallery(SONGBIRDS);
        assertTrue(visible(again, R.id.padlock_closed));
        assertTrue(!visible(again, R.id.notif));

        hold(again, R.id.padlock_closed);
        for (int id : new int[] {R.id.padlock_open, R.id.camera, R.id.random, R.id.notif, R.id.name}) {
            assertTrue(visible(again, id));
        }
        assertTrue(!visible(again, R.id.padlock_closed));
        assertEquals(4, settings(again).mClose);
    }

    @Test
    public void hintsShowOnTapButNotAgainWithinFourSeconds() throws Exception {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        tap(gallery, R.id.padlock_open);
        assertEquals("Hold the padlock to lock or unlock the screen", latestToast());
        tap(gallery, R.id.notif);
        assertEquals("Hold the bell to use this sound as a ringtone", latestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // A repeat within four seconds shows nothing; the test sleeps on the wall clock, since
        // RepeatSafeToast's hold-back is expected to follow real time.
        tap(gallery, R.id.padlock_open);
        assertEquals(2, ShadowToast.shownToastCount());
        Thread.sleep(4100);
        tap(gallery, R.id.padlock_open);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Hold the padlock to lock or unlock the screen", latestToast());
    }

    @Test
    public void backSavesTheStatesAndReturnsToTheCategories() {
        GalleryActivity gallery = openGallery(SONGBIRDS);
        tap(gallery, R.id.random);
        // Back with random on starts MainActivity with EXTRAselectGallery 1, finishes the gallery,
        // and saves VISIBLE for random and INVISIBLE for lock and slideshow.
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra(MainActivity.EXTRAselectGallery, 0));
        assertTrue(gallery.isFinishing());
        Animals saved = settings(gallery);
        assertEquals(View.VISIBLE, saved.mRandom);
        assertEquals(View.INVISIBLE, saved.mClose);
        assertEquals(View.INVISIBLE, saved.mCam);
    }
}
