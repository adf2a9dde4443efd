package com.pritafen.android.birdsounds;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pritafen.android.birdsounds.database.DataBaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

/** Starts the app as a user does: from its launcher, through a category, into the gallery. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String PKG = "com.pritafen.android.birdsounds";
    /**
     * Row indexes of MainActivity's category list, in its TYPES order.
     */
    static final int ALL = 0, FAVOURITES = 1, SONGBIRDS = 2, BIRDS_OF_PREY = 3;

    ActivityController<GalleryActivity> controller;

    @Before
    public void setUpHost() throws Exception {
        // Robolectric's MediaPlayer prepares only the sounds it is told about
        for (int sound : new int[] {R.raw.robin, R.raw.blackbird, R.raw.wren, R.raw.owl, R.raw.falcon}) {
            // Each sound gets a length of 10000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PKG + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        // RepeatSafeToast's times are static: a hint an earlier test showed would still be held back
        Field lastShown = RepeatSafeToast.class.getDeclaredField("lastShown");
        lastShown.setAccessible(true);
        ((Map<?, ?>) lastShown.get(null)).clear();
        // Glide lives for the whole process: a load left running by an earlier test would hold this
        // test's load of the same picture, and its result went with that test's main looper
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    MainActivity startApp() {
        // Going through the launch intent means the manifest's launcher entry is what starts
        // MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PKG);
        // setup() runs create, start and resume, so onCreate's seeding is done on return.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static ListView categories(MainActivity main) {
        // MainActivity sets the ListView itself as content, so it is the first child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Chooses a category row and returns the intent MainActivity sends. */
    Intent choose(MainActivity main, int row) {
        shadowOf(categories(main)).performItemClick(row);
        // Null when the click started nothing, as for an empty Favourites list.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A fresh launcher each time; the seeded database stays for the rest of the test.
     */
    GalleryActivity openGallery(int row) {
        return show(choose(startApp(), row));
    }

    /** Starts the gallery on an intent and lets it lay out, as a phone does before anyone taps. */
    GalleryActivity show(Intent intent) {
        controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        GalleryActivity gallery = controller.get();
        // Layout is asked for again and run by idle() so the pager has built its pages before the
        // test reads them.
        gallery._pager.requestLayout();
        idle();
        return gallery;
    }

    static void tap(GalleryActivity gallery, int id) {
        gallery.findViewById(id).performClick();
        settle(gallery);
    }

    static void hold(GalleryActivity gallery, int id) {
        gallery.findViewById(id).performLongClick();
        idle();
    }

    static boolean visible(GalleryActivity gallery, int id) {
        return gallery.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for Glide, which loads on its own threads, to hand every page its picture. */
    static void awaitPictures(GalleryActivity gallery) throws InterruptedException {
        ViewGroup thumbnails = gallery._thumbnails;
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            // At most 100 waits of 50 ms, about 5 s per thumbnail; a picture still missing is left
            // for the assertion to report.
            for (int wait = 0; wait < 100 && ((ImageView) thumbnails.getChildAt(i)).getDrawable() == null; wait++) {
                Thread.sleep(50);
                idle();
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws frames until the pager's scroll has settled: the host draws none by itself. */
    static void settle(GalleryActivity gallery) {
        // 50 frames of 16 ms, about 0.8 s of looper time, with computeScroll moving the pager each
        // frame.
        for (int frame = 0; frame < 50; frame++) {
            idleFor(16);
            gallery._pager.computeScroll();
        }
        idle();
    }

    /** The saved lock, slideshow and random states. */
    static Animals settings(Activity activity) {
        // The one row selectAnimalsClose returns; get(0) fails if none was seeded.
        return new DataBaseHelper(activity).selectAnimalsClose().get(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String latestToast() {
        // These toasts carry their own layout, so the text comes from its texttoast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast)).getText().toString();
    }

    /** Runs an action that ends in startIntent's System.exit(0) and returns the relaunch intent. */
    static Intent relaunch(Activity activity, Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // Only exit is refused; every other permission check passes so the test keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only if the action returned without calling System.exit.
            fail("the gallery did not relaunch");
        } catch (SecurityException exited) {
            // the process would end here; the intent sent just before is what the phone starts
        } finally {
            // Restored in finally so later tests run without the exit guard.
            System.setSecurityManager(previous);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
