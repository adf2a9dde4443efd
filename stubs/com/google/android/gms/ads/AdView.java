// Stand-in for Google Play services' banner AdView, which no registry here serves: a view the
// layout inflates that logs each request it is given, as there is no ad service to send it to.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd: " + request);
    }
}
