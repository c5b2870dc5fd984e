/*
 * Static helpers shared across screens: screen size captured by initScreen, a double-click guard,
 * a per-process random device id, timestamp formatting, soft keyboard show and hide, a phone
 * number check, saving a bitmap as PNG on external storage, and checking whether this app's
 * package owns the top task. Width, height, lastTime and deviceId are static state kept for the
 * process lifetime; width and height stay 0 until initScreen runs.
 */
package com.pelnolin.android.newsapp.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class _CommenUtil {
	private static long lastTime;
	/**
	 * Double-click window in milliseconds.
	 */
	private static int d=500;
	public static int width;
	public static int height;
	/**
	 * Gives 14 digits, year through second, with no separators; used by getCurrentTime.
	 */
	private static SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
	private static SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static void initScreen(Activity context){
		DisplayMetrics dm=new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
		height=dm.heightPixels;
		
	}

	public static boolean isDoubleClick(){
		
		// lastTime advances only when a click is accepted, so with clicks at t, t+300 and t+600 ms
		// the second is rejected (300 < 500) and the third accepted (600 ms after t); the first
		// call passes because lastTime starts at 0.
		if((System.currentTimeMillis()-lastTime)<d)return true;
		else {
			lastTime=System.currentTimeMillis();
			return false;
		}
	}
	private static String deviceId;
	public static String getDeviceId() {
		// Generated once per process and kept only in this static field, so a restart yields a new
		// id; removing the dashes leaves 32 hex characters.
		if(deviceId==null){
			UUID uuid=UUID.randomUUID();
			deviceId=uuid.toString().replace("-", "");
		}
		
		return deviceId;
	}
	

	public static String getCurrentTime(){
		String time=sdf.format(new Date());
		return time;
		
	}
	public static String formateTime(String timeStr){
		try {
			// Turns "yyyy-MM-dd HH:mm" input into its "yyyy-MM-dd" date part; input that fails to
			// parse, including null, is returned unchanged.
			timeStr=sdf1.format(sdf2.parse(timeStr));
		} catch (Exception e) {
		}
		return timeStr;
	}
	public static  void closeSoftMethod(Activity activity)
	  {
	    // Without a focused view there is no window token to pass, so nothing is hidden.
	    if (activity.getCurrentFocus() != null)
	    {
	      ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity
	        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	  }
	public static  void openSoftMethod(EditText e)
	  {
	      ((InputMethodManager)e.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(e,0);
	  }
	
	/**
	 * 验证手机格式
	 */  
	public static boolean isMobileNO(String mobiles) {  
	    // Must match the whole string: 11 digits, first 1, second 3, 5 or 8; "13" followed by nine
	    // digits passes, "12" followed by nine does not.
	    String telRegex = "[1][358]\\d{9}";
	    if (TextUtils.isEmpty(mobiles))
	      return false;
	    else
	      return mobiles.matches(telRegex);  
	}  
	public static boolean storeImageToFile(Bitmap bmp)
	{
		if(bmp==null)return false;
	    File file = new File(Environment.getExternalStorageDirectory()+"/newsapp/pic/");
	    if (!file.exists())
	    {
	        file.mkdirs();
	    }
	    // A random int names the file, so names may be negative, such as "-123.png".
	    int id=new Random().nextInt();
	    File t=new File(file, id+".png");
	    try {
			// A failure here is only logged; the write below decides the result.
			t.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    bmp.compress(CompressFormat.PNG, 100, stream);
	    byte[] b = stream.toByteArray();
	    RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(t, "rw");
			raf.write(b);
		}  catch (Exception e) {
			try {
				if (raf != null) raf.close();
			} catch (IOException e2) {
			}
			return false;
		}
		// Errors while closing are ignored and true is still returned.
		try {
			stream.close();
			raf.close();
		} catch (IOException e) {
			
		}
		
		return true;
	}
	public static boolean isTopActivity(Context activity) {
	    String packageName = "com.pelnolin.android.newsapp";
	    ActivityManager activityManager = (ActivityManager)activity.getSystemService(activity.ACTIVITY_SERVICE);
	    // Only the top task is fetched, and its top activity's package is compared with this app's
	    // fixed package name.
	    List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
	    if (tasksInfo.size() > 0) {
	        if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
