/*
 * Shows a full-screen pager of animal images named in the launching intent and plays each image's
 * sound when its page becomes the primary one. Three intent extras drive the screen: the image
 * list, a category id and a start position. GalleryPagerAdapter builds each page, loads its
 * drawable with Glide, and in setPrimaryItem reads the sound and name ids through DataBaseHelper
 * before starting a MediaPlayer. The lock, slideshow and random-mode states are stored as view
 * visibilities through DataBaseHelper.updateAnimalClose, and visible() and initControls read them
 * back on the next launch. The slideshow, rotation, voice search and memory-pressure paths all
 * build a new image list and relaunch this activity, mostly through startIntent. A shake picked up
 * by the accelerometer replays the current sound.
 */
package com.pritafen.android.birdsounds;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pritafen.android.birdsounds.click.Click;
import com.pritafen.android.birdsounds.database.DataBaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import junit.framework.Assert;

/**
 * Buttons registered with this as their listener reach onClick, which hands the view to
 * Click.multi; the pager adapter later replaces several of those listeners with its own.
 */
public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the ArrayList of image names that the pager shows, one page per entry.
     */
    public static final String EXTRA_NAME = "images";
    /**
     * Intent extra key for the category id, read with an Integer cast; the slideshow builders
     * compare it with R.string.favorites and R.string.allanimas.
     */
    public static final String EXTRA_NAME2 = "type";
    /**
     * Intent extra key for the start page; relaunches pass -1, which the ViewPager clamps to page
     * 0.
     */
    public static final String EXTRA_NAME3 = "position";

    public static final String TAG = "GalleryActivity";

    /**
     * Application id handed to MobileAds.initialize, both in onCreate and in interstitialAd.
     */
    private String idApp="ca-app-pub-0000000000000000~0000000000";

    /**
     * Percentage threshold for usedmemory_percent(); when the measured value is above it, the
     * arrows and the scroll listener relaunch the gallery through startIntent.
     */
    private int usedmemory_percent = 50;

    private InterstitialAd mInterstitialAd;

    private Button mRetryButton;
    /**
     * The countdown state below is written only by resumeGame and the CountDownTimer that
     * createTimer builds for the interstitial ad.
     */
    private boolean mGameIsInProgress;
    private TextView mToast;
    private long mTimerMilliseconds;
    private CountDownTimer mCountDownTimer;
    private ImageView mRemoveads;

    private Tracker mTracker;

    private SensorManager mSensorManager;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    /**
     * Holds the stored visibility of the slideshow stop button; View.VISIBLE means the slideshow
     * is on.
     */
    public int valcam;
    /**
     * Holds the visibility of the random-stop button; View.VISIBLE means random mode is on for the
     * arrows, slide() and the list builders.
     */
    public int valrandom;
    private Vibrator vib;
    private ArrayList<Animals> mAnimalsS;
    /**
     * Toast layout inflated once in onCreate and passed to every rep.show call that has no fresh
     * layout of its own.
     */
    private View toast;

    // annimation
    FrameLayout mFrm;
    private TextView mTypeAn;

    /**
     * Drawable name built for the page being instantiated: the name id's entry name plus an "img"
     * or "2" suffix.
     */
    private String nameimg;

    /**
     * Pager index of the current primary page, set in setPrimaryItem; setRing, the shake listener
     * and the voice search read it.
     */
    public int positionpublic;

    /**
     * Category id from EXTRA_NAME2, passed to functionStartPlayer and to every relaunch.
     */
    private int type_animaux;

    /**
     * Scratch list that many database queries reuse and overwrite, so no method can rely on it
     * keeping a value across calls.
     */
    private ArrayList<Animals> mAnimals;
    private String mUri;

    private String img;
    /**
     * mp is the newest player and lastpr the last one started; stoplastmp and the background loop
     * in functionStartPlayer swap these between them.
     */
    public MediaPlayer mp,lastpr,mp_pr,lastpr_pr;

    /**
     * Start page read from EXTRA_NAME3 in onCreate; the field's initial value is replaced before
     * it is used.
     */
    private int positionrecu = -2;
    private TextView mName;
    

    @InjectView(R.id.pager)ViewPager _pager;
    @InjectView(R.id.thumbnails)LinearLayout _thumbnails;

    //hide and show layout

    @InjectView(R.id.btn_fav) ImageView _favButton ;
    @InjectView(R.id.arrowl) ImageView _arrowlButton ;
    @InjectView(R.id.arrowr) ImageView _arrowrButton;
    @InjectView(R.id.camera) ImageView _arrowCamera;
    @InjectView(R.id.btn_favR) ImageView _favButtonR ;
    @InjectView(R.id.padlock_closed) ImageView _close;
    @InjectView(R.id.padlock_open) ImageView _open;
    @InjectView(R.id.mic) ImageView mMicro;
    @InjectView(R.id.notif) ImageView mNotif;

    @InjectView(R.id.camerastop)ImageView mCameraStop;
    @InjectView(R.id.random)ImageView mRandom;
    @InjectView(R.id.stoprandom)ImageView mStopRandom;


    private View itemView;
    /**
     * Scroll state from the previous onPageScrollStateChanged call, used to spot a drag that ends
     * idle at either end of the pager.
     */
    private int laststat;
    private ImageView mSpeaker,mSpeakerM;

    /**
     * Request code for the contact picker opened from the ringtone dialog; onActivityResult
     * matches on it.
     */
    final static int REQUEST_SELECT_CONTACT = 1;

    private ListView resultList;
    private ListAdapter adapter;
    /**
     * Dialog labels built from choix1 to choix4; setRing and setringtones compare them with ==
     * against those same fields, so the same String objects must be passed through.
     */
    private String[] items;

    private String choix1,choix2,choix3,choix4;

    /**
     * tab holds the sound resource id, ipr the pronunciation id and mposition the pager index;
     * functionStartPlayer records them for the background loop and stoplastmp.
     */
    private int tab;
    private int ipr;
    private int mposition;
    private int firstslide;

    private GalleryPagerAdapter _adapter;

    public int restart = 0;

    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;

    /**
     * Main-thread handler that runs the delayed Runnables which hide the volume seekbar and
     * restore the speaker icons.
     */
    private final Handler h = new Handler();
    /**
     * Holds the slideshow Runnable that runSlideShow assigns, so the stop button, exitByBackKey
     * and the scroll listener can remove it from handlerSlide.
     */
    private Runnable runnable;
    private Runnable runnable2;
    private final Handler handlerSlide = new Handler();

    private static final int REQUEST_CODE = 1234;
    /**
     * Set before slide() runs so that one scheduled Runnable triggers at most one relaunch; the
     * slideshow start button clears it again.
     */
    private boolean isRunning;

    /**
     * List handed to the next launch by startIntent as EXTRA_NAME.
     */
    public ArrayList<String> imagesSlideShow = null;
    public ArrayList<String> imagesSlideShow2 = null;
    public ArrayList<String> imagesSort;
    /**
     * Table from functionDonneesAnimals: one row per page, with column 0 the sound id, column 1
     * the pronunciation id and column 2 the name string id. Only the requested row is filled.
     */
    private int[][] tabV;
    /**
     * Resource id found by the English voice search; a match is looked up only while this is still
     * 0.
     */
    private int nom  = 0;

    RepeatSafeToast rep = new RepeatSafeToast();

    /**
     * 1 while the screen is locked and 0 when unlocked; exitByBackKey leaves the gallery only at
     * 0.
     */
    private int hideNavBar;

    public Context mPublicContext;
    /**
     * Page count cached by the adapter's getCount, read by the scroll listener and by
     * selectAnimalsSlideShowConf.
     */
    private int pageCount;
    /**
     * Voice-search flag set to 1 once the matched image is found in _images, which stops the
     * position counter from moving on.
     */
    private int imageInTheList = 0;
    private ArrayList<String> _images;

    /**
     * Index in _images of the image found by voice search, passed on as the start page in the
     * English branch.
     */
    private int position_rrecu;

    /**
     * True while the background repeat loop in functionStartPlayer is running; image taps are
     * ignored during that time.
     */
    public boolean isplaying;

    //  =========================================================================================
    //  ACTIVITY LIFECYCLE
    //  =========================================================================================


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ViewPager and its adapter read the intent extras in the steps below, so the Integer
        // casts throw if EXTRA_NAME2 or EXTRA_NAME3 is missing, because unboxing null fails.
        super.onCreate(savedInstanceState);
        // Full-screen window flag; hideNavBarFirst below also hides the navigation bar, using
        // immersive sticky mode where the API allows it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int orientation = getResources().getConfiguration().orientation;

        mPublicContext = GalleryActivity.this;

        setContentView(R.layout.activity_gallery);
        hideNavBarFirst();

        MobileAds.initialize(getApplicationContext(), idApp);

        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

        // Every ad request in this class is tagged for child-directed treatment.
        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();

        mAdView.loadAd(adRequest);

        type_animaux = (Integer) getIntent().getSerializableExtra(EXTRA_NAME2);
        // ButterKnife must inject the @InjectView fields before _pager and the buttons are used
        // below.
        ButterKnife.inject(this);
        // One toast layout is inflated here and reused by rep.show across the activity.
        toast = getLayoutInflater().inflate(R.layout.toast, null);
        choix1 = getResources().getString(R.string.setringtonecontact);
        choix2 = getResources().getString(R.string.setringtone);
        choix3 = getResources().getString(R.string.setnotificationsms);
        choix4 = getResources().getString(R.string.setasalarm);

        vib = (Vibrator) getBaseContext().getSystemService(getBaseContext().VIBRATOR_SERVICE);
        // The array holds the choix references themselves; the dialog callback and setRing compare
        // labels by identity.
        items= new String[]{choix1,choix2,choix3,choix4};

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // The accelerometer listener is registered here and in onResume, and removed in onPause.
        mSensorManager.registerListener(mSensorListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        // Both readings start at standard gravity, so the first delta is the reading's offset from
        // g rather than the full reading.
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;

        // Dialog adapter: every row shows the same add icon with the label at its position,
        // reusing each row's views through a ViewHolder stored as the view tag.
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_row, items)

        {
            class ViewHolder {
                ImageView icon;
                TextView title;
            }

            ViewHolder holder;
            Drawable icon;

            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A recycled row already carries its holder as its tag, so it only needs new text
                // and a new icon.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_row, null);
                    holder = new ViewHolder();
                    holder.icon = (ImageView)convertView.findViewById(R.id.icon);
                    holder.title = (TextView)convertView.findViewById(R.id.title);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                Drawable drawable = getResources().getDrawable(R.drawable.add);

                holder.title.setText(items[position]);
                holder.icon.setImageDrawable(drawable);

                return convertView;
            }
        };

        mName=(TextView)findViewById(R.id.name);
        imagesSort = _images;

        type_animaux = (Integer) getIntent().getSerializableExtra(EXTRA_NAME2);
        positionrecu = (Integer) getIntent().getSerializableExtra(EXTRA_NAME3);
        _images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_NAME);
        // Fails with an AssertionFailedError when no image list was passed, before the adapter
        // reads _images.size().
        Assert.assertNotNull(_images);

        _adapter = new GalleryPagerAdapter(this);

        _pager.setAdapter(_adapter);
        // A -1 passed by a relaunch is clamped to page 0 by the ViewPager.
        _pager.setCurrentItem(positionrecu);
        // Keeps up to 14 pages on each side alive; each live page also keeps its thumbnail in
        // _thumbnails until destroyItem removes it.
        _pager.setOffscreenPageLimit(14);

        mFrm = (FrameLayout)findViewById(R.id.headerLogo);
        mTypeAn = (TextView)findViewById(R.id.typeanimal);

        // These listeners route through onClick to Click.multi until instantiateItem and
        // setPrimaryItem set their own on the same buttons.
        _favButton.setOnClickListener(this) ;

        mNotif.setOnClickListener(this);

        mRandom.setOnClickListener(this);
        mStopRandom.setOnClickListener(this);
        _arrowCamera.setOnClickListener(this);
        mCameraStop.setOnClickListener(this);

        _favButtonR.setOnClickListener(this);
        _close.setOnClickListener(this);
        _open.setOnClickListener(this);

        mMicro.setOnClickListener(this);

        // initControls must run before visible(), because it assigns volumeSeekbar, mSpeaker,
        // mSpeakerM and mName, all of which visible() changes.
        initControls();
        visible(); // initialise the hide show bar

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }


    /*
    Leave the gallery unless the screen is locked
     */
    private void exitByBackKey() {
        // Stops and resets both players, even when the screen is locked, so sound ends on every
        // back press.
        if (GalleryActivity.this.mp != null) {
            GalleryActivity.this.mp.stop();
            GalleryActivity.this.mp.reset();
        }
        if (lastpr != null) {
            lastpr.stop();
            lastpr.reset();
        }

        if (hideNavBar == 0) {
            //save mopve status
            DataBaseHelper db = new DataBaseHelper(getBaseContext());
            // An Animals row with an empty name and the current padlock, slideshow and random
            // visibilities is saved so that visible() and initControls restore them on the next
            // open.
            Animals animalUpdate = new Animals("", _close.getVisibility(), mCameraStop.getVisibility(), mStopRandom.getVisibility());
            db.updateAnimalClose(animalUpdate);

            // valcam is cleared and the pending slideshow Runnable removed so that no slide
            // relaunches the gallery after it has been left.
            valcam=View.INVISIBLE;
            handlerSlide.removeCallbacks(runnable);

            // Returns to MainActivity with EXTRAselectGallery set to 1; CLEAR_TOP removes
            // activities stacked above it.
            Intent intent = new Intent(GalleryActivity.this, MainActivity.class);
            intent.putExtra(MainActivity.EXTRAselectGallery, 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // While locked, back only shows the screen-locked toast.
            rep.show(R.string.screenlocked, getBaseContext(), toast);
        }
    }

    /**
     * Builds an interstitial whose close callback runs exitByBackKey, then startGame loads an ad
     * and starts a one-second timer.
     */
    private void interstitialAd() {
        MobileAds.initialize(GalleryActivity.this, idApp);
        mInterstitialAd = new InterstitialAd(this);

        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(this.getString(R.string.ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                exitByBackKey();
            }
        });
        startGame();
    }

    /*
  Start Game interstitielAd
   */
    private void startGame() {
        // A new ad is requested only when none is loading or already loaded, so repeated calls do
        // not stack requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            mInterstitialAd.loadAd(adRequest);
        }

        long stepMillis = 1000;
        resumeGame(stepMillis);
    }


    /*
  Resume Game interstitielAd
   */
    private void resumeGame(long milliseconds) {
        // Create a new timer for the correct length and start it.
        mGameIsInProgress = true;
        // Records the length and starts a fresh timer; createTimer cancels any earlier one first.
        mTimerMilliseconds = milliseconds;
        createTimer(milliseconds);
        mCountDownTimer.start();
    }

    /**
     * Shows the ad when one is loaded; otherwise startGame requests one, so a later call can show
     * it.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startGame();
        }
    }
    /*
  Create Time for interstitielAd
   */
    private void createTimer(long milliseconds) {
        // Only one timer exists at a time; it updates the remaining milliseconds every 50 ms and
        // clears mGameIsInProgress when it ends.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUnitFinished) {
            mTimerMilliseconds = millisUnitFinished;
            }
            @Override
            public void onFinish() {
                mGameIsInProgress = false;
            }
        }
        ;
    }

    /**
     * Fire an intent to start the voice recognition activity.
     */
    private void startVoiceRecognitionActivity() {
        // Free-form recognition with an empty prompt and a 5,000,000 ms silence extra; the result
        // comes back in onActivityResult under REQUEST_CODE 1234.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 5000000);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("lol", "onresume");
        // Registers the listener again because onPause removes it, so shake detection works only
        // while the activity is in front.
        mSensorManager.registerListener(mSensorListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);


        // Sends one screen-view hit on every resume.
        mTracker.setScreenName("Image~" + "Gallery");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(mSensorListener);
        super.onPause();
    }

    //  ===============================================================================
    //  VIEW HANDLER
    //  ===============================================================================

    /**
     * Hides the status bar and the navigation bar and marks the screen as locked
     */
    private void hideNavBar() {

        // The lock flag is set even below KitKat; only the system UI flags need API 19, because
        // immersive sticky mode starts there.
        hideNavBar = 1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            final View rootView = getWindow().getDecorView();

            rootView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * Hides the status bar and the navigation bar without changing the lock state
     */
    private void hideNavBarFirst() {


        // Applies the same flags as hideNavBar without touching the lock flag, so it is safe at
        // creation time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            final View rootView = getWindow().getDecorView();

            rootView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * Marks the screen as unlocked
     */
    private void showNavigationBar() {

        // Only clears the lock flag; the system bars are not shown again here.
        hideNavBar = 0;

    }


    //  =========================================================================================
    //  INITIALIZERS
    //  =========================================================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // This Runnable restores the name and the speaker or muted icon once the volume bar has
        // been shown. A new instance is posted on each key press and none is removed, so several
        // may run, each only resetting visibility.
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                int currentVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
                if (currentVolume == 0) {
                    volumeSeekbar.setVisibility(View.INVISIBLE);
                    mName.setVisibility(View.VISIBLE);
                    mSpeaker.setVisibility(View.INVISIBLE);
                    mSpeakerM.setVisibility(View.VISIBLE);
                } else {
                    volumeSeekbar.setVisibility(View.INVISIBLE);
                    mName.setVisibility(View.VISIBLE);
                    mSpeaker.setVisibility(View.VISIBLE);
                    mSpeakerM.setVisibility(View.INVISIBLE);
                }
            }
        };
        boolean rep = false;

        // Both branches call exitByBackKey, which only shows the locked toast when hideNavBar is
        // 1; super.onKeyDown is reached only when unlocked.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (hideNavBar == 0) {
                exitByBackKey();
                rep = super.onKeyDown(keyCode, event);
            }else {
                exitByBackKey();
            }
        }else{
            switch (keyCode){
                case KeyEvent.KEYCODE_VOLUME_UP :
                    // The stream is raised without the system sound or vibration, and the seekbar
                    // mirrors it. For example, at volume 5 of 15 the stream becomes 6 and the
                    // progress goes from 5 to 6; onProgressChanged then sets 6 again, so both stay
                    // in step.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    volumeSeekbar.setVisibility(View.VISIBLE);
                    h. postDelayed(runnable, 5000);
                    int index1=volumeSeekbar.getProgress();
                    volumeSeekbar.setProgress(index1+1);
                    // Returning true consumes the key, so the default volume handling does not
                    // also run.
                    rep = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN :
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    volumeSeekbar.setVisibility(View.VISIBLE);
                    int index2=volumeSeekbar.getProgress();
                    volumeSeekbar.setProgress(index2-1);
                    // Volume down hides the bar after 2 s, while volume up waits 5 s.
                    h. postDelayed(runnable, 2000);
                    rep = true;
                    break;
                default :
                    break;
            }
        }
        return rep;
    }

    private void initControls()
    {
        // Any exception in the setup below is only printed, which leaves the controls after the
        // failing step unset.
        try
        {
            volumeSeekbar = (SeekBar)findViewById(R.id.seekBar1);
            mSpeaker = (ImageView)findViewById(R.id.speakeron);
            mSpeakerM = (ImageView)findViewById(R.id.speakeroff);
            mName = (TextView)findViewById(R.id.name);
            // Shows the speaker-on or muted icon from the current music volume and hides the
            // seekbar.
            final Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    int currentVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
                    if (currentVolume == 0) {
                        volumeSeekbar.setVisibility(View.INVISIBLE);
                        mName.setVisibility(View.VISIBLE);
                        mSpeaker.setVisibility(View.INVISIBLE);
                        mSpeakerM.setVisibility(View.VISIBLE);
                    } else {
                        volumeSeekbar.setVisibility(View.INVISIBLE);
                        mName.setVisibility(View.VISIBLE);
                        mSpeaker.setVisibility(View.VISIBLE);
                        mSpeakerM.setVisibility(View.INVISIBLE);
                    }
                }
            };
            // The Runnable is posted rather than called, so it runs after this method has assigned
            // audioManager further down.
            h.removeCallbacks(runnable);
            h. postDelayed(runnable, 0);

            DataBaseHelper db1 = new DataBaseHelper(getBaseContext());
            // Only the last row's values remain in valcam and valrandom after the loop.
            mAnimals = db1.selectAnimalsClose();
            for (Animals a: mAnimals){
                valcam=a.mCam;
                valrandom=a.mRandom;
            }
            // A slideshow that was saved as on starts again with a 10-second delay in each new
            // instance.
            if(valcam==View.VISIBLE){
                runSlideShow(0);
            }

            // Tapping either speaker icon shows the seekbar for 2 s; removing the pending Runnable
            // first restarts that delay.
            mSpeaker.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0){
                    volumeSeekbar.setVisibility(View.VISIBLE);
                    mName.setVisibility(View.INVISIBLE);
                    mSpeaker.setVisibility(View.INVISIBLE);
                    mSpeakerM.setVisibility(View.INVISIBLE);
                    h.removeCallbacks(runnable);
                    h. postDelayed(runnable, 2000);
                }
            });

            mSpeakerM.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0){
                    volumeSeekbar.setVisibility(View.VISIBLE);
                    mName.setVisibility(View.INVISIBLE);
                    mSpeakerM.setVisibility(View.INVISIBLE);
                    mSpeaker.setVisibility(View.INVISIBLE);
                    h.removeCallbacks(runnable);
                    h. postDelayed(runnable, 2000);
                }
            });

            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // The seekbar's range is the music stream's own range, so progress equals the volume
            // step.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(audioManager.STREAM_MUSIC));
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {

                public void onStopTrackingTouch(SeekBar arg0) {
                    CurrentVolume();
                }

                // At zero volume the bar hides after a 100 ms vibration and shows the muted icon;
                // otherwise the bar stays visible for another 2 s.
                private void CurrentVolume() {

                    int currentVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
                    if (currentVolume == 0) {
                        volumeSeekbar.setVisibility(View.INVISIBLE);
                        mName.setVisibility(View.VISIBLE);
                        mSpeaker.setVisibility(View.INVISIBLE);
                        mSpeakerM.setVisibility(View.VISIBLE);
                        ((Vibrator) getBaseContext().getSystemService(getBaseContext().VIBRATOR_SERVICE)).vibrate(100);
                        h.removeCallbacks(runnable);
                        h. postDelayed(runnable, 2000);
                    } else {
                        mSpeakerM.setVisibility(View.INVISIBLE);
                        volumeSeekbar.setVisibility(View.VISIBLE);
                        mName.setVisibility(View.INVISIBLE);
                        h.removeCallbacks(runnable);
                        h. postDelayed(runnable, 2000);
                    }
                }

                // Required abstract function variable arg0
                public void onStartTrackingTouch(SeekBar arg0) {
                    Vibrator v = (Vibrator) getBaseContext().getSystemService(getBaseContext().VIBRATOR_SERVICE);
                    int currentVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
                    if (currentVolume == 0) {
                        v.vibrate(100);
                    }
                }

                // Sets the stream directly with no flags, for touch changes and for the
                // setProgress calls in onKeyDown alike.
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    audioManager.setStreamVolume(audioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buttons-controller
     *
     * @param view The view over which touch and click actions will be made
     */
    @Override
    public void onClick(View view) {
        // A fresh toast layout is inflated for each click and handed with the view and this
        // activity to Click.multi.
        View toast = getLayoutInflater().inflate(R.layout.toast, null);
        Click mult=new Click();
        mult.multi(view, GalleryActivity.this, toast);
    }

    /**
     * getIdentifier returns 0 when no resource of that name exists; -1 is returned only if the
     * lookup throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Contact picker result: the current sound becomes the chosen contact's ringtone.
            case (REQUEST_SELECT_CONTACT) : {
                if (resultCode == Activity.RESULT_OK) {
                    // setRing copies the current page's sound to external storage and registers it
                    // with MediaStore; a null return leads to an exception below, which shows the
                    // not-set toast.
                    File ringtoneFile=setRing("");
                    try {
                        Uri contactData = data.getData();
                        // The id taken from the last path segment of the picked URI is written as
                        // RAW_CONTACT_ID.
                        String contactId = contactData.getLastPathSegment();

                        String[] PROJECTION = new String[] {ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts.HAS_PHONE_NUMBER };
                        Cursor localCursor = getContentResolver().query(contactData,
                                PROJECTION, null, null, null);
                        localCursor.moveToFirst();
                        Integer idColumn = localCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
                        String contactID = localCursor.getString(idColumn);
                        String NAME = localCursor.getString(localCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        // The row to update is addressed by the _ID column read from the query.
                        Uri localUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID);

                        // The cursor is closed once the id and name have been read.
                        localCursor.close();

                        ContentValues localContentValues = new ContentValues();
                        localContentValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                        // The contact's custom ringtone is set to the file path. The completed toast
                        // shows only once the update has run; a failure shows the not-set one.
                        localContentValues.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, ringtoneFile.getAbsolutePath());
                        getContentResolver().update(localUri, localContentValues, null, null);
                        Log.i("lol", "Ringtone");
                        rep.show(R.string.completed, getBaseContext(), toast);
                    } catch (Exception e) {
                        rep.show(R.string.notset, getBaseContext(), toast);
                    }
                }
                break;
            }
        }
        // Look up the spoken animal name and reopen the gallery on it
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Every candidate transcription is tried in order until one resolves to an animal.
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Object[] objMatch = matches.toArray();
                String[] strMatch = Arrays.copyOf(objMatch, objMatch.length, String[].class);
                int name;

                DataBaseHelper db = new DataBaseHelper(getBaseContext());

                // Field reset for each search; it collects at most the first image of the first
                // animal that matches.
                images = new ArrayList<String>();

                Log.i("lol", Locale.getDefault().getDisplayLanguage());

                // With an English display language, the words are matched against string resource
                // names; with any other language, DataBaseHelper.selectAnimalsVoice(String) turns
                // the word into a name id.
                String loc = Locale.getDefault().getDisplayLanguage();

                if (loc.equals("English")) {

                    for (int i = 0; i < strMatch.length; i++) {
                        String str = strMatch[i];
                        // The check runs before each match, so once a match yields a nonzero id,
                        // later transcriptions are not looked up.
                        if (nom == 0) {

                            nom = getResourceId(str, "string", getPackageName());
                            Log.i("lol", String.valueOf(nom));
                            mAnimals = db.selectAnimalsVoice(nom);
                            int nb = 0;
                            for (Animals an : mAnimals) {
                                if (an.mImage != null) {
                                    // Only the animal's first row (nb == 0) adds an image.
                                    if (nb == 0) {
                                        images.add(an.mImage);
                                        int positionInTheList = 0;
                                        // Counts positions in _images until the image is found.
                                        // For a list [a, b, c] and a match on c: a and b each add
                                        // 1, then c sets position_rrecu to 2; imageInTheList stops
                                        // any further counting.
                                        for (String img : _images) {
                                            if (img.equals(an.mImage)) {
                                                imageInTheList = 1;
                                                position_rrecu = positionInTheList;

                                            } else if (imageInTheList != 1) {
                                                positionInTheList++;

                                            }
                                        }
                                    }
                                }
                                nb++;
                            }
                        }
                    }

                } else {

                    for (int i = 0; i < strMatch.length; i++) {
                        String str = strMatch[i];
                        // The loop keeps trying transcriptions until one yields an image.
                        if (images.isEmpty()) {
                            name = db.selectAnimalsVoice(str);
                            mAnimals = db.selectAnimalsVoice(name);
                            int nb = 0;
                            for (Animals an : mAnimals) {
                                if (an.mImage != null) {
                                    if (nb == 0) {
                                        images.add(an.mImage);
                                        int positionInTheList = 0;
                                        for (String img : _images) {
                                            if (img.equals(an.mImage)) {
                                                imageInTheList = 1;
                                                position_rrecu = positionInTheList;

                                            } else if (imageInTheList != 1) {
                                                positionInTheList++;

                                            }
                                        }
                                    }
                                }
                                nb++;
                            }
                        }
                    }

                }

                Intent myIntent = new Intent(GalleryActivity.this, GalleryActivity.class);
                // The type set here is replaced by 0 in every branch below.
                myIntent.putExtra(EXTRA_NAME2, android.R.attr.type);

                // Sound stops before the new gallery opens on top of this one.
                if (this.mp != null) {
                    this.mp.stop();
                    this.mp.reset();
                }
                if (lastpr != null) {
                    lastpr.stop();
                    lastpr.reset();
                }

                if (loc.equals("English")) {

                    // No match: the old list reopens on the current page with a no-result toast.
                    if (images.isEmpty()) {
                        myIntent.putExtra(EXTRA_NAME2, 0);
                        rep.show(R.string.noresult, getBaseContext(), toast);
                        myIntent.putStringArrayListExtra(EXTRA_NAME, _images);
                        myIntent.putExtra(EXTRA_NAME3, positionpublic);
                    } else {
                        // A match saves the lock state with slideshow and random turned off, then
                        // opens the found list.
                        Animals animalUpdate = new Animals("", _close.getVisibility(), View.INVISIBLE, View.INVISIBLE);
                        DataBaseHelper db2 = new DataBaseHelper(getBaseContext());
                        db2.updateAnimalClose(animalUpdate);
                        myIntent.putExtra(EXTRA_NAME2, 0);
                        myIntent.putStringArrayListExtra(EXTRA_NAME, images);
                        myIntent.putExtra(EXTRA_NAME3, position_rrecu);
                    }
                } else {

                    if (images.isEmpty()) {
                        myIntent.putStringArrayListExtra(EXTRA_NAME, _images);
                        myIntent.putExtra(EXTRA_NAME2, 0);
                        rep.show(R.string.noresult, getBaseContext(), toast);
                        myIntent.putExtra(EXTRA_NAME3, positionpublic);
                    } else {
                        Animals animalUpdate = new Animals("", _close.getVisibility(), View.INVISIBLE, View.INVISIBLE);
                        DataBaseHelper db2 = new DataBaseHelper(getBaseContext());
                        db2.updateAnimalClose(animalUpdate);
                        myIntent.putExtra(EXTRA_NAME2, 0);
                        myIntent.putStringArrayListExtra(EXTRA_NAME, images);
                        // Outside English the start page is -1, which the ViewPager clamps to page
                        // 0.
                        myIntent.putExtra(EXTRA_NAME3, -1);
                    }
                }
                // With the slideshow on, isRunning is set here so that a Runnable still pending in
                // this instance does not slide.
                if (valcam == View.VISIBLE) {
                    isRunning = true;
                }

                startActivity(myIntent);
                super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    private ArrayList<String> images;

    private File setRing(String items) {

        // The file name is the entry name of the current page's name string id, and the sound is
        // read from the raw resource with that same name.
        String name=getResources().getResourceEntryName(tabV[positionpublic][2]);
        // The target folder under external storage is created on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "/myRingtonFolder/Audio/");
        if (!file.exists()) {
            file.mkdirs();
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio/";
        File ringtoneFile = new File(path + "/", name + ".mp3");

        // android.resource URI to the raw sound in this package.
        Uri mUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + name);
        ContentResolver mCr = getContentResolver();
        AssetFileDescriptor soundFile = null;

        try {
            soundFile = mCr.openAssetFileDescriptor(mUri, "r");
        } catch (FileNotFoundException e) {
        }

        try {
            byte[] readData2 = new byte[1024];
            // Copies the sound in 1024-byte chunks until read returns -1.
            FileInputStream fis = soundFile.createInputStream();
            FileOutputStream fos = new FileOutputStream(ringtoneFile);
            int i = fis.read(readData2);

            while (i != -1) {
                fos.write(readData2, 0, i);
                i = fis.read(readData2);
            }
            fos.close();
            fis.close();
            soundFile.close();
        } catch (IOException io) {
        }

        // Registers the copy as ringtone, notification and alarm audio, but not music; SIZE is the
        // copied file's length.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, R.string.app_name);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

        // Any existing MediaStore row for the same path is deleted first, so setting the sound
        // again does not add a duplicate entry.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"", null);

        Uri newUri = getContentResolver().insert(uri, values);
        try{
            // The labels are matched by identity: choix2 sets the phone ringtone, choix3 the
            // notification sound and choix4 the alarm.
            if(items==choix2){ RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);}
            if(items==choix3){ RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri); }
            if(items==choix4){ RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri); }
        }catch (Throwable t) { return null; }
        return  ringtoneFile;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isRunning is set so that a slideshow Runnable pending in this instance does not also
        // fire.
        if(valcam==View.VISIBLE){
            isRunning = true;
        }
        // The list is rebuilt around the current page and the gallery relaunched, so pages load
        // again with the drawable suffix for the new orientation that instantiateItem picks.
        imagesSlideShow = selectAnimalsSlideShowConf(_pager.getCurrentItem());
        startIntent(type_animaux);
    }


    //current state memory
    public long memory(){
        // Used heap in MB, for example (64 MB total - 16 MB free) / 1048576 = 48.
        Runtime runtime = Runtime.getRuntime();
        long usedMemInMB=(runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        return usedMemInMB;
    }

    //current state of total memory
    public static String getTotalRAM() {
        // Returns the first line of /proc/meminfo, the MemTotal line in kB, or null if reading
        // fails.
        RandomAccessFile reader = null;
        String load = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return load;

    }

    //calculate between memory and total mem
    public long usedmemory_percent(){
        // Strips non-digits to get total RAM in kB and converts it to MB. For example, 2048000 kB
        // gives 2048000 * 1024 / 1048576 = 2000 MB, and 48 MB used gives 48 * 100 / 2000 = 2
        // percent with integer division. A null line makes replaceAll throw.
        long usedMemInMB=memory();
        String tRam = getTotalRAM();
        long totalRam = Integer.parseInt(tRam.replaceAll("[\\D]", ""));
        long totalRamMB = totalRam * 1024 / 1048576L;
        long percentAvail = usedMemInMB * 100 / totalRamMB;
        return percentAvail;
    }

    /**
     * Stops both players, starts a new gallery on imagesSlideShow at page -1, which is clamped to
     * 0, and then System.exit(0) terminates the current process.
     */
    public void startIntent(int type){
        Log.i("percentAvail2", String.valueOf(memory()));
        if (GalleryActivity.this.mp != null) {
            GalleryActivity.this.mp.stop();
            GalleryActivity.this.mp.reset();
        }
        if(lastpr!=null) {
            lastpr.stop();
            lastpr.reset();
        }

        Intent intent = new Intent(GalleryActivity.this, GalleryActivity.class);
        intent.putExtra(EXTRA_NAME2, type);
        intent.putStringArrayListExtra(EXTRA_NAME, imagesSlideShow);
        intent.putExtra(EXTRA_NAME3, -1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // System.exit does not return normally, so no caller's code after startIntent runs.
        System.exit(0);

    }
    @Override
    public void onDestroy() {
        // Calls finish on the activity being destroyed, then asks for a garbage collection after
        // super.onDestroy.
        GalleryActivity.this.finish();
        super.onDestroy();
        Runtime.getRuntime().gc();
        System.gc();
    }

    private SensorEventListener mSensorListener = new SensorEventListener() {

        // The low-cut filter decays the old value by 0.9 and adds the change in magnitude. At rest
        // the delta is near 0 and mAccel fades. A jump from 9.8 to 24 m/s² adds 14.2, which is
        // above 12 and replays the sound.
        public void onSensorChanged(SensorEvent se) {
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            mAccelLast = mAccelCurrent;
            mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
            float delta = mAccelCurrent - mAccelLast;
            mAccel = mAccel * 0.9f + delta; // perform low-cut filter

            if (mAccel > 12) {
                // A new adapter is built only to call functionStartPlayer; being an inner class,
                // it still plays into this activity's mp and reads its _images.
                GalleryPagerAdapter gap = new GalleryPagerAdapter(getBaseContext());
                gap.functionStartPlayer(type_animaux, positionpublic);
                ((Vibrator) getBaseContext().getSystemService(getBaseContext().VIBRATOR_SERVICE)).vibrate(100);

            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void visible() {

        DataBaseHelper db1 = new DataBaseHelper(getBaseContext());
        mAnimals = db1.selectAnimalsClose();
        // Applies each stored row in turn; in practice the last row decides the buttons.
        for (Animals a : mAnimals) {
            valcam = a.mCam;
            valrandom = a.mRandom;
            // A locked state hides every control and sets the lock flag through hideNavBar.
            if(a.mClose==View.VISIBLE){
                GalleryActivity.this.hideNavBar();
                _open.setVisibility(View.INVISIBLE);
                _close.setVisibility(View.VISIBLE);
                _arrowCamera.setVisibility(View.INVISIBLE);
                mCameraStop.setVisibility(View.INVISIBLE);
                volumeSeekbar.setVisibility(View.INVISIBLE);
                mNotif.setVisibility(View.INVISIBLE);
                mRandom.setVisibility(View.INVISIBLE);
                mStopRandom.setVisibility(View.INVISIBLE);
                mSpeaker.setVisibility(View.INVISIBLE);
                mSpeakerM.setVisibility(View.INVISIBLE);
                mName.setVisibility(View.INVISIBLE);
            }else{
                _open.setVisibility(View.VISIBLE);
                _close.setVisibility(View.INVISIBLE);
                // Unlocked, the stop buttons take the stored visibility and the start buttons the
                // opposite. Only VISIBLE and INVISIBLE are handled, so any other stored value
                // leaves the start buttons as they were.
                mStopRandom.setVisibility(a.mRandom);
                mCameraStop.setVisibility(a.mCam);

                if(a.mRandom == View.VISIBLE){
                    mRandom.setVisibility(View.INVISIBLE);
                }
                if(a.mRandom == View.INVISIBLE){
                    mRandom.setVisibility(View.VISIBLE);
                }
                if(a.mCam == View.VISIBLE){
                    _arrowCamera.setVisibility(View.INVISIBLE);
                }
                if(a.mCam == View.INVISIBLE){
                    _arrowCamera.setVisibility(View.VISIBLE);
                }
            }
        }
        // With one image or none, the slideshow and random controls stay hidden whatever was
        // stored.
        if(_images.size()<=1){
            _arrowCamera.setVisibility(View.INVISIBLE);
            mRandom.setVisibility(View.INVISIBLE);
            mCameraStop.setVisibility(View.INVISIBLE);
            mStopRandom.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Pager adapter over _images: it builds each page and its thumbnail, rebinds the shared
     * control listeners, and plays sound and updates the favorite and name views when a page
     * becomes primary.
     */
    class GalleryPagerAdapter extends PagerAdapter {

        Context _context;
        LayoutInflater _inflater;

        /**
         * The context only supplies the inflater and the Glide and toast calls; all other state
         * belongs to the enclosing activity.
         */
        public GalleryPagerAdapter(Context context) {
            _context = context;
            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Also caches the count in pageCount for the scroll listener and
         * selectAnimalsSlideShowConf.
         */
        @Override
        public int getCount() {
            pageCount = GalleryActivity.this._images.size();
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself.
            return view == object;
        }

        /**
         * Last primary position handled; setPrimaryItem runs many times for the same page, and
         * this guard does the sound and favorite work only once per change.
         */
        int oldItemPosition = -1;

        /**
         * Adds the page and a thumbnail, then loads the page's drawable into both through Glide.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            itemView = _inflater.inflate(R.layout.pager_gallery_item, container, false);

            container.addView(itemView);

            // Thumbnail side is the pager's bottom margin minus twice the strip's top padding; for
            // example, a 100 px margin with 10 px padding gives 80 px squares spaced 10 px apart.
            int borderSize = _thumbnails.getPaddingTop();
            int thumbnailSize = ((FrameLayout.LayoutParams) _pager.getLayoutParams()).bottomMargin - (borderSize * 2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
            params.setMargins(0, 0, borderSize, 0);

            final ImageView thumbView = new ImageView(_context);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setLayoutParams(params);
            // Tapping a thumbnail selects its page.
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _pager.setCurrentItem(position);
                }
            });

            // Each instantiated page appends its thumbnail, and destroyItem removes it again.
            _thumbnails.addView(thumbView);
            // The page's tag points at its thumbnail, so destroyItem can remove both.
            itemView.setTag(thumbView);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.image);

            // These button listeners are set again for every page instantiated; the last one set
            // wins, and they use only shared activity state.
            mCameraStop.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     // Stopping the slideshow saves the state, cancels the pending
                                     // Runnable and relaunches on the full reordered list starting
                                     // at the current image.
                                     mCameraStop.setVisibility(View.INVISIBLE);
                                     _arrowCamera.setVisibility(View.VISIBLE);

                                     DataBaseHelper db = new DataBaseHelper(getBaseContext());
                                     Animals animalUpdate = new Animals("", _close.getVisibility(), mCameraStop.getVisibility(), mStopRandom.getVisibility());
                                     db.updateAnimalClose(animalUpdate);

                                     rep.show(R.string.slideshowoff, _context, toast );

                                     valcam =View.INVISIBLE;
                                     handlerSlide.removeCallbacks(runnable);
                                     isRunning = false;
                                     vib.vibrate(100);

                                     imagesSlideShow = selectAnimalsSlideShowall(_pager.getCurrentItem());
                                     startIntent(type_animaux);
                                 }
                             });


            _arrowCamera.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     // Starting the slideshow saves the state, clears isRunning so
                                     // that the Runnable runs slide() once, and schedules it after
                                     // 10 s.
                                     mCameraStop.setVisibility(View.VISIBLE);
                                     _arrowCamera.setVisibility(View.INVISIBLE);
                                     Animals animalUpdate = new Animals("", _close.getVisibility(), mCameraStop.getVisibility(), mStopRandom.getVisibility());
                                     DataBaseHelper db = new DataBaseHelper(getBaseContext());
                                     db.updateAnimalClose(animalUpdate);
                                     rep.show( R.string.slideshowenabled, _context, toast);
                                     valcam =View.VISIBLE;
                                     vib.vibrate(100);
                                     isRunning = false;
                                     runSlideShow(1);
                                 }
                             });

            mRandom.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   mRandom.setVisibility(View.INVISIBLE);
                                                   mStopRandom.setVisibility(View.VISIBLE);
                                                   Animals animalUpdate = new Animals("", _close.getVisibility(), mCameraStop.getVisibility(), mStopRandom.getVisibility());
                                                   DataBaseHelper db = new DataBaseHelper(getBaseContext());
                                                   db.updateAnimalClose(animalUpdate);
                                                   // valrandom mirrors the random-stop button, so
                                                   // VISIBLE means random mode.
                                                   valrandom = mStopRandom.getVisibility();
                                                   rep.show(R.string.random, _context, toast);
                                                   vib.vibrate(100);

                                               }
                                           }
            );

            mStopRandom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStopRandom.setVisibility(View.INVISIBLE);
                    mRandom.setVisibility(View.VISIBLE);
                    Animals animalUpdate = new Animals("", _close.getVisibility(), mCameraStop.getVisibility(), mStopRandom.getVisibility());
                    DataBaseHelper db = new DataBaseHelper(getBaseContext());
                    db.updateAnimalClose(animalUpdate);
                    valrandom = mStopRandom.getVisibility();
                    rep.show( R.string.sort, _context, toast);
                    vib.vibrate(100);

                }
            });

            _arrowlButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i("usedmemory_percent",String.valueOf(usedmemory_percent()));

                    // Above the memory threshold the gallery relaunches through startIntent, which
                    // exits the process, so the move below runs only under the threshold.
                    if(usedmemory_percent()>usedmemory_percent){
                        restart=1;
                        imagesSlideShow = _images;
                        startIntent(type_animaux);
                    }

                    // Random mode picks from 0 to count-1. With one page, the index is 0.
                    if(valrandom==View.VISIBLE) {
                        int min = 0;
                        // Random mode picks from 0 to count-1; with one page, the index is 0.
                        int max = getCount() - 1;

                        Random r = new Random();
                        int randomIndex = max > min ? r.nextInt(max - min + 1) + min : min;
                        _pager.setCurrentItem(randomIndex);

                    }else{
                        // From page 0, getCount() is passed and the pager clamps it to the last
                        // page; with 5 pages, 5 becomes 4.
                        if (_pager.getCurrentItem()-1 < 0) {
                            _pager.setCurrentItem(getCount());
                        }else{
                            _pager.setCurrentItem(_pager.getCurrentItem()-1);
                        }
                    }
                }
            });


            _arrowrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("usedmemory_percent",String.valueOf(usedmemory_percent()));

                    if(usedmemory_percent()>usedmemory_percent){
                        restart=1;
                        imagesSlideShow = _images;
                        startIntent(type_animaux);
                    }


                    if(valrandom==View.VISIBLE) {
                        int min = 0;
                        int max = getCount() - 1;

                        Random r = new Random();
                        int randomIndex = max > min ? r.nextInt(max - min + 1) + min : min;
                        _pager.setCurrentItem(randomIndex);

                    }else{
                        // At the last page, moving right wraps to 0; with 5 pages and current page
                        // 4, 5 <= 5 selects page 0.
                        if (getCount() <= _pager.getCurrentItem()+1) {
                            _pager.setCurrentItem(0);
                        }else{
                            _pager.setCurrentItem(_pager.getCurrentItem()+1);
                        }
                    }
                }
            });

            mMicro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Fields are reloaded from the launching intent before recognition starts, so
                    // onActivityResult uses the original list.
                    _images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_NAME);
                    type_animaux = (Integer) getIntent().getSerializableExtra(EXTRA_NAME2);
                    position_rrecu = (Integer) getIntent().getSerializableExtra(EXTRA_NAME3);
                    resultList = (ListView) findViewById(R.id.list);

                    PackageManager pm = getPackageManager();
                    List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                            RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                    // Without an activity for ACTION_RECOGNIZE_SPEECH, only a toast is shown.
                    if (activities.size() == 0) {
                        Toast.makeText(getApplicationContext(), "Recognizer Not Found",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    startVoiceRecognitionActivity();
                }
            });

            _open.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Locks the screen: hideNavBar sets the flag that blocks back, and the
                    // controls are hidden.
                    GalleryActivity.this.hideNavBar();
                    _close.setVisibility(View.VISIBLE);
                    _open.setVisibility(View.INVISIBLE);

                    DataBaseHelper db = new DataBaseHelper(getBaseContext());
                    // The row is built before the slideshow and random buttons are hidden, so
                    // their states from before the lock are what is saved.
                    Animals animalUpdate = new Animals("", _close.getVisibility(), mCameraStop.getVisibility(), mStopRandom.getVisibility());
                    db.updateAnimalClose(animalUpdate);

                    _arrowCamera.setVisibility(View.INVISIBLE);
                    mCameraStop.setVisibility(View.INVISIBLE);
                    volumeSeekbar.setVisibility(View.INVISIBLE);
                    mNotif.setVisibility(View.INVISIBLE);
                    mRandom.setVisibility(View.INVISIBLE);
                    mStopRandom.setVisibility(View.INVISIBLE);
                    mSpeaker.setVisibility(View.INVISIBLE);
                    mSpeakerM.setVisibility(View.INVISIBLE);
                    mName.setVisibility(View.INVISIBLE);
                    ((Vibrator) getBaseContext().getSystemService(getBaseContext().VIBRATOR_SERVICE)).vibrate(100);
                    rep.show( R.string.lock, _context, toast);

                    return true;
                }
            });

            /*
                Unlock the screen and restore the controls
             */

            _close.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Unlocking clears the flag, chooses the speaker icon by current volume and
                    // rebuilds the controls from the saved row.
                    GalleryActivity.this.showNavigationBar();
                    int currentVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
                    if (currentVolume == 0) {
                        mSpeaker.setVisibility(View.INVISIBLE);
                        mSpeakerM.setVisibility(View.VISIBLE);
                    } else {
                        mSpeaker.setVisibility(View.VISIBLE);
                        mSpeakerM.setVisibility(View.INVISIBLE);
                    }

                    DataBaseHelper db = new DataBaseHelper(getBaseContext());
                    mAnimals = db.selectAnimalsClose();

                    for (Animals a : mAnimals) {
                        mStopRandom.setVisibility(a.mRandom);
                        mCameraStop.setVisibility(a.mCam);

                        if(_images.size()<=1){
                            _arrowCamera.setVisibility(View.INVISIBLE);
                            mRandom.setVisibility(View.INVISIBLE);
                            mCameraStop.setVisibility(View.INVISIBLE);
                            mStopRandom.setVisibility(View.INVISIBLE);

                        }else{
                            // Each start button is the opposite of its stop button; with one image
                            // or none all four stay hidden.
                            if(mStopRandom.getVisibility()==View.VISIBLE){
                                mRandom.setVisibility(View.INVISIBLE);
                            }else{
                                mRandom.setVisibility(View.VISIBLE);
                            }

                            if(mCameraStop.getVisibility()==View.INVISIBLE){
                                _arrowCamera.setVisibility(View.VISIBLE);
                            }else{
                                _arrowCamera.setVisibility(View.INVISIBLE);
                            }
                        }
                        _close.setVisibility(View.INVISIBLE);
                        _open.setVisibility(View.VISIBLE);

                        // The unlocked state is saved with the restored visibilities.
                        Animals animalUpdate = new Animals("", _close.getVisibility(), mCameraStop.getVisibility(), mStopRandom.getVisibility());
                        db.updateAnimalClose(animalUpdate);
                    }
                    mNotif.setVisibility(View.VISIBLE);
                    mName.setVisibility(View.VISIBLE);
                    ((Vibrator) getBaseContext().getSystemService(getBaseContext().VIBRATOR_SERVICE)).vibrate(100);
                    rep.show( R.string.unlock, _context, toast);

                    return true;
                }
            });


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap replays the current page's sound unless the repeat loop is still
                    // running.
                    if(!isplaying) {
                        int pst = _pager.getCurrentItem();
                        functionStartPlayer(type_animaux, pst);
                    }
                }
            });

            // This page's own row; the shared tabV is left to the primary page.
            int[][] tabV = functionDonneesAnimals(position, 1);
            // Entry name of this page's name string id, used as the base of the drawable name.
            nameimg = _context.getResources().getResourceEntryName(tabV[position][2]);

            int display_mode = getResources().getConfiguration().orientation;

            // Portrait uses the "img" variant; landscape uses the "2" variant when such a drawable
            // exists (getIdentifier is nonzero) and falls back to "img" otherwise.
            if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
                nameimg = nameimg + "img";
            } else {

                final int id = getBaseContext().getResources().getIdentifier(nameimg + "2", "drawable", getBaseContext().getPackageName());
                if (id != 0) {
                    nameimg = nameimg + "2";
                } else {
                    nameimg = nameimg + "img";
                }
            }

            mUri = "android.resource://" + getPackageName() + "/drawable/" + nameimg;
            // The bitmap is decoded once and shown in both the zoomable page and its thumbnail.
            Glide.with(_context).load(mUri).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                    imageView.setImage(ImageSource.bitmap(bitmap));
                    thumbView.setImageBitmap(bitmap);
                }
            });

            return itemView;
        }

        /**
         * Casts the page to LinearLayout, so the page layout's root must be one, and removes the
         * thumbnail stored in its tag.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
            _thumbnails.removeView((View) ((LinearLayout) object).getTag());
        }


        /**
         * Runs on every layout pass for the current page; the sound and favorite work is guarded
         * by oldItemPosition.
         */
        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // The scroll listener is replaced on each call, so only one is active.
            _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    // Any scroll state change while the slideshow is on moves the next slide to 8
                    // s after it, so manual paging delays it.
                    if (valcam == View.VISIBLE) {
                        handlerSlide.removeCallbacks(runnable);
                        handlerSlide.postDelayed(runnable, 8000);
                    }
                    // A drag that ends idle on page 0 wraps to the last page and plays its sound;
                    // with pageCount 5 that is index 4.
                    if (_pager.getCurrentItem() == 0 && state == ViewPager.SCROLL_STATE_IDLE && laststat == ViewPager.SCROLL_STATE_DRAGGING) {
                        // pageCount is the page count cached by the adapter's getCount().
                        tabV = functionStartPlayer(type_animaux, pageCount - 1);
                        // setText receives the name string resource id from column 2.
                        mName.setText(tabV[pageCount - 1][2]);
                        _pager.setCurrentItem(pageCount - 1);
                    }


                    // A drag that ends idle on the last page wraps to page 0.
                    if (_pager.getCurrentItem() == pageCount - 1 && state == ViewPager.SCROLL_STATE_IDLE && laststat == ViewPager.SCROLL_STATE_DRAGGING) {
                        tabV = functionStartPlayer(type_animaux, 0);
                        mName.setText(tabV[0][2]);
                        _pager.setCurrentItem(0);
                    }

                    // Stored after the checks, so the next call compares against this state.
                    laststat = state;

                    // Memory is checked after every scroll state change and may relaunch the
                    // gallery.
                    if(usedmemory_percent()>usedmemory_percent){
                        restart=1;
                        imagesSlideShow = _images;
                        startIntent(type_animaux);
                    }
                    Log.i("percentAvail2",String.valueOf(memory()));


                }
            });

            if (oldItemPosition == position) {

                //We are already in the correct item.
            } else {
                // positionpublic follows the primary page, and the shake, ringtone and voice paths
                // read it.
                positionpublic = position;
                oldItemPosition = position;

                Log.i("position", "position" + String.valueOf(position));
                Log.i("position", "position_rrecu" + String.valueOf(position_rrecu));
                // Plays the page's sound and keeps the returned table, whose row at this position
                // holds the ids used below.
                tabV = functionStartPlayer(type_animaux, position);


                DataBaseHelper db = new DataBaseHelper(getBaseContext());

                // A favorite count above 0 shows the filled heart, otherwise the empty one.
                if (db.selectAnimalsFav(tabV[position][2], 1) > 0) {
                    _favButtonR.setVisibility(View.VISIBLE);
                    _favButton.setVisibility(View.INVISIBLE);
                } else {
                    _favButtonR.setVisibility(View.INVISIBLE);
                    _favButton.setVisibility(View.VISIBLE);

                }

                mName.setText(tabV[position][2]);

               // Zooms the container in, then zooms it back out when the first animation ends.
               final Animation zoomin = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale);
                container.setAnimation(zoomin);
                container.startAnimation(zoomin);
                zoomin.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        Animation zoomout = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scaleb);
                        container.setAnimation(zoomout);
                        container.startAnimation(zoomout);
                    }
                });

            }

            // A long press on the notification button opens the ringtone dialog.
            mNotif.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setringtones();
                    return true;
                }
            });


            // The favorite id is read from tabV as the player rebuilt it for this page; the
            // favorite buttons below write to this id.
            final int positionFav = tabV[position][2];

            // Marks the page's name id as a favorite ("1"); the other button writes "0" for the
            // same id.
            _favButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    DataBaseHelper db = new DataBaseHelper(getBaseContext());
                    Animals animalUpdate = new Animals(positionFav, "1");

                    db.updateAnimal(animalUpdate);

                    _favButtonR.setVisibility(View.VISIBLE);
                    _favButton.setVisibility(View.INVISIBLE);
                    vib.vibrate(100);
                }
            });

            _favButtonR.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    DataBaseHelper db = new DataBaseHelper(getBaseContext());

                    Animals animalUpdate = new Animals(positionFav, "0");
                    db.updateAnimal(animalUpdate);

                    _favButton.setVisibility(View.VISIBLE);
                    _favButtonR.setVisibility(View.INVISIBLE);
                    vib.vibrate(100);

                }
            });

        }

        /**
         * Requests both permissions if either is missing. The dialog opens only when both are
         * already granted, so a press that had to ask shows nothing, and a later press opens the
         * dialog once both are granted.
         */
        private void setringtones() {
            if (ContextCompat.checkSelfPermission(mPublicContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mPublicContext,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions((Activity) mPublicContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS}, 1);
            }


            if (ContextCompat.checkSelfPermission(mPublicContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mPublicContext,
                    Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {

                     vib.vibrate(100);
                    AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
                    builder.setTitle("");
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            // Identity match: choix1 opens the contact picker, which
                            // onActivityResult handles; the other labels go to setRing.
                            if (items[item]==choix1) {

                                Intent localIntent = new Intent(Intent.ACTION_PICK);
                                localIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                                // If no app can pick contacts, the choice does nothing.
                                if (localIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(localIntent, REQUEST_SELECT_CONTACT);
                                }
                            } else {
                                rep.show( setRing(items[item]) != null ? R.string.completed : R.string.notset, _context, toast );
                            }
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
            }
        }


            /**
             * Looks up row p, creates a player for its sound and plays it through stoplastmp, then
             * starts a thread that repeats it; the table is returned for the caller's name and
             * favorite lookups.
             */
            public int[][] functionStartPlayer(int type_animaux, int p) {

                mAnimals = new ArrayList<>();
                int[][] tabV = functionDonneesAnimals(p, type_animaux);

                // MediaPlayer.create returns null on failure; the error listener is then skipped,
                // but the player is still used below.
                mp = MediaPlayer.create(getBaseContext(), tabV[p][0]);

                if (mp != null) {
                    // Server-died and unknown errors set restart and point imagesSlideShow at
                    // _images; returning true marks the error as handled, so no completion
                    // callback follows.
                    mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            switch (what) {
                                case (MediaPlayer.MEDIA_ERROR_SERVER_DIED):
                                    restart=1;
                                    imagesSlideShow = _images;
                                    Log.i("percentAvail2", "error mp");
                                    break;
                                case (MediaPlayer.MEDIA_ERROR_UNKNOWN):
                                    restart=1;
                                    imagesSlideShow = _images;
                                    Log.i("percentAvail2", "error mp");
                                    break;
                            }

                            return true;
                        }
                    });
                }

                // Stored in fields because the background Runnable and stoplastmp read tab.
                tab = tabV[p][0];
                ipr = tabV[p][1];
                mposition = p;

                // After the immediate play, the thread starts the current player three more times,
                // 4 s apart (at 4, 8 and 12 s), and keeps isplaying true until it ends. Calling
                // start on a finished player plays it from the start.
                Runnable background_mp = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (lastpr_pr != null) {
                                lastpr_pr.stop();
                                lastpr_pr.reset();
                                mp = MediaPlayer.create(getBaseContext(), tab);

                            }

                            int i = 0;

                            while (i < 3) {
                                Thread.sleep(4000);
                                GalleryActivity.this.mp.start();

                                lastpr=GalleryActivity.this.mp;

                                GalleryActivity.this.isplaying=true;
                                i++;

                            }
                            GalleryActivity.this.isplaying=false;
                        } catch (InterruptedException e) {
                          e.printStackTrace();
                        }

                    }
                };

                // Called before the thread starts, so the first play happens at once.
                stoplastmp(mposition, lastpr, mp, lastpr_pr);

                new Thread(background_mp).start();

                return tabV;
            }


            /**
             * Stores the arguments into the fields first, then starts the new sound, stopping and
             * releasing the previous player when it had begun playing.
             */
            private void stoplastmp(int p, MediaPlayer lastp, MediaPlayer mpp, MediaPlayer mpp_pr) {
                mposition = p;
                lastpr = lastp;
                lastpr_pr = mpp_pr;
                mp = mpp;

                // Position 0, or a gallery opened on a later page (no previous player yet), stops
                // and releases any previous player. Other positions recreate the player from tab
                // only when the previous one had advanced.
                if (mposition > 0 && lastpr != null) {
                    // A current position above 0 means the previous player had played; it is
                    // stopped and released, and the new sound is created again from tab and
                    // started.
                    if (GalleryActivity.this.lastpr.getCurrentPosition() > 0) {
                        Log.i("getCurrentPosition", String.valueOf(mposition));
                        if (lastpr != null) {
                            lastpr.stop();
                            lastpr.release();
                        }
                        GalleryActivity.this.mp.release();
                        GalleryActivity.this.mp = MediaPlayer.create(getBaseContext(), tab);
                        GalleryActivity.this.mp.start();
                        GalleryActivity.this.lastpr=GalleryActivity.this.mp;
                    } else {
                        // A previous player that never advanced is left alone, and the new one
                        // just starts.
                        GalleryActivity.this.mp.start();


                    }
                } else {
                    // Position 0 or no previous player: any earlier player is released and the new
                    // one becomes lastpr.
                    if (lastpr != null) {
                        lastpr.stop();
                        lastpr.release();
                    }
                    GalleryActivity.this.mp.start();
                    GalleryActivity.this.lastpr=GalleryActivity.this.mp;
                }
            }

        public int[][] functionDonneesAnimals(int pst, int type){
            // Rows match the page count, but only row pst is filled and the rest stay 0; with 5
            // images and pst 2 that is a 5x3 table with row 2 set. Callers must index it with the
            // same position.
            final int[][] tabV = new int[getCount()][3];
            mAnimals = new ArrayList<Animals>();
            DataBaseHelper db = new DataBaseHelper(getBaseContext());

            mAnimals = db.selectAnimalsImage(_images.get(pst));

            // If several rows match the image, the last one's ids remain.
            for (Animals anim : mAnimals) {
                tabV[pst][0] = anim.mSound;
                tabV[pst][1] = anim.mPrononce;
                tabV[pst][2] = anim.mName;
            }

            return tabV;
        }

    }

    /*
    AUTOMATIC SLIDESHOW
  */

    private void slide(final int vibrer)
    {

        // Runs only while the slideshow is on and there are at least two images.
        int count = _pager.getCurrentItem();
        if(valcam != View.INVISIBLE) {

            if(_images.size() > 1){
                if (count >= _images.size()-1){
                    count = 0;
                }else{
                    count++;
                }

                if(valrandom == View.VISIBLE) {

                int min = 0;
                int max = _images.size() -1;

                Random r = new Random();
                // Picks from 0 to size-1, so any image can be chosen at random; the size check
                // above ensures at least 2 images.
                int randomIndex = r.nextInt(max - min + 1) + min;
                // Random mode builds the list around a random image and relaunches.
                imagesSlideShow = selectAnimalsSlideShow(randomIndex);
                startIntent(type_animaux);

                }else{
                    Log.i("lol", "SIZE"+String.valueOf(_images.size()));
                    Log.i("lol", "count"+String.valueOf(count));
                    // The default path builds around the current page. selectAnimalsSlideShow
                    // leaves the current image out, so page 0 of the relaunched gallery is the
                    // first higher-id entry the query returns.
                    imagesSlideShow = selectAnimalsSlideShow(_pager.getCurrentItem());
                    startIntent(type_animaux);
                }
            }
        }
    }

    /*
    SHUFFLE THE LIST AND KEEPE THE LAST AND NEXT ONE
     */

    private ArrayList<String> selectAnimalsSlideShowall(int positionImage) {
        // Builds the full category list for relaunch: the current image, then every higher-id
        // entry, then every lower-id entry, with no caps. For ids 1 to 5 in ascending order with 3
        // current, the result is [3, 4, 5, 1, 2].
        final ArrayList<String> imagesSlideShow = new ArrayList<String>();
        final ArrayList<String> imagesSlideShow2 = new ArrayList<String>();
        DataBaseHelper db = new DataBaseHelper(getBaseContext());
        // The current image is added first, so the relaunched list starts on it.
        mAnimals = db.selectAnimalsImage(_images.get(positionImage));

        for (Animals a : mAnimals) {
            imagesSlideShow.add(a.mImage);
        }

        int currentId;

        switch (type_animaux) {

            case R.string.favorites:
                // The current id comes from the pager's current item, which every caller also
                // passes as positionImage.
                currentId = db.selectPositionAnimals(_images.get(_pager.getCurrentItem()), type_animaux, 1);
                mAnimals = db.selectAllFav();
                break;

            case R.string.allanimas:
                currentId = db.selectPositionAnimals(_images.get(_pager.getCurrentItem()), 0, 0);
                mAnimals = db.selectAllAnimals(0);
                break;
            default:
                currentId = db.selectPositionAnimals(_images.get(_pager.getCurrentItem()), type_animaux, 0);
                mAnimals = db.selectAnimals(type_animaux);
                break;

        }

        int i = 0;
        int twoimages = 0;
        int twoimage2 = 0;

        // In random mode the entries on each side of the current image are shuffled, but higher
        // ids still come first.
        if (valrandom == View.VISIBLE) {
            Collections.shuffle(mAnimals);
        }

        for (Animals an : mAnimals) {

            if (an.mId > currentId) {
                int inTheList = 0;
                for (String img : imagesSlideShow) {
                    if (img.equals(an.mImage)) {
                        inTheList = 1;
                    }
                }

                if (inTheList == 0) {
                    imagesSlideShow.add(an.mImage);
                    twoimages++;
                }
            }

            if (an.mId < currentId) {
                int inTheList = 0;
                ArrayList<String> _imagesTest;
                // The first lower entry is checked against the main list and later ones against
                // the lower list.
                if (i == 0) {
                    _imagesTest = imagesSlideShow;
                } else {
                    _imagesTest = imagesSlideShow2;
                }
                i++;
                for (String img : _imagesTest) {
                    if (img.equals(an.mImage)) {
                        inTheList = 1;
                    }
                }

                if (inTheList == 0) {
                    imagesSlideShow2.add(an.mImage);
                    twoimage2++;
                }
            }


        }
        // Lower entries are appended after the higher ones, so the relaunched pager opens on the
        // current image at page 0.
        imagesSlideShow.addAll(imagesSlideShow2);
        return imagesSlideShow;
    }


    /*
    SHUFFLE THE LIST AND KEEPE THE LAST AND NEXT ONE
     */

    private ArrayList<String> selectAnimalsSlideShowConf(int positionImage) {
        // Same layout as selectAnimalsSlideShowall, but the counts on each side are capped using
        // pageCount; onConfigurationChanged uses it to relaunch after a rotation.
        final ArrayList<String> imagesSlideShow = new ArrayList<String>();
        final ArrayList<String> imagesSlideShow2 = new ArrayList<String>();
        DataBaseHelper db = new DataBaseHelper(getBaseContext());
        mAnimals = db.selectAnimalsImage(_images.get(positionImage));

        for (Animals an : mAnimals) {
            imagesSlideShow.add(an.mImage);
        }

        int currentId;

        switch (type_animaux) {

            case R.string.favorites:
                currentId = db.selectPositionAnimals(_images.get(positionImage), type_animaux, 1);
                mAnimals = db.selectAllFav();
                break;

            case R.string.allanimas:
                currentId = db.selectPositionAnimals(_images.get(positionImage), 0, 0);
                mAnimals = db.selectAllAnimals(0);
                break;
            default:
                currentId = db.selectPositionAnimals(_images.get(positionImage), type_animaux, 0);
                mAnimals = db.selectAnimals(type_animaux);
                break;

        }

        int i = 0;
        int twoimages = 0;
        int twoimage2 = 0;

        if (valrandom == View.VISIBLE) {
            Collections.shuffle(mAnimals);
        }

        for (Animals an : mAnimals) {

            if (an.mId > currentId) {
                int inTheList = 0;
                for (String img : imagesSlideShow) {
                    if (img.equals(an.mImage)) {
                        inTheList = 1;
                    }
                }

                if (inTheList == 0) {
                    // pageCount is the cached page count, so the rebuilt list holds at most as many
                    // images as the current pager.
                    if(twoimages<=pageCount-1){
                        imagesSlideShow.add(an.mImage);
                        twoimages++;
                    }
                }
            }

            if (an.mId < currentId) {
                int inTheList = 0;
                ArrayList<String> _imagesTest;
                if (i == 0) {
                    _imagesTest = imagesSlideShow;
                } else {
                    _imagesTest = imagesSlideShow2;
                }
                i++;
                for (String img : _imagesTest) {
                    if (img.equals(an.mImage)) {
                        inTheList = 1;
                    }
                }

                if (inTheList == 0) {
                    // Below the current id the cap is one lower: with pageCount 5, at most 4 lower
                    // images.
                    if(twoimage2<pageCount-1) {
                        imagesSlideShow2.add(an.mImage);
                        twoimage2++;
                    }
                }
            }


        }
        imagesSlideShow.addAll(imagesSlideShow2);
        return imagesSlideShow;
    }

    /*
    SHUFFLE THE LIST AND KEEPE THE LAST AND NEXT ONE
     */

    private ArrayList<String> selectAnimalsSlideShow(int positionImage) {
        // Builds a short relaunch list for slide(): up to three images with a higher id and then
        // up to two with a lower id. The current image is not added, so the relaunch moves on.
        final ArrayList<String> imagesSlideShow = new ArrayList<String>();
        final ArrayList<String> imagesSlideShow2 = new ArrayList<String>();
        DataBaseHelper db = new DataBaseHelper(getBaseContext());
        mAnimals = db.selectAnimalsImage(_images.get(positionImage));

        int currentId;

        // Which list is used depends on the category: favorites, all animals, or the type's own
        // list. currentId is the current image's row id there.
        switch (type_animaux) {

            case R.string.favorites:
                currentId = db.selectPositionAnimals(_images.get(positionImage), type_animaux, 1);
                mAnimals = db.selectAllFav();
                break;

            case R.string.allanimas:
                currentId = db.selectPositionAnimals(_images.get(positionImage), 0, 0);
                mAnimals = db.selectAllAnimals(0);
                break;
            default:
                currentId = db.selectPositionAnimals(_images.get(positionImage), type_animaux, 0);
                mAnimals = db.selectAnimals(type_animaux);
                break;

        }

        int i = 0;
        int twoimages = 0;
        int twoimage2 = 0;

        // In random mode the candidate list is shuffled, so the "next" images are random picks
        // above or below currentId rather than the neighbours.
        if (valrandom == View.VISIBLE) {
            Collections.shuffle(mAnimals);
        }

        for (Animals an : mAnimals) {

            // An id equal to currentId (the current image) fits neither branch and is skipped.
            if (an.mId > currentId) {
                int inTheList = 0;
                for (String img : imagesSlideShow) {
                    if (img.equals(an.mImage)) {
                        inTheList = 1;
                    }
                }

                if (inTheList == 0) {
                    // twoimages runs 0, 1, 2 here, so three higher images at most. For ids 1 to 9
                    // in ascending order with 5 current, these are 6, 7 and 8.
                    if(twoimages<=2){
                        imagesSlideShow.add(an.mImage);
                        twoimages++;
                    }
                }
            }

            if (an.mId < currentId) {
                int inTheList = 0;
                ArrayList<String> _imagesTest;
                // The first lower entry is checked against the higher list and later ones against
                // the lower list.
                if (i == 0) {
                    _imagesTest = imagesSlideShow;
                } else {
                    _imagesTest = imagesSlideShow2;
                }
                i++;
                for (String img : _imagesTest) {
                    if (img.equals(an.mImage)) {
                        inTheList = 1;
                    }
                }

                if (inTheList == 0) {
                    // At most two lower images; in the ascending 1-to-9 example they are 1 and 2.
                    if(twoimage2<2) {
                        imagesSlideShow2.add(an.mImage);
                        twoimage2++;
                    }
                }
            }


        }
        // Lower images follow the higher ones, giving [6, 7, 8, 1, 2] in that example.
        imagesSlideShow.addAll(imagesSlideShow2);
        return imagesSlideShow;
    }

    /**
     * Removes the app cache directory recursively; any exception is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth first and returns false at the first child that cannot be removed, leaving the
     * rest. A null path, or one that is neither a file nor a directory, also returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns used heap in bytes, not MB; -1 only if reading the runtime throws.
     */
    public static long getUsedMemorySize() {

        long freeSize = 0L;
        long totalSize = 0L;
        long usedSize = -1L;
        try {
            Runtime info = Runtime.getRuntime();
            freeSize = info.freeMemory();
            totalSize = info.totalMemory();
            usedSize = totalSize - freeSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usedSize;
    }
    /*RUNNER FOR THE SLIDESHOW*/
        private void runSlideShow ( final int vibrer){
            // Stores the Runnable in the field so it can be removed later, and posts it 10 s
            // ahead. It sets isRunning before calling slide(), so one posting triggers at most one
            // slide.
            handlerSlide.postDelayed(runnable = new Runnable() {

                @Override
                public void run() {
                    if (!isRunning) {
                        isRunning = true;
                        slide(vibrer);
                    }

                }
            }, 10000);
        }

}
