/*
 * Stand-in for the ad service's banner view: the ad service is not rebuilt here. It is a plain,
 * empty View that the screens add to their layouts; loading and destroying show no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * Size and ad unit id are ignored here, while the SDK's view keeps both to request and size
	 * its banner.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
