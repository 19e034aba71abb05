/*
 * Main screen that sets up a spinner dialog, an ad banner and four buttons, one of which (Set) is
 * hidden. The visible buttons open the image grid, share a store link for this package as plain
 * text, or open a search for the publisher's apps. A handler shows the dialog on message 0 and
 * dismisses it on message 1.
 */
package com.dortadex.livewp;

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
import com.ixbevia.livewp.GridActivity;
import com.ixbevia.livewp.R;

/**
 * Main screen of the wallpaper app: browse the images, share the app or
 * look for more apps.
 */
public class LiveWallpaperSettingActivity extends Activity {
	private Button btnSet;
	private Button btnBrowser;
	private Button btnShare;
	private Button btnMore;
	private ProgressDialog pdg;
	private Thread thread;
	private final String TAG = "LiveWallpaperSettingActivity";
	/**
	 * The handler is created with the activity on its main thread, so its messages run on the UI
	 * thread where the dialog can be touched. pdg is only set in onCreate, which must run before
	 * any message arrives.
	 */
	private Handler handler = new Handler() {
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		pdg = new ProgressDialog(this);
		pdg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdg.setTitle(getString(R.string.tip));
		pdg.setIcon(R.drawable.ic_launcher);
		pdg.setIndeterminate(false);
		pdg.setCancelable(true);

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		AdView adView = new AdView(this, AdSize.BANNER, "a14ec35c535d09f");
		adLayout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		btnSet = (Button) this.findViewById(R.id.btn_set);
		// Hidden from the start, yet it still gets a listener below that opens the live wallpaper
		// chooser.
		btnSet.setVisibility(View.GONE);
		
		btnBrowser = (Button) this.findViewById(R.id.btn_browser);
		btnShare = (Button) this.findViewById(R.id.btn_share);
		btnMore = (Button) this.findViewById(R.id.btn_more);
		btnSet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(intent);
			}
		});

		btnBrowser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LiveWallpaperSettingActivity.this,GridActivity.class);
				startActivity(intent);
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				// An empty recipient array leaves the address for the user to fill in within the
				// chosen app.
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {});
				// The text is a market URI built from this package name, so the shared link points
				// to this app's own listing.
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.txt_choice)));
			}
		});
		
		btnMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String author = "examplepub";
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// Build Market URI.
				String uriString = "http://market.android.com/search?q=pub:" + author;
				intent.setData(Uri.parse(uriString));
				startActivity(intent);
			}
		});
	}

	/**
	 * Only delegates to the default handling; no key is intercepted.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
