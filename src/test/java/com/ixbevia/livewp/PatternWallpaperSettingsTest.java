/*
 * Opens PatternWallpaperSettings and drives its six-row preference list through the ListView. Rows
 * 2 to 5 are store rows keyed rec1, rec2, rec3 and more, and clicking one opens its market page or
 * publisher search. Row 0 is a ButtonPreference whose pref_sel button sends the app's own
 * ACTION_MAIN action. The manifest resolves that action to LiveWallpaperSettingActivity. Image
 * rows show a title and icon taken from resources.
 */
package com.ixbevia.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternWallpaperSettingsTest {
	@Test
	public void storeRowsOpenTheirPages() {
		Activity activity = Robolectric.setupActivity(PatternWallpaperSettings.class);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		// Six rows in all. Rows 0 and 1 are not store rows, so the loop below covers rows 2 to 5.
		assertEquals(6, adapter.getCount());
		String[] keys = {"rec1", "rec2", "rec3", "more"};
		String[] pages = {"market://details?id=com.example.recommended1",
				"market://details?id=com.example.recommended2",
				"market://details?id=com.example.recommended3",
				"http://market.android.com/search?q=pub:samplepublisher"};
		for (int i = 0; i < keys.length; i++) {
			// keys[i] sits two rows down, so rec1 is row 2 and more is row 5.
			int position = i + 2;
			assertEquals(keys[i], ((Preference) adapter.getItem(position)).getKey());
			// A fresh row view is passed with an id equal to its position, and the row's own click
			// handling then starts the intent.
			list.performItemClick(adapter.getView(position, null, list), position, position);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[i], intent.getDataString());
		}
	}

	@Test
	public void selectRowOpensTheLauncherAndImageRowsShowIconAndTitle() {
		Activity activity = Robolectric.setupActivity(PatternWallpaperSettings.class);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertTrue(list.getAdapter().getItem(0) instanceof ButtonPreference);
		// The click goes to the pref_sel button inside row 0, not to the row itself.
		list.getAdapter().getView(0, null, list).findViewById(R.id.pref_sel).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ixbevia.livewp.action.ACTION_MAIN", intent.getAction());
		assertEquals(LiveWallpaperSettingActivity.class.getName(),
				activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		View row = list.getAdapter().getView(2, null, list);
		assertEquals(activity.getString(R.string.rec_name1),
				((TextView) row.findViewById(R.id.pref_title)).getText().toString());
		// Row 2 is rec1, so it shows rec_name1 and rec_icon1.
		assertEquals(R.drawable.rec_icon1,
				shadowOf(((ImageView) row.findViewById(R.id.pref_img)).getDrawable()).getCreatedFromResId());
	}
}
