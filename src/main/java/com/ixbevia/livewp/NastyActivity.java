/*
 * Finishes itself about 10 ms after creation, so it is only on screen for a moment when started.
 */
package com.ixbevia.livewp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class NastyActivity extends Activity implements Runnable {
	Handler handler;
	
	@Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        handler = new Handler();

        // The delay gives onCreate time to return before run calls finish.
        handler.postDelayed(this, 10);
    }

    public void run() {
        finish();
    }

}
