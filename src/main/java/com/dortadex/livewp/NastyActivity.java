/*
 * onCreate posts this activity as a Runnable on a main-thread Handler with a 10 ms delay, and
 * run() then calls finish(), so the activity closes almost at once.
 */
package com.dortadex.livewp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/** Activity that finishes itself shortly after it starts. */
public class NastyActivity extends Activity implements Runnable {

    Handler handler;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        handler.postDelayed(this, 10);
    }

    public void run() {
        finish();
    }
    
}
