/*
 * Tests how long PatternWallpaper's creation blocks, and what its engine displays. The timing
 * tests create the service on the test thread while a second thread sends
 * ACTION_MEDIA_SCANNER_FINISHED after a set delay. With storage mounted, creation returns at once
 * whether or not the GIF is cached. With storage unmounted, it waits until the broadcast. The
 * engine test seeds img_pos and a cached GIF, then reads the engine's WebView field "wv" to follow
 * the URLs it loads as the preference changes.
 */
package com.ixbevia.livewp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PatternWallpaperTest {
	/**
	 * The application context, so preferences and broadcasts reach the same app the service runs
	 * in.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Creates the service while the host sends the media scanner's broadcast after a delay. */
	private long millisToCreate(long scanAfterMillis) {
		// Plays the system's part by sending the scan broadcast scanAfterMillis after creation
		// begins.
		Thread host = new Thread(() -> {
			try {
				Thread.sleep(scanAfterMillis);
			} catch (InterruptedException e) {
				// Interrupted means creation already returned, so the thread exits without
				// sending.
				return;
			}
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
		});
		host.start();
		long start = System.nanoTime();
		Robolectric.setupService(PatternWallpaper.class);
		// Nanoseconds to milliseconds: 300,000,000 ns gives 300 ms.
		long millis = (System.nanoTime() - start) / 1000000;
		// Wakes a still-sleeping sender so that a quick creation leaves no late broadcast behind.
		host.interrupt();
		return millis;
	}

	/**
	 * The timeout fails the test instead of hanging if creation never returns.
	 */
	@Test(timeout = 10000)
	public void onCreateReturnsAtOnceWhenTheGifIsCached() throws Exception {
		File gif = ImageActivityTest.cached(R.raw.a1);
		gif.getParentFile().mkdirs();
		Files.write(gif.toPath(), ImageActivityTest.raw(R.raw.a1));
		// Under 3000 means creation returned before the broadcast was sent.
		assertTrue(millisToCreate(3000) < 3000);
	}

	@Test(timeout = 10000)
	public void onCreateReturnsAtOnceOnFirstUseWithStorageMounted() {
		assertTrue(millisToCreate(3000) < 3000);
	}

	@Test(timeout = 10000)
	public void onCreateWaitsForTheMediaScanWhileStorageIsUnmounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		long millis = millisToCreate(300);
		// At least 300 shows creation waited for the broadcast. Under 5000 shows the broadcast,
		// not some longer wait, ended it.
		assertTrue(millis >= 300 && millis < 5000);
	}

	@Test
	public void engineShowsTheGifOfImgPosAndFollowsItsChanges() throws Exception {
		// commit writes synchronously, so the engine reads 2 (image a3) when it starts.
		context.getSharedPreferences("buddhawall", 0).edit().putInt("img_pos", 2).commit();
		File gif = ImageActivityTest.cached(R.raw.a3);
		gif.getParentFile().mkdirs();
		Files.write(gif.toPath(), ImageActivityTest.raw(R.raw.a3));
		WallpaperService.Engine engine = Robolectric.setupService(PatternWallpaper.class).onCreateEngine();
		WebView webView = ReflectionHelpers.getField(engine, "wv");
		// The engine's first load is the js.html asset page.
		assertEquals("file:///android_asset/js.html", shadowOf(webView).getLastLoadedUrl());

		// After 500 ms of looper time the engine has called the page's showImage with a3's cached
		// path.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("javascript:showImage('" + gif + "')", shadowOf(webView).getLastLoadedUrl());
		// Drops any activity starts queued so far, so the check below sees only the one caused by
		// the change.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// pos 6 selects a7. The copy, the showImage call and the NastyActivity start are all
		// checked without idling the looper.
		context.getSharedPreferences("buddhawall", 0).edit().putInt("img_pos", 6).commit();
		File next = ImageActivityTest.cached(R.raw.a7);
		assertArrayEquals(ImageActivityTest.raw(R.raw.a7), Files.readAllBytes(next.toPath()));
		assertEquals("javascript:showImage('" + next + "')", shadowOf(webView).getLastLoadedUrl());
		assertEquals(NastyActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
