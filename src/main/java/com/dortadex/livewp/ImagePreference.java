/*
 * A preference row that is never saved and shows an icon and, optionally, a title, both from
 * resource ids. The ids come from the img and txt attributes of its XML declaration. The
 * context-only constructor uses the launcher icon with no title, and onBindView applies the ids to
 * the bound view.
 */
package com.dortadex.livewp;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.livewp.R;

/**
 * User defined setting preference.
 * 
 */
public class ImagePreference extends Preference {
    private int iconID;
    private int textID;


    public ImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read with no namespace, and an absent one keeps the field's current
        // value of 0, since fields start at zero.
        iconID = attrs.getAttributeResourceValue(null, "img", iconID);
        textID = attrs.getAttributeResourceValue(null, "txt", textID);
    }

    public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iconID = attrs.getAttributeResourceValue(null, "img", iconID);
        textID = attrs.getAttributeResourceValue(null, "txt", textID);
    }

    public ImagePreference(Context context) {
        super(context);
        iconID = R.drawable.ic_launcher;
        textID = 0;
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
        // An id of 0 means no title, so the layout's own title text is left unchanged.
        if (textID != 0) {
            TextView text = (TextView) view.findViewById(R.id.pref_title);
            text.setText(textID);
        }
    }
}
