/*
 * Starts the app through its launch intent and checks what MainActivity leaves: the seeded rows,
 * the four category titles and the intent a category row sends, then follows songbirds into the
 * gallery. Another test starts the app twice to show the seed is written once. The last reads the
 * gallery's banner and screen-view log lines.
 */
package com.pritafen.android.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.pritafen.android.birdsounds.database.DataBaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherFillsTheDatabaseListsCategoriesAndOpensTheChosenOne() {
        MainActivity main = startApp();
        DataBaseHelper db = new DataBaseHelper(main);
        // Five seeded birds plus the one settings row that selectAnimalsClose reads.
        assertEquals(5, db.selectAllAnimals(0).size());
        assertEquals(1, db.selectAnimalsClose().size());

        ListView list = categories(main);
        assertEquals(4, list.getCount());
        String categories = "";
        // Joins the titles with ", " between rows but none after the last.
        for (int i = 0; i < list.getCount(); i++) {
            categories += list.getItemAtPosition(i) + (i + 1 < list.getCount() ? ", " : "");
        }
        assertEquals("All birds, Favourites, Songbirds, Birds of prey", categories);

        Intent intent = choose(main, SONGBIRDS);
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The int extras come back boxed, so they compare as Integer values against the expected
        // ints.
        assertEquals(R.string.songbirds, intent.getSerializableExtra("type"));
        assertEquals(0, intent.getSerializableExtra("position"));
        assertEquals(Arrays.asList("robin", "blackbird", "wren"), intent.getStringArrayListExtra("images"));

        GalleryActivity gallery = show(intent);
        assertEquals("Robin", text(gallery, R.id.name));
        System.out.println("MainActivity lists: " + categories);
        System.out.println("Songbirds chosen; the gallery shows " + text(gallery, R.id.name) + ", page 1 of "
                + gallery._pager.getAdapter().getCount());
    }

    @Test
    public void laterStartsKeepTheDatabaseAndEachListHasItsBirds() {
        // The first start seeds the table; the second must find it non-empty and add nothing, so
        // the counts stay 5 and 1.
        startApp();
        MainActivity main = startApp();
        DataBaseHelper db = new DataBaseHelper(main);
        assertEquals(5, db.selectAllAnimals(0).size());
        assertEquals(1, db.selectAnimalsClose().size());
        assertEquals(Arrays.asList("robin", "blackbird", "wren", "owl", "falcon"),
                choose(main, ALL).getStringArrayListExtra("images"));
        assertEquals(Arrays.asList("owl", "falcon"), choose(main, BIRDS_OF_PREY).getStringArrayListExtra("images"));
        // no favourite yet: the launcher stays on its list and says so
        assertNull(choose(main, FAVOURITES));
        assertEquals("No result", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryRequestsItsBannerAndSendsItsScreenViewOnResume() {
        openGallery(ALL);
        // The test expects one log line under the AdView tag and a first Tracker line that names
        // the gallery screen and a screenview hit.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Image~Gallery"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screenview"));
    }
}
