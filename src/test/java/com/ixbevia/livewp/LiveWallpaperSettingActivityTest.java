/*
 * Starts LiveWallpaperSettingActivity and clicks each of its buttons, reading from the shadow the
 * intent each click started. The set button must be hidden on this screen. Browse must open
 * GridActivity. Share must wrap an ACTION_SEND plain-text intent carrying the store link and the
 * app name in a chooser. More must open a publisher search in the store.
 */
package com.ixbevia.livewp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingActivityTest {
	@Test
	public void buttonsBrowseShareAndSearchTheStore() {
		Activity activity = Robolectric.setupActivity(LiveWallpaperSettingActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		// btn_set, the id ImageActivity uses for its set button, is hidden here.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_set).getVisibility());

		activity.findViewById(R.id.btn_browser).performClick();
		assertEquals(GridActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.btn_share).performClick();
		// getNextStartedActivity removes the intent it returns, so each read sees the intent from
		// the click just made.
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("market://details?id=com.ixbevia.livewp", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.findViewById(R.id.btn_more).performClick();
		Intent more = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://market.android.com/search?q=pub:samplepublisher", more.getDataString());
	}
}
