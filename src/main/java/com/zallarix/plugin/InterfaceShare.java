/*
 * Contract every share plugin implements so the game can pass it developer settings.
 */
package com.zallarix.plugin;

import java.util.Hashtable;

/**
 * A share plugin the game drives by class name; its results reach the game through ShareWrapper.
 */
public interface InterfaceShare {
    void configDeveloperInfo(Hashtable<String, String> devInfo);
}
