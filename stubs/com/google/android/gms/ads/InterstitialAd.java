/*
 * Stand-in for the ad SDK's interstitial, which the package registries here do not serve. It
 * loads nothing from a network: loadAd marks it loaded, and show() logs one line instead of an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Real SDK loads asynchronously over the network first.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "showing interstitial " + adUnitId);
		loaded = false;
	}
}
