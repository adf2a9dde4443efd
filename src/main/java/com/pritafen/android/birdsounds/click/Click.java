/*
 * Maps a clicked view's id to a hint message and shows it through one shared RepeatSafeToast, so
 * repeated taps within its window show the hint once.
 */
package com.pritafen.android.birdsounds.click;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pritafen.android.birdsounds.R;
import com.pritafen.android.birdsounds.RepeatSafeToast;

public class Click extends AppCompatActivity {
    RepeatSafeToast repe = new RepeatSafeToast();


    public void multi(View view, Context context, View toastView) {
        // Both padlock cases use the same message key, so tapping closed and then open within four
        // seconds shows the hint only once; an id that is not listed shows nothing.
        switch (view.getId()) {
            case R.id.padlock_closed:
                repe.show(R.string.back_home, context, toastView);
                break;
            case R.id.padlock_open:
                repe.show(R.string.back_home, context, toastView);
                break;
            case R.id.btn_fav:
                repe.show(R.string.holdtoadd, context, toastView);
                break;
            case R.id.btn_favR:
                repe.show(R.string.holdtodelete, context, toastView);
                break;
            case R.id.notif:
                repe.show(R.string.holdtoactivate, context, toastView);
                break;

        }
    }
}
