/*
 * Shows one GIF at a time in a WebView and lets the user step through them or pick one as the live
 * wallpaper. The starting position comes from the intent. The list from the asset file only sets
 * the bounds and the counter; each image is looked up by the name a<position+1>. Prev and next
 * change iImgPos and then post a message. The handler clamps the position through adjustButton and
 * reloads. Before loading or setting, the GIF is copied from its raw resource into a folder named
 * after the package under the storage root, if it is not already there.
 */
package com.ixbevia.livewp;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class ImageActivity extends Activity {
	private final static String TAG = "ImageActivity";
	private TextView tvInfo;
	private Button btnSet;
	private Button btnPrev;
	private Button btnNext;
	private DisplayMetrics dm;
	private WebView webView;
	
	private ImageAcivity_OnClickListener btnOnClickListener;
	/**
	 * Both codes go through the same clamp-and-reload steps in the handler.
	 */
	private final static int PREV_IMG = 1201;
	private final static int NEXT_IMG = 1202;
	
	private Handler handler;
	/**
	 * Zero-based index into the images; it can leave the range briefly after a click until
	 * adjustButton clamps it.
	 */
	private int iImgPos;
	
	/**
	 * Raw resource ids parsed from resource.txt; only its size is read.
	 */
	private ArrayList<Integer> list;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_display);
        
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        
        // A missing extra gives -1, which adjustButton turns into 0 before the first load.
        iImgPos = this.getIntent().getIntExtra("pos", -1);
        list = getRaws();
        
        // Created on the main thread, so messages run on the UI thread and may touch the views.
        handler = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		switch(msg.what) {
        		case PREV_IMG:
        			adjustButton();
        			//1.release img
        			//2. show img
        			if (iImgPos < 0 || iImgPos >= list.size()) {
        				iImgPos = 0;
        			}
        			
        			// Passing true also clears the cached disk files before the next page loads.
        			webView.clearCache(true);
                    loadImg(iImgPos, dm);
        			break;
        		case NEXT_IMG:
        			adjustButton();
        			if (iImgPos < 0 || iImgPos >= list.size()) {
        				iImgPos = 0;
        			}
        			webView.clearCache(true);
        			loadImg(iImgPos, dm);
        			break;
        		}
        	}
        };
        
        btnOnClickListener = new ImageAcivity_OnClickListener();
        
		// Must run after iImgPos and list are set, because initView reads both.
		initView();
    }
    
    private void initView() {
    	webView = (WebView) findViewById(R.id.image);
    	btnSet = (Button) findViewById(R.id.btn_set);
    	btnPrev = (Button) findViewById(R.id.btn_prev);
    	btnNext = (Button) findViewById(R.id.btn_next);
    	tvInfo = (TextView) findViewById(R.id.tv_info);
    	// Provisional text; adjustButton rewrites it with the clamped position just below.
    	tvInfo.setText(iImgPos+1+"/"+list.size());
    	btnSet.setOnClickListener(btnOnClickListener);
    	btnPrev.setOnClickListener(btnOnClickListener);
    	btnNext.setOnClickListener(btnOnClickListener);
    	
    	// Runs before loadImg so that a start of -1 is already corrected to 0.
    	adjustButton();
		
		RelativeLayout adLayout = (RelativeLayout) this.findViewById(R.id.layout);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adLayout.addView(adView);
		adView.loadAd(new AdRequest());
		
    	webView.setWebChromeClient(new WebChromeClient(){
    		@Override
    		public void onProgressChanged(WebView view, int newProgress) {
    			super.onProgressChanged(view, newProgress);
    		}
    	});
    	// 100 percent scale, so the image width set in getBody matches the screen pixels.
    	webView.setInitialScale(100);
    	webView.setBackgroundColor(Color.TRANSPARENT);
    	webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    	
    	// Load errors are only logged, so the activity still opens without an image.
    	try {
    		loadImg(iImgPos, dm);
    	} catch (Exception err) {
    		err.printStackTrace();
    	}
    }
    
    /**
	 * 页面加载gif
	 * @param strFile
	 * @param dm
	 */
	private String getBody(String strFile, DisplayMetrics dm) {
		// The table fills the page so the image is centred both ways; only the width is fixed to
		// the screen width, so the height keeps the image's ratio.
		StringBuilder sb = new StringBuilder();
		sb.append("<html><body style='padding:0px;margin:0px;'>");
		sb.append("<table width=100% height=100% border='0' cellpadding='0' cellspacing='0'>");
		sb.append("<tr><td align='center' valign='middle'>");
		sb.append("<img width='").append(dm.widthPixels).append("' ");
		sb.append("src='").append(strFile).append("' />");
		sb.append("</td></tr></table></body></html>");
		
		return sb.toString();
	}
	
	/**
	 * Example: position 2 looks up raw resource a3 and points the page at <root>/<package>/<id of
	 * a3>.gif.
	 */
	private void loadImg(int iImgPos, DisplayMetrics dm) {
        int iRes = getResources().getIdentifier("a"+(iImgPos+1), "raw", getPackageName());            
        String strGif = "file://"+Configure.getRootPath()+File.separator+getPackageName() + File.separator + iRes + ".gif";
        File f = new File(strGif);
        if (!f.exists()) {
        	// Copies the raw GIF to storage so the page has a file to show.
        	releaseImg(iRes);
        }
		
        String strHtml = getBody(strGif, dm);
		// The HTML is passed as a string; the image itself is fetched from the file URL inside it.
		webView.loadDataWithBaseURL("fake://my/fake/url", strHtml, "text/html", "utf-8", null);
	}
	
	/**
	 * Clamps iImgPos into [0, size-1] and updates the counter. With 9 images, position 0 hides
	 * prev and position 8 hides next. Each is shown again once the position leaves its end.
	 */
	private void adjustButton() {
		int iMax = list.size()-1;
		if (iImgPos > 0) {
			btnPrev.setVisibility(View.VISIBLE);
		}
		if (iImgPos < iMax) {
			btnNext.setVisibility(View.VISIBLE);
		}
		
		if (iImgPos <= 0) {
			iImgPos = 0;
			btnPrev.setVisibility(View.GONE);
		}
		// With an empty list iMax is -1, so the position ends at -1 and the counter reads 0/0.
		if (iImgPos >= iMax) {
			iImgPos = iMax;
			btnNext.setVisibility(View.GONE);
		}
		tvInfo.setText(iImgPos+1+"/"+list.size());
	}
	
	/**
	 * Saves the chosen position, then opens the live wallpaper chooser unless a live wallpaper
	 * from this package is already active; getWallpaperInfo returns null for a static wallpaper.
	 */
	private void setLiveWP() {
		SharedPreferences prefer = getApplication().getSharedPreferences("buddhawall", 
				MODE_PRIVATE);
		SharedPreferences.Editor e = prefer.edit();
		if (e != null) {
			Log.i(TAG, "imgpos="+iImgPos);
			e.putInt("img_pos", iImgPos);
			// commit writes synchronously, so the value is stored before the chooser opens and the
			// activity finishes.
			e.commit();
		}
		
		//Current Livewallpaper
		WallpaperInfo wpi = WallpaperManager.getInstance(this).getWallpaperInfo();
		if (wpi != null) {
			Log.i(TAG, "Current wallpaper=");
			Log.i(TAG, wpi.getPackageName());
			if(!wpi.getPackageName().equalsIgnoreCase(this.getPackageName())) {//wallpaper is other
				Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(intent);//jump to live-wallpaper
			}//wallpaper is same, do nothing
		} else {//Current Staticwallpaper
			Log.i(TAG, "static wallpaper");
			Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			startActivity(intent);//jump to live-wallpaper
		}

	}
	
	/**
	 * Collects the text between each <res> and the next "</", ignoring case, and looks up a raw id
	 * for each name; for example, "<res>a1</res><res>a2</res>" gives the ids of a1 and a2, and an
	 * unknown name adds 0.
	 */
	private ArrayList<Integer> getRaws() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		InputStream isr = null;
        try {
        	isr = this.getAssets().open("resource.txt");
        	// available() is taken as the full length; if one read returns fewer bytes, nothing is
        	// parsed and the list stays empty.
        	int length = isr.available();
        	byte[] buffer = new byte[length];
        	int readed = isr.read(buffer);
        	if (readed == length) {
        		String strContent = new String(buffer);
        		Log.i(TAG, "Content="+strContent);
        		Matcher m = Configure.RegMatchSplit(strContent, "<res>(.*?)</");
        		String name = null;
        		int iRaw = -1;
        		if (m != null) {
        			while(m.find()) {
        				name = m.group(1);//the fist group
        				iRaw = getResources().getIdentifier(name, "raw", getPackageName());
        				list.add(iRaw);
        			}
        		}
        		
        	}
        	
        } catch (IOException err) {
        	err.printStackTrace();
        } finally {
        	if (isr != null) {
        		try {
        			isr.close();
        		} catch (IOException err) {
        			err.printStackTrace();
        		}
        	}
        }
        
        
        return list;
	}
	
	
	/**
	 * One listener serves all three buttons and tells them apart by view id.
	 */
	class ImageAcivity_OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
            case R.id.btn_set:
                //1. copy image from raw
                //2. setting LiveWallpaper
                int iRes = getResources().getIdentifier("a"+(iImgPos+1), "raw", getPackageName());            
                String strGif = "file://"+Configure.getRootPath()+File.separator+getPackageName() + File.separator + iRes + ".gif";
                File f = new File(strGif);
                if (!f.exists()) {
                	releaseImg(iRes);
                }
            	// Called before finish so the chooser is started while this activity is still
            	// alive.
            	setLiveWP();
            	finish();
            	break;
            case R.id.btn_prev:
            	// May drop to -1; the handler clamps it back to 0 and hides prev.
            	iImgPos--;
            	handler.sendEmptyMessage(PREV_IMG);
            	break;
            case R.id.btn_next:
            	// May pass the last index; the handler clamps it and hides next.
            	iImgPos++;
            	handler.sendEmptyMessage(NEXT_IMG);
            	break;
            }
        }
    }
	
	/**
	 * 若目标目录上没有对应的gif，则有加载raw文件
	 * 拷贝到目标目录中
	 * @param iRes
	 */
	private void releaseImg(int iRes) {
        String strGif = Configure.getRootPath() + File.separator + this.getPackageName() + File.separator + iRes + ".gif";
        File fout = new File(strGif);
        if (!fout.exists()) {
        	// Creates the package folder under the storage root on first use.
        	if (!fout.getParentFile().exists()) {
        		fout.getParentFile().mkdirs();
        	}
            InputStream isr = getResources().openRawResource(iRes);
            FileOutputStream fos = null;
            if(isr != null) {
            	try {
            		fos = new FileOutputStream(strGif);
            		if (fos != null) {
            			int readed = 0;
            			byte[] buffer = new byte[1024];
            			// Copies the resource in 1024-byte chunks until read returns -1 at the end
            			// of the stream.
            			while((readed=isr.read(buffer)) != -1) {
            				fos.write(buffer, 0, readed);
            			}
            		}
            	} catch (Exception err) {
            		err.printStackTrace();
            		// A partly written file is removed so that a later exists() check triggers a
            		// fresh copy.
            		fout.delete();
            	}finally {
            		if (isr != null) {
            			try {
            				isr.close();
            			} catch (IOException err) {
            				err.printStackTrace();
            			}
            		}
            		
            		if (fos != null) {
            			try {
            				fos.close();
            			} catch (IOException err) {
            				err.printStackTrace();
            			}
            		}
            	}
            	
            }
        }
	}
}
