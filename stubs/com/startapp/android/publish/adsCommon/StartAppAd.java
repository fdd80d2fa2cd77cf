// Stand-in for the StartApp ad SDK, which can't be had here: it shows no ad and only lets the app run.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
