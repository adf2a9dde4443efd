/*
 * Keeps an SQLite store with two tables: an animal catalog (one row per animal, holding its types,
 * image, name and sound ids and favorite flag) and a single-purpose settings table read back
 * through selectAnimalsClose. Every public method opens the database, runs one statement or query,
 * copies any cursor rows into fresh Animals objects, and closes the database before returning, so
 * no connection or cursor outlives a call. Settings updates use an "id != 0" filter, so they
 * rewrite every settings row rather than one chosen row, and insertAnimalClose must have seeded at
 * least one row for them to change anything.
 */
package com.pritafen.android.birdsounds.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pritafen.android.birdsounds.Animals;
import com.pritafen.android.birdsounds.R;

import java.util.ArrayList;

/**
 * Wraps SQLiteOpenHelper, so the tables are created on first open and rebuilt when
 * DATABASE_VERSION rises.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 3;

	// Database Name

	private static final String DATABASE_NAME = "database_animals";

	// Table Names
	private static final String TABLE_ANIMALS = "animals";
	private static final String TABLE_CONFCHANGE = "onConfChanged";
	private ArrayList<com.pritafen.android.birdsounds.Animals> mAnimals;
	private double mKEY_ID_CITY;
	private String namebd;
	private Context mContext;
	// Common column names
	private static final String KEY_IDC = "idconf";
	private static final String KEY_POSITIONC = "positionconf";
	private static final String KEY_TYPEC = "typeconf";
	private static final String KEY_IMG = "img";
	private static final String KEY_CAM = "cam";
	private static final String KEY_RANDOM = "random";
	private static final String KEY_CLOSE = "close";
	private static final String KEY_ID = "id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_TYPE2= "type2";
	private static final String KEY_TYPE3 = "type3";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_NAME = "name";
	private static final String KEY_NAME_FR = "namefr";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_PRENONCE = "prenonce";
	private static final String KEY_FAV = "fav";

	// Table Create Statements
	// animals table create statement
	private static final String CREATE_TABLE_ANIMALS = "CREATE TABLE "
			+ TABLE_ANIMALS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TYPE
			+ " TEXT," + KEY_TYPE2 + " TEXT," + KEY_TYPE3 + " TEXT,"+ KEY_IMAGE
			+ " TEXT," + KEY_NAME+ " TEXT," + KEY_NAME_FR + " TEXT," + KEY_SOUND + " TEXT,"
			+ KEY_PRENONCE + " TEXT," + KEY_FAV+ " TEXT,"+ KEY_CAM+ " TEXT,"+ KEY_CLOSE+ " TEXT,"+ KEY_RANDOM + " TEXT)";

	/**
	 * Holds display settings; its rows are inserted without an idconf, so SQLite assigns positive
	 * row ids and the "!= 0" filters below match all of them.
	 */
	private static final String CREATE_TABLE_CONFCHANGE = "CREATE TABLE "
			+ TABLE_CONFCHANGE  + "(" + KEY_IDC + " INTEGER PRIMARY KEY," + KEY_POSITIONC
			+ " TEXT," + KEY_IMG + " TEXT," + KEY_CLOSE+ " TEXT," + KEY_CAM+ " TEXT," + KEY_RANDOM+ " TEXT," + KEY_TYPEC+ " TEXT)";

	/**
	 * The context is kept because selectAnimalsVoice(String) resolves stored name ids into text
	 * through its resources.
	 */
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_TABLE_ANIMALS);
		db.execSQL(CREATE_TABLE_CONFCHANGE);
	}

	/**
	 * Both tables are dropped and recreated, so raising the version discards every stored favorite
	 * and setting; the catalog has to be inserted again afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFCHANGE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANIMALS);

		// create new tables
		onCreate(db);
	}

	/**
	 * Overwrites the type, position and image columns of every settings row with this animal's
	 * values; the image value is stored as its text form.
	 */
	public void updateConf(Animals animal) {

		ContentValues values = new ContentValues();

		values.put(KEY_TYPEC, animal.mType);
		values.put(KEY_POSITIONC, animal.mPosition);
		values.put(KEY_IMG, String.valueOf(animal.mImageconf));

		// updating row
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(TABLE_CONFCHANGE, values, KEY_IDC + " != ?",
				new String[] { String.valueOf(0) });
		db.close();
	}

	/**
	 * Sets the favorite column on every catalog row whose name equals the animal's name, so
	 * duplicate names all change together.
	 */
	public void updateAnimal(Animals animal) {
		Log.i("lol", "update: onCreate()");

		ContentValues values = new ContentValues();

		values.put(KEY_FAV, animal.mFav);

		// updating row
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(TABLE_ANIMALS, values, KEY_NAME + " = ?",
				new String[] { String.valueOf(animal.mName) });
		db.close();
	}
	
	
	/**
	 * The "name != 0" filter matches every catalog row that has a real name id, so this applies
	 * one cam value to the whole catalog.
	 */
	public void updateAnimalCam(Animals animal) {
		Log.i("lol", "update: onCreate()");

		ContentValues values = new ContentValues();

		values.put(KEY_CAM, animal.mCam);

		// updating row
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(TABLE_ANIMALS, values, KEY_NAME + " != ?",
				new String[] { "0" });
		db.close();
	}


	/**
	 * Seeds the settings table with one row whose close, random and cam columns start at 4; each
	 * further call adds another row, and later updates then rewrite all of them alike.
	 */
	public void insertAnimalClose() {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
//onConfChanged
		values.put(KEY_CLOSE, 4);
		values.put(KEY_RANDOM, 4);
		values.put(KEY_CAM, 4);
		// insert row
		db.insert(TABLE_CONFCHANGE, null, values);
		db.close();
	}

	/**
	 * Copies the animal's close, random and cam values into every settings row; selectAnimalsClose
	 * reads the same three columns back.
	 */
	public void updateAnimalClose(Animals animal) {
		Log.i("lol", "update: onCreate()");

		ContentValues values = new ContentValues();

		values.put(KEY_CLOSE, animal.mClose);
		values.put(KEY_RANDOM, animal.mRandom);
		values.put(KEY_CAM, animal.mCam);

		// updating row
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(TABLE_CONFCHANGE, values, KEY_IDC + " != ?",
				new String[] { "0" });
		db.close();


	}
	
	/**
	 * Puts 1 into the img column of every settings row; selectAnimalsClose returns that column as
	 * mRate.
	 */
	public void updateAnimalRate() {
		Log.i("lol", "update: onCreate()");

		ContentValues values = new ContentValues();

		values.put(KEY_IMG, 1);

		// updating row
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(TABLE_CONFCHANGE, values, KEY_IDC + " != ?",
				new String[] { "0" });
		db.close();


	}
	
	
	/**
	 * Writes the random value into the catalog table, not the settings table, for every row with a
	 * nonzero name id.
	 */
	public void updateAnimalRandom(Animals animal) {
		Log.i("lol", "update: onCreate()");

		ContentValues values = new ContentValues();

		values.put(KEY_RANDOM, animal.mRandom);

		// updating row
		SQLiteDatabase db = this.getWritableDatabase();
		db.update(TABLE_ANIMALS, values, KEY_NAME + " != ?",
				new String[] { "0" });
		db.close();
	}



	/**
	 * New rows start with cam 0 and an empty favorite, so they match neither selectAnimalsCam (cam
	 * = 1) nor the favorite queries (fav = 1) until updated. The long row id from insert is
	 * narrowed to int; SQLiteDatabase.insert reports failure as -1.
	 */
	public int insertAnimal(Animals animals) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_TYPE, animals.mType);
		values.put(KEY_TYPE2, animals.mType2);
		values.put(KEY_TYPE3, animals.mType3);
		values.put(KEY_CAM, 0);
		values.put(KEY_IMAGE, animals.mImage);
		values.put(KEY_NAME, animals.mName);
		values.put(KEY_NAME_FR, animals.mNamefr);
		values.put(KEY_SOUND, animals.mSound);
		values.put(KEY_PRENONCE, animals.mPrononce);
		values.put(KEY_FAV, "");

		// insert row
		int id = (int) db.insert(TABLE_ANIMALS, null, values);
		db.close();

		return id;
	}
	
	/**
	 * Removes whole catalog rows whose favorite is 1, not just their favorite flag.
	 */
	public void deleteAllFav() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ANIMALS, KEY_FAV + " = ?", new String[] { Integer
				.toString(1) });
		db.close();
	}

	public void deleteAnimal(int idDataBase) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ANIMALS, KEY_ID + " = ?", new String[] { String
				.valueOf(idDataBase) });
		db.close();

	}

	/**
	 * Empties the catalog but leaves the settings table untouched.
	 */
	public void deleteAllAnimals() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_ANIMALS);
		db.close();
	}

	/**
	 * Counts only rows whose first type column matches; rows that carry the type only in type2 or
	 * type3 are not counted.
	 */
	public int countAnimals(int type) {
		int a = 0;

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_TYPE + "=?", new String[] { String.valueOf(type) });
		a = c.getCount();
		c.close();
		db.close();
		return a;
	}

	/**
	 * Returns the id of the last row the chosen query visits, or 0 when nothing matches. checkFav
	 * == 1 takes priority and ignores type; otherwise type 0 matches on image alone, and any other
	 * type must appear in one of the three type columns.
	 */
	public int selectPositionAnimals(String image, int type, int checkFav) {

		int position = 0;

		ArrayList<Animals> animalses = new ArrayList();
		

		SQLiteDatabase db = getReadableDatabase();
		
		if (checkFav == 1) {
			Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS
					+ " where " + KEY_IMAGE + "=? and " + KEY_FAV + "=?",
					new String[] {String.valueOf(image),String.valueOf(1)});

			if (c.moveToFirst()) {
				do {
					Animals animals = new Animals();

					position = c.getInt(c.getColumnIndex(KEY_ID));
					animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
					animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
					animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
					animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
					animalses.add(animals);

				} while (c.moveToNext());
			}
			c.close();

		
			
		} else if (type == 0) {

			// Ordering by id ascending makes the last visited row the highest id; for example,
			// rows with this image at ids 3 and 7 give a position of 7.
			Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS
					+ " where " + KEY_IMAGE + "=? ORDER by "+KEY_ID+ " ASC ", new String[] {String.valueOf(image) });

			if (c.moveToFirst()) {
				do {
					Animals animals = new Animals();

					position = c.getInt(c.getColumnIndex(KEY_ID));
					animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
					animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
					animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
					animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
					animalses.add(animals);

				} while (c.moveToNext());
			}
			c.close();

		} else {

			Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS
					+ " where  " + KEY_IMAGE + "=? and (" + KEY_TYPE + "=? or "
					+ KEY_TYPE2 + "=? " + " or " + KEY_TYPE3 + "=? )", new String[] {String.valueOf(image), String.valueOf(type),
					String.valueOf(type), String.valueOf(type) });

			if (c.moveToFirst()) {
				do {
					Animals animals = new Animals();

					position = c.getInt(c.getColumnIndex(KEY_ID));
					animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
					animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
					animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
					animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
					animalses.add(animals);

				} while (c.moveToNext());
			}
			c.close();
		}
		db.close();
		return position;
	}

	/**
	 * Name, image, pronunciation, sound and favorite are copied for each row with this image; mId
	 * is left unset.
	 */
	public ArrayList<Animals> selectAnimalsImage(String image) {

		ArrayList<Animals> animalses = new ArrayList();

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_IMAGE + "=?", new String[] { image });

		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animalses.add(animals);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return animalses;
	}

	/**
	 * A positive random shuffles the rows with SQLite's RANDOM(); the id != 0 filter keeps every
	 * row that has a real id. Otherwise rows come back in the order SQLite returns them.
	 */
	public ArrayList<Animals> selectAllAnimals(int random) {

		ArrayList<Animals> animalses = new ArrayList();
		String selectQuery;

		SQLiteDatabase db = getReadableDatabase();
		Cursor c;
		if(random>0){
			c = db.rawQuery("select * from " + TABLE_ANIMALS
					+ " where " + KEY_ID + "!=? ORDER BY RANDOM()", new String[] { String
							.valueOf(0) });

		}else{
			selectQuery = ("SELECT * FROM " + TABLE_ANIMALS);
			c = db.rawQuery(selectQuery, null);
		}


		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animals.mId = c.getInt(c.getColumnIndex(KEY_ID));
				animalses.add(animals);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return animalses;
	}

	/**
	 * Looks up a catalog row by name id; LIMIT 1 caps the result at one element, and the list is
	 * empty when the name is unknown.
	 */
	public ArrayList<Animals> selectOneAnimals(int random, int value) {

		ArrayList<Animals> animalses = new ArrayList();


		SQLiteDatabase db = getReadableDatabase();
		Cursor c ;
			c = db.rawQuery("select * from " + TABLE_ANIMALS
					+ " where " + KEY_NAME + "=? Limit 1", new String[] { String
							.valueOf(value) });

		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animalses.add(animals);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return animalses;
	}

	/**
	 * Favorites come back in ascending id order with their ids filled in, so callers can rely on a
	 * stable order between calls.
	 */
	public ArrayList<Animals> selectAllFav() {

		ArrayList<Animals> animalses = new ArrayList();

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_FAV + "=? ORDER by "+KEY_ID+ " ASC", new String[] { String
				.valueOf(1) });

		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animals.mId = c.getInt(c.getColumnIndex(KEY_ID));
				animalses.add(animals);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return animalses;
	}
	
	/**
	 * Same favorite filter without ORDER BY, so row order is left to SQLite.
	 */
	public ArrayList<Animals> selectAllFavSlideShow() {

		ArrayList<Animals> animalses = new ArrayList();

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_FAV + "=?", new String[] { String
				.valueOf(1) });

		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animals.mId = c.getInt(c.getColumnIndex(KEY_ID));
				animalses.add(animals);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return animalses;
	}

	/**
	 * The "all animals" string resource id is swapped for 0 before querying, so this selector
	 * returns the rows tagged with type 0 in any of the three type columns.
	 */
	public ArrayList<Animals> selectAnimals(int type) {
		ArrayList<Animals> animalses = new ArrayList();

		if (type == R.string.allanimas) {
			type = 0;
		}

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_TYPE + "=? or " + KEY_TYPE2 + "=? " + " or " + KEY_TYPE3 +"=? ", new String[] {
				String.valueOf(type),String.valueOf(type),String.valueOf(type) });

		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c
						.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animals.mId = c.getInt(c.getColumnIndex(KEY_ID));
				animalses.add(animals);

			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return animalses;
	}
	
	/**
	 * Only the first two type columns are checked, so a type found only in type3 is not returned
	 * here; results are shuffled and mId is not filled in.
	 */
	public ArrayList<Animals> selectAnimalsTypeRandom(int type) {
		ArrayList<Animals> animalses = new ArrayList();

		if (type == R.string.allanimas) {
			type = 0;
			
		}

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_TYPE + "=? or " + KEY_TYPE2 + "=? ORDER BY RANDOM() ", new String[] {
				String.valueOf(type),String.valueOf(type) });

		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c
						.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animalses.add(animals);

			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return animalses;
	}
	
	
	

	/**
	 * Returns how many rows have this name id and favorite value, which callers can use as a
	 * yes/no check for whether an animal is a favorite.
	 */
	public int selectAnimalsFav(int name, int fav) {
		int a = 0;

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_NAME + "=? and " + KEY_FAV + "=?", new String[] {
				String.valueOf(name), String.valueOf(fav) });
		a = c.getCount();
		c.close();
		db.close();
		return a;
	}

	/**
	 * Returns every row carrying this name id, without their ids.
	 */
	public ArrayList<Animals> selectAnimalsVoice(int name) {

		ArrayList<Animals> animalses = new ArrayList();

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_NAME + "=?", new String[] { String.valueOf(name) });

		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();
				animals.mName = c.getInt(c.getColumnIndex(KEY_NAME));
				animals.mImage = c.getString(c.getColumnIndex(KEY_IMAGE));
				animals.mPrononce = c.getInt(c.getColumnIndex(KEY_PRENONCE));
				animals.mSound = c.getInt(c.getColumnIndex(KEY_SOUND));
				animals.mFav = c.getString(c.getColumnIndex(KEY_FAV));
				animalses.add(animals);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return animalses;
	}

	/**
	 * Turns displayed animal text back into its name id by resolving each stored id to a string
	 * and comparing it to the input; returns 0 when no row matches.
	 */
	public int selectAnimalsVoice(String name_animal) {

		int name = 0;

		SQLiteDatabase db = getReadableDatabase();

		// the name column holds string resource ids; compare their resolved text
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_NAME + "!=?", new String[] { String.valueOf(0) });
		if (c.moveToFirst()) {

			do {
				// A name column value that is not a valid string resource id makes getString
				// throw, which would end the scan.
				namebd = mContext.getResources().getString(
						c.getInt(c.getColumnIndex(KEY_NAME)));
				
				if (namebd.equals(name_animal)) {
					// A nonzero result ends the loop through the while condition, so the first
					// matching row wins.
					name = c.getInt(c.getColumnIndex(KEY_NAME));

				}
			} while (c.moveToNext()&& name==0);
		}
		c.close();
		db.close();

		return name;

	}
	
	/**
	 * Counts catalog rows whose cam column equals 1.
	 */
	public int selectAnimalsCam() {
		int a = 0;

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_CAM + "=? ", new String[] {
				String.valueOf(1) });
		a = c.getCount();
		c.close();
		db.close();
		return a;
	}
	
	/**
	 * Reads every settings row; the img column is returned as mRate, matching what
	 * updateAnimalRate writes there.
	 */
	public ArrayList<Animals> selectAnimalsClose() {

		ArrayList<Animals> animalses = new ArrayList();

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_CONFCHANGE + " where "
				+ KEY_IDC + "!=? ", new String[] { String
				.valueOf(0) });


		if (c.moveToFirst()) {
			do {
				Animals animals = new Animals();

				animals.mClose = c.getInt(c.getColumnIndex(KEY_CLOSE));
				animals.mCam = c.getInt(c.getColumnIndex(KEY_CAM));
				animals.mRate = c.getInt(c.getColumnIndex(KEY_IMG));
				animals.mRandom = c.getInt(c.getColumnIndex(KEY_RANDOM));
				animalses.add(animals);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return animalses;
	}

	/**
	 * Counts catalog rows whose image is not "0".
	 */
	public int selectAnimalsRandom() {
		int a = 0;

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + TABLE_ANIMALS + " where "
				+ KEY_IMAGE + "!=? ", new String[] { String.valueOf(0) });

		a = c.getCount();
		c.close();
		db.close();
		return a;
	}

}
