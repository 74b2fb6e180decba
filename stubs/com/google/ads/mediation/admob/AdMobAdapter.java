// Stand-in for the AdMob mediation adapter (not served by any registry here): names the network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
