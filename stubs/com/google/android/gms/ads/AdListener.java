// Stand-in for Google's ad SDK: ad events, ignored unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
