// Stand-in for Google Play services' AdListener, which no registry here serves.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The real class has more callbacks.
     */
    public void onAdClosed() {
    }
}
