/*
 * A preference row that is never saved and whose bound layout holds a button. Tapping that button
 * starts an activity through an implicit intent with a fixed action string. The constructors only
 * pass through to Preference, and the work happens when the row's view is bound.
 */
package com.dortadex.livewp;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ixbevia.livewp.R;

/**
 * User defined setting preference.
 * 
 */
public class ButtonPreference extends Preference {
    private Button btnSelect;

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ButtonPreference(Context context) {
        super(context);
    }
    
    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The button is looked up in each newly bound view, so the listener is attached again
        // whenever the list rebinds this row.
        Button btnSelect = (Button) view.findViewById(R.id.pref_sel);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.dortadex.livewp.action.ACTION_MAIN");
                getContext().startActivity(intent);
            }
        });
    }
}
