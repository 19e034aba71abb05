/*
 * Shows the app's main screen: an ad banner plus buttons that start other activities. The
 * wallpaper-chooser button is hidden on creation, so only browse, share and more are visible.
 * Browse opens GridActivity, share sends a plain-text store link through a chooser, and more opens
 * a publisher search page. A spinner ProgressDialog is built up front and is shown or dismissed
 * only through messages to the handler field.
 */
package com.ixbevia.livewp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class LiveWallpaperSettingActivity extends Activity {
	private final String TAG = LiveWallpaperSettingActivity.class.getSimpleName();
	private Button btnSet;
	private Button btnBrowser;
	private Button btnShare;
	private Button btnMore;
	private ProgressDialog pdg;
	
	private Thread thread;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The dialog is only configured here; handler messages with what 0 and 1 are what show and
		// dismiss it.
		pdg = new ProgressDialog(this);
		pdg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdg.setTitle(this.getString(R.string.tip));
		pdg.setIcon(R.drawable.ic_launcher);
		pdg.setIndeterminate(false);
		pdg.setCancelable(true);

		LinearLayout ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
		// The banner is built in code and added to the ad_layout container from the main layout,
		// so that container must exist in R.layout.main or findViewById returns null and addView
		// throws.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		ad_layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		btnSet = (Button) findViewById(R.id.btn_set);
		// GONE hides the button and frees its space, but its click listener below is still
		// attached.
		btnSet.setVisibility(View.GONE);
		btnBrowser = (Button) findViewById(R.id.btn_browser);
		btnShare = (Button) findViewById(R.id.btn_share);
		btnMore = (Button) findViewById(R.id.btn_more);

		btnSet.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The action is given as a raw string rather than a constant and opens the system
				// live-wallpaper picker.
				Intent intent = new Intent(
						"android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(intent);

			}
		});
		btnBrowser.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LiveWallpaperSettingActivity.this,
						GridActivity.class);
				startActivity(intent);

			}
		});
		btnShare.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// An empty recipient array leaves the address empty, so the user picks or types
				// the recipients.
				String[] tos = new String[0];
				intent.putExtra(Intent.EXTRA_EMAIL, tos);
				intent.putExtra(Intent.EXTRA_TEXT, "market://details?id="
						+ LiveWallpaperSettingActivity.this.getPackageName());
				intent.putExtra(Intent.EXTRA_SUBJECT, LiveWallpaperSettingActivity.this.getResources()
						.getString(R.string.app_name));
				intent.setType("text/plain");
				// Wrapping the send intent in a chooser shows the list of sharing apps every time
				// instead of using a saved default.
				startActivity(Intent.createChooser(intent,
						LiveWallpaperSettingActivity.this.getResources()
								.getString(R.string.txt_choice)));
			}
		});
		btnMore.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String myName = "samplepublisher";

				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri
						.parse("http://market.android.com/search?q=pub:"
								+ myName));
				startActivity(marketIntent);
			}
		});

	}
	/**
	 * The handler is bound to the main thread's looper because it is created during construction;
	 * what 0 shows the dialog, 1 dismisses it and any other value does nothing.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pdg.show();
				break;
			case 1:
				pdg.dismiss();
				break;
			}

		}

	};

	/**
	 * Key handling is left entirely to the default Activity behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
