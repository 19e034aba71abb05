/*
 * Serves a live wallpaper that draws a WebView onto the wallpaper surface. The service picks the
 * image from the img_pos preference, copies the matching raw GIF into a folder under the root
 * path, and passes that file's path to a JavaScript showImage function in a bundled HTML page. On
 * creation the service may block until external storage is mounted or the media scanner finishes,
 * and its receiver thread ends that wait. Each engine draws the WebView every 40 ms while visible,
 * and it reloads the image when the preferences change or 500 ms after it is built. mStrImgFile,
 * bStop and the main-thread handler are shared by the service, its engine and its receiver.
 */
package com.ixbevia.livewp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PatternWallpaper extends WallpaperService {
	private String mStrImgFile;
	private UpdateReceiver updateReceiver;
	private HandlerThread receiverThread;
	private Handler handler = new Handler();
	private String TAG = "PatternWallpaper";
	/**
	 * Declared volatile because it is written on the receiver's thread and read by the polling
	 * thread in onCreate.
	 */
	private volatile boolean bStop = false;

	private final String updateReceiverAction = "com.ixbevia.update.action";

	/**
	 * Copies raw resource a<img_pos+1> to <root>/<package>/<resId>.gif only if that file is
	 * missing. A failed copy is logged and its partial file removed, and mStrImgFile is still set.
	 */
	public void checkDefaultImage(Context context, SharedPreferences prefs) {
		// Both this method and onCreate build the folder path <root>/<package>/, and they must
		// match so that onCreate finds the file this method writes.
		String strDest = Configure.getRootPath() + File.separator
				+ getPackageName() + File.separator;
		File fDest = new File(strDest);
		if (!fDest.exists()) {
			fDest.mkdirs();
		}

		int iImgPos = prefs.getInt("img_pos", 0);
		Log.i(TAG, "sharedprefer: pos=" + iImgPos);

		// img_pos is zero-based and the raw names start at a1, so position 0 maps to a1 and
		// position 11 maps to a12. If no resource has that name, getIdentifier returns 0 and the
		// file name becomes 0.gif.
		int iRaw = getResources().getIdentifier("a" + (iImgPos + 1), "raw",
				getPackageName());

		// The file is named after the numeric resource id, not the a-name.
		String strRawFile = strDest + iRaw + ".gif";
		File fRawFile = new File(strRawFile);
		if (!fRawFile.exists()) {
			try {
				
				InputStream isr = context.getResources().openRawResource(iRaw);

				FileOutputStream fos = new FileOutputStream(fRawFile);
				byte[] buffer = new byte[4096];
				int read = 0;
				// The loop stops once read returns -1 at end of stream, and also on a return of 0.
				do {
					read = isr.read(buffer);
					if (read > 0) {
						fos.write(buffer, 0, read);
					}

				} while (read > 0);
				isr.close();
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
				fRawFile.delete();
			}
		}
		// Set even when the copy failed, so showImage may then receive a path that does not exist.
		mStrImgFile = strRawFile;

	}

	public PatternWallpaper() {
		super();
		handler = new Handler();

	}

	/**
	 * Both the service and every engine open this preferences file, so a write to it by another
	 * component triggers the engine's listener.
	 */
	public static final String PATTERN_WALLPAPER_PREF_NAME = "buddhawall";

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver sets bStop once the media scanner finishes, which releases the wait below.
		// It runs on its own thread, since the wait below blocks this one.
		IntentFilter filter = new IntentFilter(updateReceiverAction);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		updateReceiver = new UpdateReceiver();
		receiverThread = new HandlerThread(TAG);
		receiverThread.start();
		registerReceiver(updateReceiver, filter, null, new Handler(receiverThread.getLooper()));

		String strConfig = Configure.getRootPath() + File.separator
				+ getPackageName() + File.separator;

		SharedPreferences prefs = getApplication().getSharedPreferences(
				PATTERN_WALLPAPER_PREF_NAME, MODE_PRIVATE);
		int iImgPos = prefs.getInt("img_pos", 0);
		Log.i(TAG, "sharedprefer: pos=" + iImgPos);

		// Resolves the same file name as checkDefaultImage; when that file is already on disk, no
		// storage wait is needed.
		int iRaw = getResources().getIdentifier("a" + (iImgPos + 1), "raw",
				getPackageName());
		strConfig = strConfig + iRaw + ".gif";
		Log.i(TAG, "onCreate: config file=" + strConfig);

		File fConfig = new File(strConfig);
		if (fConfig.exists()) {
			bStop = true;
			Log.i(TAG, "onCreate: " + strConfig + " exists!");
		}

		else {
			// Wait until external storage is mounted or the media scanner has finished
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Polls every 50 ms until bStop is set or external storage is mounted.
					while (!bStop && !Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED)) {
						Log.i(TAG, "Monitering...");
						try {
							Thread.currentThread().sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}

			});
			thread.start();

			try {
				// onCreate does not return until the polling thread ends.
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered and ends its thread.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			receiverThread.quit();
		}
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Each new engine replaces the reference held in gifEngine.
		this.gifEngine = new GifEngine();
		return gifEngine;
	}

	private GifEngine gifEngine;

	class GifEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * Starts at 0, so the first mRefresh run always passes the one-second check.
		 */
		private long lastRefreshTime;

		public GifEngine() {
			super();
			Log.w(TAG, "GifEngine construct...");
			mDrawFrame = new Runnable() {
				public void run() {
					drawFrame();
				}
			};
			mRefresh = new Runnable() {
				@Override
				public void run() {
					long lStart = System.currentTimeMillis();
					// Throttles reloads to one per second: runs at 10000 and 10400 ms reload only
					// once, while a run at 11000 ms reloads again. Each reload also schedules a
					// redraw 6000 ms later.
					if (lStart - lastRefreshTime >= 1000) {
						lastRefreshTime = lStart;
						wv.loadUrl("javascript:showImage('" + mStrImgFile + "')");
						handler.postDelayed(mDrawFrame, 6000);
					}
					
					
				}
				
			};
			// The WebView is never attached to a window, so the engine draws it onto its own
			// surface by hand in drawFrame.
			wv = new WebView(getBaseContext());
			wv.setBackgroundColor(Color.TRANSPARENT);
			wv.getSettings().setJavaScriptEnabled(true);

			Log.i(TAG, "webview w=" + wv.getWidth() + ", h=" + wv.getHeight());
			// showImage only exists once this page has loaded, so the client below sends the image
			// path from onPageFinished.
			wv.loadUrl("file:///android_asset/js.html");

			WebViewClient wvc = new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					wv.loadUrl("javascript:showImage('" + mStrImgFile + "')");
				}
			};
			wv.setWebViewClient(wvc);
			

			// Listening here means any change to img_pos reloads the image in this engine.
			mPrefs = getApplication().getSharedPreferences(
					PATTERN_WALLPAPER_PREF_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);

			mPreferChange = new Runnable() {
				public void run() {
					onSharedPreferenceChanged(mPrefs, null);
				}
			};
			// The delayed first call copies the default image and shows it once the page has had
			// time to load.
			handler.postDelayed(mPreferChange, 500);

		}

		private SharedPreferences mPrefs;
		private final Runnable mPreferChange;
		private final Runnable mDrawFrame;
		private final Runnable mRefresh;

		private WebView wv;

		private int mWidth;
		private int mHeight;
		private boolean mVisible = true;

		void drawFrame() {
			// Removing pending frames first keeps only one drawFrame scheduled at a time, even
			// when called from several places.
			handler.removeCallbacks(mDrawFrame);

			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas(null);
				// If lockCanvas returns null, synchronizing on it throws; the catch handles that,
				// and finally skips the unlock.
				synchronized (c) {
					if (wv != null) {
						wv.draw(c);
					}
				}
			}
			catch (Exception e) {
				
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// A 40 ms repost gives about 25 frames per second while the wallpaper is visible; the
			// loop stops when mVisible is false.
			if (mVisible) {
				handler.postDelayed(mDrawFrame, 40);
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {

			Log.i(TAG, "onCreate...");
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);

		}

		@Override
		public void onDestroy() {
			Log.i(TAG, "onDestroy...");
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			handler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			Log.i(TAG, "on surface changed");
			mWidth = width;
			mHeight = height;
			// Without this layout call the detached WebView has zero size, so drawFrame would
			// paint nothing. The call sizes it to the surface before the first draw.
			wv.layout(0, 0, mWidth, mHeight);

			Log.i(TAG, "wv.w=" + wv.getWidth() + ", h=" + wv.getHeight());

			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			Log.i(TAG, "onSurfaceCreated...");
			super.onSurfaceCreated(holder);

		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			Log.i(TAG, "onSurfaceDestroyed...");
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible stops a running drawFrame from rescheduling itself after the
			// surface is gone.
			mVisible = false;

			handler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {

			Log.i(TAG, "onVisibilityChanged: visible=" + visible);

			super.onVisibilityChanged(visible);
			mVisible = visible;
			// Becoming visible restarts the 40 ms draw loop, and becoming hidden drops the pending
			// frame.
			if (visible) {
				drawFrame();

			} else {
				handler.removeCallbacks(mDrawFrame);
			}
		}

		
		/*
		 * Opens NastyActivity in a new task; it finishes itself right away.
		 */
	    private void nasty(){
	        
	        Intent i = new Intent(getApplicationContext(), NastyActivity.class);
	        // NEW_TASK is required because the start comes from a service context rather than an
	        // activity.
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(i);

	    }

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// Runs for every key, including the null key from the delayed first call, and always
			// recopies the image if needed and refreshes the path.
			checkDefaultImage(PatternWallpaper.this, prefs);

			if (wv != null) {
				Log.i(TAG, "onSharedPreferenceChanged: file=" + mStrImgFile);
				wv.loadUrl("javascript:showImage('" + mStrImgFile + "')");
				// mRefresh sends showImage again, but only if a second has passed since the last
				// refresh.
				mRefresh.run();
				nasty();
			}
			nasty();

		
			
		}
	}

	public class UpdateReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent) {
			// Only the scanner-finished action ends the storage wait; the custom update action is
			// received but changes nothing here.
			if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				bStop = true;
				Log.i(TAG, "scan finished!");
			}
		}
	}
}
