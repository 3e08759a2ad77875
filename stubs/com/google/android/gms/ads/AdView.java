// Stand-in for Google Mobile Ads' banner AdView, which no registry here serves: a plain view that
// shows a placeholder word once an ad is loaded, and has no ad to pause, resume or destroy.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		setText("Banner ad");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
