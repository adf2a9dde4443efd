// Stand-in for Google Play services' AdRequest, which no registry here serves: it carries the one
// setting the app gives.
package com.google.android.gms.ads;

public class AdRequest {

    private final boolean mChildDirected;

    private AdRequest(boolean childDirected) {
        mChildDirected = childDirected;
    }

    @Override
    public String toString() {
        return "AdRequest childDirected=" + mChildDirected;
    }

    public static class Builder {
        private boolean mChildDirected;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            mChildDirected = childDirected;
            return this;
        }

        /**
         * The real builder takes more settings.
         */
        public AdRequest build() {
            return new AdRequest(mChildDirected);
        }
    }
}
