// Stand-in for Google Mobile Ads' AdListener, which no registry here serves: only what MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
