package com.iflytek.cloud;

/**
 * Speech library settings.
 */
public class Setting {
    /**
     * Whether SpeechLog writes its debug lines.
     */
    public static boolean logEnabled = false;
}
