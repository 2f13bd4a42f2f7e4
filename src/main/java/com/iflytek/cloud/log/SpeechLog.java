/*
 * Sends debug messages to Android's Log.d only while Setting.logEnabled is true, and drops them
 * otherwise.
 */
package com.iflytek.cloud.log;

import android.util.Log;

import com.iflytek.cloud.Setting;

public class SpeechLog
{
  private static String tag ="MscSpeechLog";
  private static boolean debugEnabled=false;

  public static void log(String msg)
  {
	  if(Setting.logEnabled)
	  {
		  Log.d(tag, msg);
	  }
	  
  }
  /**
   * Uses the caller's tag, which shadows the class tag field.
   */
  public static void logWithTag(String tag, String msg) {
	  if(Setting.logEnabled)
	  {
	      Log.d(tag, msg);
	  }
  }

  
}
