/*
 * Static helpers that choose a storage root, read or write one key in a properties file, and
 * compile a case-insensitive multi-line regex into a matcher. The property helpers print failures
 * and carry on, so callers see an empty string or an unchanged file instead of an exception.
 */
package com.dortadex.livewp;

import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Configure {

	public static String getRootPath(){
		// Falls back to "/data" when external storage is not mounted, so paths built on this root
		// move with the storage state.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String strPath = "/data";
		if (sdCardExist) {
			strPath = Environment.getExternalStorageDirectory().toString();
		}
		return strPath;
	}
	
	public static String getValue(String strFile, String strOpt) {
		InputStream fid = null;
		String strValue = "";
		try {
			fid = new FileInputStream(strFile);
			Properties p = new Properties();
			p.load(fid);
			// A missing key and every failure path both yield the empty string, so callers cannot
			// tell them apart.
			strValue = p.getProperty(strOpt, "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			strValue = "";
		} catch (Exception e) {
			e.printStackTrace();
			strValue = "";
		} finally {
			if (fid != null) {
				try {
					fid.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strValue;
	}

	public static void setValue(String strFile, String strOpt, String strValue) {
		Properties p = null;
		FileOutputStream fid = null;
		try {
			// A fresh Properties holds only this one key, and the stream opens without append, so
			// any other keys already in the file are lost when it is saved.
			p = new Properties();
			p.setProperty(strOpt, strValue);
			fid = new FileOutputStream(strFile, false);
			if (fid != null) {
				p.store(fid, null);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fid != null) {
				try {
					fid.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Matcher RegMatchSplit(String strContent, String strRegex) {
		// The matcher is returned before any search; callers loop on find() to walk the matches in
		// order.
		Pattern pat = Pattern.compile(strRegex, Pattern.CASE_INSENSITIVE
				| Pattern.MULTILINE);
		Matcher matcher = pat.matcher(strContent);
		return matcher;
	}
}
