/*
 * Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest): no package
 * registry serves the real one here. A request carries nothing; it only travels to the stand-in ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
