// Stand-in for Google Mobile Ads (AdMob, ad service): an ad request.
package com.google.android.gms.ads;

/** An ad request; the callers set nothing on it. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
