/*
 * The single test resolves the launcher through the package manager instead of naming a class,
 * then builds it with setup(). It prints the visible buttons that sit beside the ad layout. Next
 * it creates PatternWallpaper and an engine, calls the engine's onCreate, and shows it for one
 * second of looper time before hiding it. Finally it prints the URL the engine's WebView last
 * loaded. It asserts nothing; all output goes to standard output.
 */
package com.ixbevia.livewp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: the launcher screen from the manifest's
 * MAIN/LAUNCHER filter, then the live wallpaper and an engine as the wallpaper host creates them.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Mounted storage lets the service's creation return without waiting for a media-scan
		// broadcast, which nothing sends here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// If the manifest had no MAIN/LAUNCHER activity in this package, info would be null and
		// the next line would throw.
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		Activity launcher = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		StringBuilder buttons = new StringBuilder();
		// The buttons are direct children of the ad layout's parent, so only that one level is
		// scanned.
		ViewGroup root = (ViewGroup) launcher.findViewById(R.id.ad_layout).getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Hidden buttons, such as btn_set on this screen, are left out.
			if (child instanceof Button && child.getVisibility() == View.VISIBLE) {
				buttons.append(" [").append(((Button) child).getText()).append("]");
			}
		}
		System.out.println("Launcher started: " + info.activityInfo.name + ", buttons:" + buttons);

		PatternWallpaper service = Robolectric.setupService(PatternWallpaper.class);
		System.out.println("Wallpaper service created: " + service.getClass().getName());

		WallpaperService.Engine engine = service.onCreateEngine();
		// setupService only creates the service. The engine's lifecycle calls are made here by
		// hand in host order: create, then visible.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// One second of looper time lets the engine's delayed showImage call run before its URL is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WebView webView = ReflectionHelpers.getField(engine, "wv");
		System.out.println("Wallpaper engine created, its page shows: " + shadowOf(webView).getLastLoadedUrl());
		engine.onVisibilityChanged(false);
	}
}
