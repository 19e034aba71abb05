/*
 * Preference row that shows an icon and an optional title. The resource ids come from the XML
 * attributes img and txt, read with no namespace. The row is not persisted.
 */
package com.ixbevia.livewp;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImagePreference extends Preference {
	private int iconID;
	private int textID;
	
	public ImagePreference(Context context) {
		super(context);
		iconID = R.drawable.ic_launcher;
		textID = 0;
	}
	
	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are looked up with a null namespace; a missing img keeps the field default of
		// 0, because ic_launcher is set only by the one-argument constructor.
		iconID = attrs.getAttributeResourceValue(null, "img", iconID);
		textID = attrs.getAttributeResourceValue(null, "txt", textID);
	}
	
	public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iconID = attrs.getAttributeResourceValue(null, "img", iconID);
		textID = attrs.getAttributeResourceValue(null, "txt", textID);
	}
	
	@Override
	public boolean isPersistent() {
		return false;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ImageView image = (ImageView) view.findViewById(R.id.pref_img);
		image.setImageResource(iconID);
		// A textID of 0 means no txt attribute was given, so the pref_title view is left
		// untouched.
		if (textID != 0) {
			TextView text = (TextView) view.findViewById(R.id.pref_title);
			text.setText(textID);
		}
	}
}
