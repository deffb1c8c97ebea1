package com.google.android.gms.ads;

/** Stand-in for the ads SDK's InterstitialAd (an ad service, not rebuilt): DetailFragment only declares one. */
public class InterstitialAd {
}
