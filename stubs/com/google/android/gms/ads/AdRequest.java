package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK: no ads. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
