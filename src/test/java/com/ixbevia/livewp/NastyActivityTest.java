/*
 * Builds NastyActivity with create() only and checks that it is not yet finishing. After 10 ms of
 * main-looper time it is, so the finish comes from looper work that runs after onCreate returns.
 */
package com.ixbevia.livewp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NastyActivityTest {
	@Test
	public void finishesItself10msAfterItStarts() {
		Activity activity = Robolectric.buildActivity(NastyActivity.class).create().get();
		assertFalse(activity.isFinishing());
		// Advances the paused looper's clock by 10 ms and runs everything due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(activity.isFinishing());
	}
}
