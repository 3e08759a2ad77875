// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: loadAd makes it
// loaded, and show() puts a placeholder Toast in place of the ad, which then closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

	private final Context context;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void show() {
		Toast.makeText(context, "Interstitial ad", Toast.LENGTH_SHORT).show();
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
