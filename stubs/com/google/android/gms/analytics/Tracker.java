// Stand-in for Google Analytics (not served by any registry here): each hit is logged with the tracker's
// settings (tag "GAv4"); there is no network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId, int dispatchPeriod) {
        params.put("&tid", trackingId);
        params.put("dispatchPeriod", String.valueOf(dispatchPeriod));
    }

    public void enableExceptionReporting(boolean enable) {
        params.put("exceptionReporting", String.valueOf(enable));
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        params.put("advertisingIdCollection", String.valueOf(enable));
    }

    public void enableAutoActivityTracking(boolean enable) {
        params.put("autoActivityTracking", String.valueOf(enable));
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        Log.i("GAv4", "hit " + sent);
    }
}
