package com.ixbevia.livewp;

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

	/**
	 * get sdcard rootpath
	 * @return String return rootpath 
	 */
	public static String getRootPath() {
        // Falls back to "/data" when external storage is not mounted, so callers always get a
        // path.
        String strRootPath = "/data";//top path
        boolean exist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (exist) {
            strRootPath = Environment.getExternalStorageDirectory().toString();
        }
        return strRootPath;
    }
	
	/**
	 * get value by key
	 * @param strFile    file name
	 * @param strKey     value key
	 * @return String    the value by key
	 */
	public static String getValue(String strFile, String strKey) {
		// Stays "" when the file is missing or unreadable or lacks the key; errors are only
		// printed.
		String strOut = "";
		InputStream fis = null;
		try {
			fis = new FileInputStream(strFile);
			Properties p = new Properties();
			p.load(fis);
			strOut = p.getProperty(strKey, "");
		} catch (FileNotFoundException err) {
			err.printStackTrace();
		} catch (Exception err) {
			err.printStackTrace();
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
		}
		
		return strOut;
	}
	
	/**
	 * set value by key
	 * @param strFile    file name
	 * @param strKey     value key
	 * @param strValue   value
	 */
	public static void setValue(String strFile, String strKey, String strValue) {
		// The Properties holds only this one key, and the stream below truncates the file, so any
		// other keys in it are lost.
		Properties p = new Properties();
		p.setProperty(strKey, strValue);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(strFile, false);//replace whole file
			if (fos != null) {
				p.store(fos, null);//save the file
			}
		} catch (FileNotFoundException err) {
			err.printStackTrace();
		} catch (Exception err) {
			err.printStackTrace();
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
		}
	}

    /**
     * MULTILINE makes ^ and $ match at each line; letters match in any case. Callers loop with
     * find().
     */
    public static Matcher RegMatchSplit(String strContent, String strRegPattern) {
        Pattern p = Pattern.compile(strRegPattern, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(strContent); //match the strContent
        return m;
    }
}
