/*
 * Builds a preference screen in code with an ad banner above the preference list, then fills the
 * list from patternwallpaper_settings. Clicks on preferences keyed more, rec1, rec2 or rec3 open a
 * store or search page before the default handling runs. The banner is destroyed with the
 * activity.
 */
package com.ixbevia.livewp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class PatternWallpaperSettings extends PreferenceActivity {
	private Button btnSelect;
	private LinearLayout widgetLinearLayout = null;
	private AdView adView;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		getPreferences(MODE_PRIVATE);

		
		// We have to create an outer layout that will contain all the views we
		// add. In this case a LinearLayout with a vertical layout (the 2nd
		// param)
		widgetLinearLayout = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// the linear layout will take up the whole screen
		widgetLinearLayout.setLayoutParams(params);

		widgetLinearLayout.setOrientation(LinearLayout.VERTICAL);

		 adView = new AdView(this, AdSize.BANNER,
		 "YOUR_AD_UNIT_ID");
		 adView.loadAd(new AdRequest());
		 widgetLinearLayout.addView(adView);

		ListView lv = new ListView(this);
		// PreferenceActivity looks for a ListView with the id android.R.id.list to show its
		// preferences in, so this id is required.
		lv.setId(android.R.id.list);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lv.setLayoutParams(lp);
		lv.setDrawSelectorOnTop(false);
		// The banner was added first, so it sits above the list.
		widgetLinearLayout.addView(lv);
		setContentView(widgetLinearLayout);
		// Runs after setContentView so the preferences are placed into the ListView built above.
		addPreferencesFromResource(R.xml.patternwallpaper_settings);
		

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// adView is only set in onCreate, so the null check covers the case where onCreate did not
		// get that far.
		if (adView != null) {
  		adView.destroy();
  	}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String strKey = preference.getKey();
		
		// The constant is on the left, so a preference with a null key fails every comparison
		// instead of throwing.
		if ("more".equalsIgnoreCase(strKey)) {
			String myName = "samplepublisher";

			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri
					.parse("http://market.android.com/search?q=pub:" + myName));
			startActivity(marketIntent);

		}
		else if ("rec1".equalsIgnoreCase(strKey)) {
			Uri  uri = Uri.parse("market://details?id=com.example.recommended1");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	
		else if ("rec2".equalsIgnoreCase(strKey)) {
			Uri  uri = Uri.parse("market://details?id=com.example.recommended2");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
		else if ("rec3".equalsIgnoreCase(strKey)) {
			Uri  uri = Uri.parse("market://details?id=com.example.recommended3");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
		// Every click, matched or not, still goes to the default handling, so nested screens keep
		// opening.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
