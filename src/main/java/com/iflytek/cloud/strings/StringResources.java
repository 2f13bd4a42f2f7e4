/*
 * Looks up localized text by index: it uses the English table for Locale.US, the Traditional
 * Chinese table for Locale.TRADITIONAL_CHINESE, and the Simplified Chinese table for any other
 * locale.
 */
package com.iflytek.cloud.strings;

import java.util.Locale;

public class StringResources {
	/**
	 * Both lookups read this shared value, so setLocale changes the result of every later call.
	 */
	private static Locale locale=Locale.CHINA;

	public static void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	public static String getText(int stringRid) {
		String [] errorTexts=ChineseStrings.errorTexts;
		if(locale.equals(Locale.US))
		{
			errorTexts =EnglishStrings.errorTexts;
		}	
		else if(locale.equals(Locale.TRADITIONAL_CHINESE))
		{
			errorTexts =TraditionalChineseStrings.errorTexts;		
		}
		// Index 0 and any index past the end fall through to error code 1.
		if(stringRid>0 && stringRid<errorTexts.length)
		{
			return errorTexts[stringRid];
		}
		else
		{
			return getErrorText(1);
		}
	}
	
	public static String getErrorText(int errorCode) {
		String[] errorCodeTexts=ChineseStrings.errorCodeTexts;
		if(locale.equals(Locale.US))
		{
			errorCodeTexts =EnglishStrings.errorCodeTexts;
		}
		else if(locale.equals(Locale.TRADITIONAL_CHINESE))
		{
			errorCodeTexts =TraditionalChineseStrings.errorCodeTexts;		
		}
	
		if(errorCode>=0 && errorCode<errorCodeTexts.length)
		{
			return errorCodeTexts[errorCode];
		}
		else
		{
			return "";
		}
	}

}
