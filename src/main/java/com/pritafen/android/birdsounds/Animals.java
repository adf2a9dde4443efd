/*
 * Serializable record of one animal entry, made of public mutable fields filled by overloaded
 * constructors. Each constructor sets only the subset of fields one use needs and leaves the rest
 * at Java defaults (0 or null). Which constructor runs depends only on the argument types and
 * count, so (int,int) sets mRandom and mName, while (int,int,int) sets mCam and mName.
 */
package com.pritafen.android.birdsounds;

import java.io.Serializable;
import java.util.ArrayList;

public class Animals implements Serializable {

    public int mName;
    public int mType;
    public int mType2;
    public int mType3;
    public int mId;
    public int mPosition;
    public String mFav;
    public String mNamefr;
    public String mImage;
    public int mSound;
    public int mPrononce;
    /**
     * The three-argument constructor with a list stores the caller's list reference itself, so
     * later changes to that list show through this field.
     */
    public ArrayList<String> mImageconf;
    public int mClose;
    public int mCam;
    public int mRandom;
    public int mRate;

    public Animals(int nom, String images, int sound, int prononce, int type) {
        mName = nom;
        mType = type;
        mImage = images;
        mSound = sound;
        mPrononce = prononce;
    }


    public Animals(int nom, String imagesconf) {
        mName = nom;
        mFav = imagesconf;
    }
    public Animals(int position, int type,  ArrayList<String> imageconf) {
        mPosition = position;
        mType = type;
        mImageconf = imageconf;
    }
    public Animals(int close) {
        mClose = close;
    }
    /**
     * Only the first and third arguments are stored: mCam gets the first and mName gets the third.
     */
    public Animals(int camstop,int mIdAnimal, int nom) {
        mName = nom;
        mCam = camstop;
    }
    /**
     * Same as the five-argument form, but it also sets mNamefr; mType2 and mType3 stay 0.
     */
    public Animals(int nom, String images, int sound, int prononce, int type,String nomfr) {
        mNamefr = nomfr;
        mName = nom;
        mType = type;
        mImage = images;
        mSound = sound;
        mPrononce = prononce;
    }
    /**
     * Sets the three flags mClose, mCam and mRandom together; every other field keeps its default.
     */
    public Animals(String text, int close, int camstop, int randomstop) {
        mClose = close;
        mCam = camstop;
        mRandom = randomstop;
    }


    public Animals() {
    }


    /**
     * Unlike the five-argument form, this one gives mNamefr a non-null empty value instead of
     * leaving it null.
     */
    public Animals(int nom, String images, int sound, int prononce, int type, int type2) {
        mName = nom;
        mType = type;
        mType2 = type2;
        mImage = images;
        mSound = sound;
        mPrononce = prononce;
        mNamefr = "";
    }

    public Animals(int nom, String images, int sound, int prononce, int type, int type2, int type3) {
        mName = nom;
        mType = type;
        mType2 = type2;
        mType3 = type3;
        mImage = images;
        mSound = sound;
        mPrononce = prononce;
        mNamefr = "";
    }
    /**
     * This overload differs from the three-type one only in its last parameter's type: a String
     * comes here, an int goes to the form that sets mType3.
     */
    public Animals(int nom, String images, int sound, int prononce, int type, int type2, String fr) {
        mName = nom;
        mNamefr = fr;
        mType = type;
        mType2 = type2;
        mImage = images;
        mSound = sound;
        mPrononce = prononce;
    }

    public Animals(int random,int nom) {
        mName = nom;
        mRandom = random;
    }
}
