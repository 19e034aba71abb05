/*
 * Builds a grid of thumbnails from the image names listed in the resource.txt asset, then starts
 * ImageActivity with the tapped position. onCreate first adds a banner ad. It then reads the whole
 * asset into one string and pulls each name out of its tag with Configure.RegMatchSplit. Each name
 * is resolved to a drawable id in thumbs. The anonymous adapter and the click listener both read
 * that one list, so the grid has exactly as many cells as tags were found, in file order.
 */
package com.ixbevia.livewp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;

/**
 * Shows a thumbnail for each image listed in assets/resource.txt, in that order. A tap opens
 * ImageActivity at that image's zero-based position.
 */
public class GridActivity extends Activity {
	/**
	 * Drawable ids in the order the names appear. An index here is both a grid position and the
	 * "pos" value handed to ImageActivity. A name with no drawable of that name resolves to 0.
	 */
	private ArrayList<Integer> thumbs = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display);

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adLayout.addView(adView);
		adView.loadAd(new AdRequest());

		// Each raw name in the list has a drawable of the same name as its thumbnail.
		try {
			InputStream isr = getAssets().open("resource.txt");
			// The "\A" delimiter matches only at the start of input, so next() returns the whole
			// stream as a single token.
			String strContent = new Scanner(isr).useDelimiter("\\A").next();
			isr.close();
			// The lazy group stops at the first "</", so each tag yields its own name:
			// "<res>a1</res>" gives group(1) "a1". ConfigureTest shows the match ignores case.
			Matcher m = Configure.RegMatchSplit(strContent, "<res>(.*?)</");
			while (m.find()) {
				thumbs.add(getResources().getIdentifier(m.group(1), "drawable", getPackageName()));
			}
		} catch (IOException err) {
			// Ids found before the failure stay in thumbs. If none were found, the grid simply
			// shows zero cells.
			err.printStackTrace();
		}

		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return thumbs.size();
			}

			public Object getItem(int position) {
				return thumbs.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast holds because this adapter only ever creates ImageViews, so any
				// recycled view is one of them.
				ImageView imageView = convertView != null ? (ImageView) convertView
						: new ImageView(GridActivity.this);
				imageView.setImageResource(thumbs.get(position));
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GridActivity.this, ImageActivity.class);
				// The position is zero-based. GridActivityTest shows a tap on cell 4 sends pos 4.
				intent.putExtra("pos", position);
				startActivity(intent);
			}
		});
	}
}
