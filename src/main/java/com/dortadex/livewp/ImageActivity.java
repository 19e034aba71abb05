/*
 * Full-screen viewer that steps through GIF images and can hand the chosen one to the live
 * wallpaper. The image count comes from tags in an asset file, but the image at position n is the
 * raw resource named a(n+1). That resource is copied to a file under the storage root and shown
 * through generated HTML in a WebView. Prev and Next change the shared position field and post a
 * message, and the handler clamps the position, updates the buttons and counter, and reloads. Set
 * stores the position in shared preferences and opens the system live wallpaper chooser when
 * another wallpaper is active.
 */
package com.dortadex.livewp;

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
import com.ixbevia.livewp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class ImageActivity extends Activity {
	private static final String TAG="ImageActivity";
	/**
	 * Zero-based index of the shown image; the click listener writes it and adjustButton clamps it
	 * before each load.
	 */
	private int iImgPos;
	private static final int PREV_IMG = 1201;
	private static final int NEXT_IMG = 1202;
	private TextView tvInfo;
	private Button btnSet;
	private Button btnPrev;
	private Button btnNext;
	private Handler handler;
	private ImageAcivity_OnClickListener btnOnClickListener;
	private WebView webView;
	private DisplayMetrics dm;
	/**
	 * Raw resource ids read from the asset file; only its size is used here, as the image count
	 * for the counter and the Next limit.
	 */
	private ArrayList<Integer> list;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.large_display);
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// A missing extra gives -1, which adjustButton in initView clamps to 0 before the first
		// load.
		iImgPos = getIntent().getIntExtra("pos", -1);
		// Must be loaded before initView, because adjustButton and the counter text there read the
		// list size.
		list = getRaws();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PREV_IMG:
					adjustButton();
					// Covers an empty list, where adjustButton leaves the position at -1.
					if (iImgPos < 0 || iImgPos >= list.size()) {
						iImgPos = 0;
					}
					webView.clearCache(true);
					loadImg(iImgPos,dm);
					break;
				case NEXT_IMG:
					adjustButton();
					if (iImgPos < 0 || iImgPos >= list.size()) {
						iImgPos = 0;
					}
					webView.clearCache(true);
					loadImg(iImgPos,dm);
					break;
				}
			}
		};
		btnOnClickListener = new ImageAcivity_OnClickListener();
		initView();
	}
	
	private void initView(){
		webView = (WebView) this.findViewById(R.id.image);
		btnSet = (Button) this.findViewById(R.id.btn_set);
		btnPrev = (Button) this.findViewById(R.id.btn_prev);
		btnNext = (Button) this.findViewById(R.id.btn_next);
		tvInfo = (TextView) this.findViewById(R.id.tv_info);
		// adjustButton below overwrites this text after clamping; for example, a pos extra of 7
		// with 5 images ends at position 4, shown as 5/5.
		tvInfo.setText((iImgPos + 1) + "/" + list.size());
		
		btnSet.setOnClickListener(btnOnClickListener);
		btnPrev.setOnClickListener(btnOnClickListener);
		btnNext.setOnClickListener(btnOnClickListener);
		
		adjustButton();
		
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.layout);
		AdView adView = new AdView(this, AdSize.BANNER, "a14ea0de6ce0068");
		adLayout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		webView.setWebChromeClient(new WebChromeClient() {			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setInitialScale(100);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		 // A load failure is printed and leaves the WebView empty rather than ending the activity.
		 try {
			 loadImg(iImgPos,dm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getBody(String strFile,DisplayMetrics dm) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><body style='padding:0px;margin:0px;'>");
		sb.append("<table width=100% height=100% border='0' cellpadding='0' cellspacing='0'>");
		sb.append("<tr><td align='center' valign='middle'>");
		
		// The image width is set to the display width in pixels so the GIF spans the screen, and
		// the full-size table centres it vertically.
		sb.append("<img width='" + dm.widthPixels + "' src='").append(strFile).append("' />");
		sb.append("</td></tr></table>");
		sb.append("</body></html>");
		return sb.toString();
	}
	
	private void loadImg(int iImgPos, DisplayMetrics dm){
		// The resource is found by name, not taken from list: position 0 maps to raw resource a1
		// and position 2 to a3. A name that is not found gives id 0.
		int iRes = getResources().getIdentifier("a" + (iImgPos + 1), "raw", getPackageName());
		// The file name is the numeric resource id, the same name releaseImg writes, and this file
		// URL becomes the img src.
		String strGif = "file://" + Configure.getRootPath() + File.separator + getPackageName() + File.separator + iRes + ".gif";
		File f = new File(strGif);
		if(f.exists() == false){
			releaseImg(iRes);
		}
		String strHtml = getBody(strGif,dm);
		webView.loadDataWithBaseURL("fake://my/fake/url", strHtml, "text/html", "utf-8", null);
	}
	
	private void adjustButton(){
		// Shows or hides Prev and Next and clamps the position into 0..size-1. With 5 images at
		// position 0, Prev is hidden, Next is shown and the counter reads 1/5. With an empty list
		// iMax is -1, so the position ends at -1 and the counter reads 0/0.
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
		if (iImgPos >= iMax) {
			iImgPos = iMax;
			btnNext.setVisibility(View.GONE);
		}
		tvInfo.setText((iImgPos + 1) + "/" + list.size());
	}
	
	private void setLiveWP(){
		// The position is stored under img_pos in the buddhawall preferences with commit(), so it
		// is written before the chooser opens.
		SharedPreferences prefer = getApplication().getSharedPreferences("buddhawall", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefer.edit();
		if (e != null) {
			Log.i(TAG,"imgpos=" + iImgPos);
			e.putInt("img_pos", iImgPos);
			e.commit();
		}	
		// A null WallpaperInfo means a static wallpaper is active. In that case, or when another
		// package's live wallpaper is active, the system chooser opens; if this package's
		// wallpaper is already active, nothing starts.
		WallpaperInfo wpi = WallpaperManager.getInstance(ImageActivity.this).getWallpaperInfo();
		if (wpi != null) {
			Log.i(TAG, "Current wallpaper=");
			Log.i(TAG, wpi.getPackageName());
			if (!wpi.getPackageName().equalsIgnoreCase(getPackageName())) {
				Intent intent = new Intent(
						"android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(intent);
			}
		} else {
			Log.i(TAG, "static wallpaper");
			Intent intent = new Intent(
					"android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			startActivity(intent);
		}		
	}
	
	private ArrayList<Integer> getRaws(){
		ArrayList<Integer> list = new ArrayList<Integer>(); 
		InputStream fid = null;
		try {
			fid = getAssets().open("resource.txt");
			// available() is taken as the whole asset size. If a single read returns fewer bytes,
			// the content is skipped and the list stays empty.
			int iSize = fid.available();
			byte[] content = new byte[iSize];
			int readed = fid.read(content);
			if (readed == iSize) {
				String strContent = new String(content);
				Log.i(TAG, "Content=" + strContent);
				Matcher matcher = Configure.RegMatchSplit(strContent,
						"<res>(.*?)</");
				if (matcher != null) {
					while (matcher.find()) {
						String strName = matcher.group(1);
						int iRaw = getResources().getIdentifier(strName, "raw", getPackageName());
						list.add(iRaw);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fid != null){
				try {
					fid.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * Copies the raw resource to root/package/<id>.gif only when that file does not exist yet. An
	 * existing file is never rewritten, and a copy that fails is logged and its partial file removed.
	 */
	private void releaseImg(int iRes){
		InputStream fid = null;
		FileOutputStream fo = null;
		String strGif = Configure.getRootPath() + File.separator + getPackageName() + File.separator + iRes + ".gif";
		File file = new File(strGif);
		if(file.exists() == false){
			if(file.getParentFile().exists() == false){
				file.getParentFile().mkdirs();
			}
			fid = getResources().openRawResource(iRes);
			try{
				if(fid != null){
					byte []buf = new byte[1024];
					int readed = 0;
					fo = new FileOutputStream(strGif);
					if(fo != null){
						while(true){
							readed = fid.read(buf);
							if(readed == -1){
								break;
							}
							fo.write(buf,0,readed);
						}
					}
				}		
			}catch(Exception e){
				e.printStackTrace();
				file.delete();
			}finally{
				if(fid != null){
					try {
						fid.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fo != null){
					try {
						fo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}		
	}
	
	class ImageAcivity_OnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_set:
				// Derives the same a<n> resource and file as loadImg, so the GIF is on disk before
				// setLiveWP runs; the activity then finishes.
				int iRes = getResources().getIdentifier(
						"a" + (iImgPos + 1), "raw", getPackageName());
				String strGif = "file://" + Configure.getRootPath() + File.separator + getPackageName() + File.separator + iRes + ".gif";
				File file = new File(strGif);
				if (file.exists() == false) {
					releaseImg(iRes);
				}
				setLiveWP();
				finish();
				break;
			case R.id.btn_prev:
				// The position may go out of range here; the handler clamps it through
				// adjustButton before loading.
				iImgPos--;
				handler.sendEmptyMessage(PREV_IMG);
				break;
			case R.id.btn_next:
				iImgPos++;
				handler.sendEmptyMessage(NEXT_IMG);
				break;
			}
		}
	}
}
