/*
 * Attaches a click handler to the pref_sel button each time the row is bound, using the
 * preference's own context to launch the activity.
 */
package com.ixbevia.livewp;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Preference row whose button starts the activity for the "com.ixbevia.livewp.action.ACTION_MAIN"
 * action; nothing is saved, since isPersistent returns false.
 */
public class ButtonPreference extends Preference {
	private Button btnSelect;
	
	public ButtonPreference(Context context) {
		super(context);
	}
	
	public ButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean isPersistent() {
		return false;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// The bound layout must contain a Button with id pref_sel; if findViewById returns null,
		// the setOnClickListener call throws.
		Button btnSelect = (Button) view.findViewById(R.id.pref_sel);
		btnSelect.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Implicit intent matched by action only; startActivity throws if no activity
				// declares this action.
				Intent intent = new Intent("com.ixbevia.livewp.action.ACTION_MAIN");
				getContext().startActivity(intent);
			}
			
		});
	}
}
