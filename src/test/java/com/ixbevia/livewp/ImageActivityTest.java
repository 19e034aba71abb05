/*
 * Tests ImageActivity under Robolectric, with external storage reported as mounted before every
 * test. Each test opens the screen with an optional "pos" extra and reads back what it did. That
 * covers the GIF raw resource copied to com.ixbevia.livewp/<rawId>.gif on external storage, the
 * HTML page loaded into the WebView, the one-based "n/12" counter, and the visibility of the prev
 * and next buttons. On set it also covers the stored position and the chooser intent.
 * PatternWallpaperTest reuses raw and cached to seed and check the same cache files.
 */
package com.ixbevia.livewp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
	/**
	 * The action the set button starts when this app's wallpaper is not already active.
	 */
	private static final String CHOOSER = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private Activity open(Intent intent) {
		// setup() runs create, start and resume, so views and their contents are ready.
		// getIntent() inside the activity returns the intent passed here.
		return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
	}

	private static String counter(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_info)).getText().toString();
	}

	private static String page(Activity activity) {
		// The HTML from the most recent loadDataWithBaseURL call on the image WebView.
		return shadowOf((WebView) activity.findViewById(R.id.image)).getLastLoadDataWithBaseURL().data;
	}

	static byte[] raw(int id) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies the resource to its end, giving the exact bytes the cached copy must match.
		in.transferTo(out);
		return out.toByteArray();
	}

	static File cached(int rawId) {
		// rawId is the numeric R id, so the file name is that number followed by ".gif".
		return new File(Environment.getExternalStorageDirectory(), "com.ixbevia.livewp/" + rawId + ".gif");
	}

	@Test
	public void showsTheCopiedGifAtScreenWidthWithItsCounter() throws Exception {
		// pos 2 selects a3, the third image, which is why the counter reads "3/12".
		Activity activity = open(new Intent().putExtra("pos", 2));
		assertArrayEquals(raw(R.raw.a3), Files.readAllBytes(cached(R.raw.a3).toPath()));
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The img tag's width equals the display width in pixels and points at the cached copy
		// through a file URL.
		assertTrue(page(activity).contains("<img width='" + width + "' src='file://" + cached(R.raw.a3) + "' />"));
		assertEquals("3/12", counter(activity));
	}

	@Test
	public void prevAndNextPageAndHideAtTheEnds() {
		// With no "pos" extra the first image is shown, so the position defaults to 0.
		Activity activity = open(new Intent());
		View prev = activity.findViewById(R.id.btn_prev);
		View next = activity.findViewById(R.id.btn_next);
		assertEquals("1/12", counter(activity));
		assertEquals(View.GONE, prev.getVisibility());

		next.performClick();
		// Runs any work the click posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/12", counter(activity));
		assertEquals(View.VISIBLE, prev.getVisibility());
		// The page now names a2's cached file.
		assertTrue(page(activity).contains(R.raw.a2 + ".gif"));

		prev.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/12", counter(activity));
		assertEquals(View.GONE, prev.getVisibility());

		// pos 11 is the last of twelve, so next hides and prev shows.
		Activity last = open(new Intent().putExtra("pos", 11));
		assertEquals("12/12", counter(last));
		assertEquals(View.GONE, last.findViewById(R.id.btn_next).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(R.id.btn_prev).getVisibility());
	}

	@Test
	public void setStoresThePositionOpensTheChooserAndFinishes() throws Exception {
		Activity activity = open(new Intent().putExtra("pos", 4));
		activity.findViewById(R.id.btn_set).performClick();
		// Same preferences file and key that PatternWallpaperTest writes to choose the wallpaper's
		// image.
		assertEquals(4, activity.getSharedPreferences("buddhawall", 0).getInt("img_pos", -1));
		assertEquals(CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
		// Setting also leaves a5's bytes cached for the wallpaper to load.
		assertArrayEquals(raw(R.raw.a5), Files.readAllBytes(cached(R.raw.a5).toPath()));
	}

	@Test
	public void setOpensNoChooserWhileThisWallpaperIsActive() throws Exception {
		// setWallpaperComponent requires this permission, so it is granted first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setWallpaperComponent(
				new ComponentName(RuntimeEnvironment.getApplication(), PatternWallpaper.class));
		Activity activity = open(new Intent().putExtra("pos", 1));
		activity.findViewById(R.id.btn_set).performClick();
		// With this app's wallpaper already active, no chooser starts, yet the screen still
		// finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
