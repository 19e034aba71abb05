/*
 * Starts GridActivity under Robolectric and checks the grid against resource.txt. There must be
 * twelve cells, cell 4 must show drawable a5, and a tap on cell 4 must start ImageActivity with
 * pos 4.
 */
package com.ixbevia.livewp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
	@Test
	public void oneThumbnailPerListedImageAndATapOpensIt() {
		Activity activity = Robolectric.setupActivity(GridActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertEquals(12, grid.getAdapter().getCount());

		View cell = grid.getAdapter().getView(4, null, grid);
		// Position 4 is zero-based, so this checks that the fifth listed name, a5, became this
		// cell's image.
		assertEquals(R.drawable.a5, shadowOf(((ImageView) cell).getDrawable()).getCreatedFromResId());

		// The listener reads only the position argument. The view and id passed here only mirror a
		// real tap.
		grid.performItemClick(cell, 4, 4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(4, intent.getIntExtra("pos", -1));
	}
}
