/*
 * Holds build-time and revision text as static string fields.
 */
package com.zallarix.mobile.audioclient;

public class VersionInfo {
    public static String buildDate = "2017/05/19 11:39:50.48";
    public static String revision = "Last Changed Rev: 31850";
}
