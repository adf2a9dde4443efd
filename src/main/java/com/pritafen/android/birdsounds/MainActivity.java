/*
 * Seeds the bird table with five birds and one settings row when it holds no bird yet, then shows
 * the titles of TYPES in a ListView built in code. A row tap maps its position back to TYPES.
 * openGallery then picks the query for that type, reduces the birds to their image names, and
 * starts GalleryActivity with the type, a start position of 0 and those names.
 */
package com.pritafen.android.birdsounds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pritafen.android.birdsounds.database.DataBaseHelper;

import java.util.ArrayList;

/**
 * The launcher: fills the bird database on first run, lists the categories and opens the chosen
 * one in GalleryActivity.
 */
public class MainActivity extends AppCompatActivity {

    public static final String EXTRAselectGallery = "selectGallery";

    // All birds, favourites, then each bird category; a category's type is its name's string id
    private static final int[] TYPES = {R.string.allanimas, R.string.favorites, R.string.songbirds,
            R.string.birdsofprey};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBaseHelper db = new DataBaseHelper(getBaseContext());
        // The seed runs only while selectAllAnimals(0) finds no bird, so later launches keep the
        // five birds and the single settings row instead of adding copies.
        if (db.selectAllAnimals(0).isEmpty()) {
            // Arguments as the rest of this code uses them: the name's string id, the image name
            // that openGallery passes on through mImage, the sound resource, 0, and the category
            // id that selectAnimals(type) matches.
            db.insertAnimal(new Animals(R.string.robin, "robin", R.raw.robin, 0, R.string.songbirds));
            db.insertAnimal(new Animals(R.string.blackbird, "blackbird", R.raw.blackbird, 0, R.string.songbirds));
            db.insertAnimal(new Animals(R.string.wren, "wren", R.raw.wren, 0, R.string.songbirds));
            db.insertAnimal(new Animals(R.string.owl, "owl", R.raw.owl, 0, R.string.birdsofprey));
            db.insertAnimal(new Animals(R.string.falcon, "falcon", R.raw.falcon, 0, R.string.birdsofprey));
            // the settings row: lock, slideshow and random all off
            db.insertAnimalClose();
        }

        // Titles keep TYPES order, so the listener's row position i indexes TYPES[i] again.
        String[] titles = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            titles[i] = getString(TYPES[i]);
        }
        // No layout file is used; the list is the content view itself, which
        // AppTestBase.categories finds as the first child of android.R.id.content.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGallery(TYPES[position]);
            }
        });
        setContentView(list);
    }

    /**
     * The all-birds id reads every bird and the favourites id reads the marked ones; any other id
     * is taken as a category, so R.string.songbirds gives robin, blackbird and wren in insert
     * order.
     */
    private void openGallery(int type) {
        DataBaseHelper db = new DataBaseHelper(getBaseContext());
        ArrayList<Animals> animals;
        if (type == R.string.allanimas) {
            animals = db.selectAllAnimals(0);
        } else if (type == R.string.favorites) {
            animals = db.selectAllFav();
        } else {
            animals = db.selectAnimals(type);
        }
        if (animals.isEmpty()) {
            // the gallery needs at least one bird: an empty list (Favourites at first) stays here
            Toast.makeText(this, R.string.noresult, Toast.LENGTH_SHORT).show();
            return;
        }
        // This order becomes the gallery's page order.
        ArrayList<String> images = new ArrayList<String>();
        for (Animals a : animals) {
            images.add(a.mImage);
        }

        Intent intent = new Intent(this, GalleryActivity.class);
        // The tests read these three extras back as "type", "position" and "images".
        intent.putExtra(GalleryActivity.EXTRA_NAME2, type);
        intent.putExtra(GalleryActivity.EXTRA_NAME3, 0);
        intent.putStringArrayListExtra(GalleryActivity.EXTRA_NAME, images);
        startActivity(intent);
    }
}
