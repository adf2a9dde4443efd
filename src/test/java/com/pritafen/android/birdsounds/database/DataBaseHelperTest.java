/*
 * Tests DataBaseHelper against a Robolectric application, so its SQLite database runs in the JVM.
 * Before each test, three birds go into the animal table, and each test reads them back through
 * the helper's queries. The queries cover type, name, sound, image, favourites and the single
 * settings row. Assertions on image lists check both which rows come back and their order.
 */
package com.pritafen.android.birdsounds.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pritafen.android.birdsounds.Animals;
import com.pritafen.android.birdsounds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * These string resource ids are stored as the type values, so a bird can carry SONG or PREY in
     * any of its type columns.
     */
    static final int SONG = R.string.songbirds, PREY = R.string.birdsofprey;

    DataBaseHelper db;
    /**
     * These are the row ids returned by insertAnimal; the first test pins them to 1, 2 and 3,
     * which holds only while each test starts with an empty table.
     */
    int robin, wren, owl;

    @Before
    public void fill() {
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        robin = db.insertAnimal(new Animals(R.string.robin, "robin", R.raw.robin, 0, SONG));
        // The wren holds SONG, PREY and SONG across its three type columns, while the owl holds
        // PREY, 0 and SONG, so only SONG spans all three birds.
        wren = db.insertAnimal(new Animals(R.string.wren, "wren", R.raw.wren, 0, SONG, PREY, SONG));
        owl = db.insertAnimal(new Animals(R.string.owl, "owl", R.raw.owl, 0, PREY, 0, SONG));
    }

    /**
     * Keeping query order lets one list comparison check both the rows returned and their order.
     */
    static List<String> images(ArrayList<Animals> animals) {
        List<String> images = new ArrayList<String>();
        for (Animals a : animals) {
            images.add(a.mImage);
        }
        return images;
    }

    @Test
    public void selectsByImageNameAndTypeColumns() {
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(robin, wren, owl));
        Animals a = db.selectAnimalsImage("wren").get(0);
        assertEquals(R.string.wren, a.mName);
        assertEquals(R.raw.wren, a.mSound);
        assertEquals("", a.mFav);
        assertEquals(Arrays.asList("robin", "wren", "owl"), images(db.selectAllAnimals(0)));
        assertEquals(3, db.selectAllAnimals(1).size());
        assertEquals(Arrays.asList("owl"), images(db.selectOneAnimals(0, R.string.owl)));
        assertEquals(Arrays.asList("owl"), images(db.selectAnimalsVoice(R.string.owl)));
        // The String overload returns the matching bird's name id, and 0 when no row matches.
        assertEquals(R.string.owl, db.selectAnimalsVoice("Owl"));
        assertEquals(0, db.selectAnimalsVoice("Penguin"));

        // every column of type, type2 and type3 counts, except in the count and the random list
        assertEquals(Arrays.asList("robin", "wren", "owl"), images(db.selectAnimals(SONG)));
        assertEquals(Arrays.asList("wren", "owl"), images(db.selectAnimals(PREY)));
        // With R.string.allanimas, robin and owl come back but the wren does not.
        assertEquals(Arrays.asList("robin", "owl"), images(db.selectAnimals(R.string.allanimas)));
        // Only robin and wren hold SONG in their first type column, giving 2, while owl's SONG
        // sits in its third.
        assertEquals(2, db.countAnimals(SONG));
        assertEquals(2, db.selectAnimalsTypeRandom(SONG).size());
        assertEquals(3, db.selectAnimalsRandom());
    }

    @Test
    public void positionIsTheMatchingRowsIdPerListOrZero() {
        assertEquals(wren, db.selectPositionAnimals("wren", 0, 0));
        assertEquals(owl, db.selectPositionAnimals("owl", SONG, 0));
        assertEquals(0, db.selectPositionAnimals("robin", PREY, 0));
        // With the last argument 1, the wren only matches once it is marked as a favourite.
        assertEquals(0, db.selectPositionAnimals("wren", PREY, 1));
        db.updateAnimal(new Animals(R.string.wren, "1"));
        assertEquals(wren, db.selectPositionAnimals("wren", PREY, 1));
    }

    @Test
    public void favouritesAreMarkedByNameAndDeletedWhole() {
        db.updateAnimal(new Animals(R.string.owl, "1"));
        db.updateAnimal(new Animals(R.string.robin, "1"));
        assertEquals(Arrays.asList("robin", "owl"), images(db.selectAllFav()));
        assertEquals(2, db.selectAllFavSlideShow().size());
        assertEquals(1, db.selectAnimalsFav(R.string.owl, 1));
        db.updateAnimal(new Animals(R.string.owl, "0"));
        assertEquals(1, db.selectAnimalsFav(R.string.owl, 0));
        assertEquals(Arrays.asList("robin"), images(db.selectAllFav()));

        // Only robin is still marked at this point, so wren and owl remain.
        db.deleteAllFav();
        assertEquals(Arrays.asList("wren", "owl"), images(db.selectAllAnimals(0)));
        db.deleteAnimal(wren);
        assertEquals(Arrays.asList("owl"), images(db.selectAllAnimals(0)));
        db.deleteAllAnimals();
        assertTrue(db.selectAllAnimals(0).isEmpty());
    }

    @Test
    public void settingsRowHoldsLockSlideshowRandomAndRate() {
        assertTrue(db.selectAnimalsClose().isEmpty());
        db.insertAnimalClose();
        Animals row = db.selectAnimalsClose().get(0);
        // The settings row starts with 4 for lock, slideshow and random, and 0 for rate.
        assertEquals(Arrays.asList(4, 4, 4, 0), Arrays.asList(row.mClose, row.mCam, row.mRandom, row.mRate));

        // This sets lock 0, slideshow 4 and random 0, and updateAnimalRate then sets rate to 1.
        db.updateAnimalClose(new Animals("", 0, 4, 0));
        db.updateAnimalRate();
        row = db.selectAnimalsClose().get(0);
        assertEquals(Arrays.asList(0, 4, 0, 1), Arrays.asList(row.mClose, row.mCam, row.mRandom, row.mRate));
        // updateConf resets rate to 0 and keeps a single settings row.
        db.updateConf(new Animals(2, SONG, new ArrayList<String>(Arrays.asList("wren"))));
        assertEquals(0, db.selectAnimalsClose().get(0).mRate);
        assertEquals(1, db.selectAnimalsClose().size());

        // the animal table's cam and random columns are written for every bird
        assertEquals(0, db.selectAnimalsCam());
        // Naming only the owl still raises the count from 0 to 3.
        db.updateAnimalCam(new Animals(1, 0, R.string.owl));
        assertEquals(3, db.selectAnimalsCam());
        db.updateAnimalRandom(new Animals(1, R.string.owl));
        assertEquals(3, db.selectAnimalsCam());
    }

    @Test
    public void upgradeRebuildsBothTablesEmpty() {
        db.insertAnimalClose();
        // Upgrading from version 2 to 3 leaves both tables empty.
        db.onUpgrade(db.getWritableDatabase(), 2, 3);
        assertTrue(db.selectAllAnimals(0).isEmpty());
        assertTrue(db.selectAnimalsClose().isEmpty());
    }
}
