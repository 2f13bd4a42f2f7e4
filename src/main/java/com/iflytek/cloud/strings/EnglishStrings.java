/*
 * Holds the English texts that StringResources chooses when the locale equals Locale.US; each
 * array's positions line up with the Chinese arrays, and StringResources picks error entries by
 * index alone.
 */
package com.iflytek.cloud.strings;

public class EnglishStrings
{
	/**
	 * Entry 0 embeds an HTML anchor whose target is repeated bare in entry 1.
	 */
	public static String [] dialogTexts ={
		"Powered by <a href=\"http://docs.example/help.html\">Acme</a> ",
		"http://docs.example/help.html",
		"I know",
		"Details",		
		"Cancel",
		"Done",
		"Settings",
		"More",
		"Restart",
		"Retry",
		"Replay",
		"Request result",		
		"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
		"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n",	
		};
	
	public static String [] statusTexts ={
		"Help",
		"Connecting server...",		
		"Speak now",
		"Getting result...",	
		"Getting audio...",	
		"Error",	
    	"Acme TTS",
    	"Uploading data",
	};
	
	/**
	 * For example, getText(9) returns "Recording failed" under Locale.US, while getText(0) or
	 * getText(33) falls back to "Unexpected error".
	 */
	public static String [] errorTexts={
		"",	//0
     	"Network failure",	
     	"Connect timeout",
   	    "Invalid network connection",	
   	    "Permission denied",	
   	    "Invalid result",	
   	    "Connect to server failed",
   	    "Invalid parameter",
        "Unexpected error",    	
   	    "Recording failed",	
   	    "No match",
   	    "No speech detected",	
   	    "Coding error",	
   		"Invalid text",				
   		"Open file failed",
   		"Audioplayer error",
   		"Out of memory",
   		"Text overflow",
   		"Login check failed",
   		"Network is busy",
   		"Invalid data",
   		"Invalid grammar",
   		"Local resource failed",
   		"invalid user",
   		"invalid password",
   		"Permission denied VoiceApp",
   		"Browser not installed",
		"engine busy,please wait", 
		"engine init fail", 
		"engine not installed", 
		"local engine error",
		"script error",

   	    "invalid authorization",
	};
	
	/**
	 * With only two entries, getErrorText returns an empty string for any code other than 0 or 1.
	 */
	public static String [] errorCodeTexts=
	{
		"Error code",
		"Unexpected error",   
	};
}
