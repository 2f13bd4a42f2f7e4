/*
 * Static context; each setContext call overwrites the one before.
 */
package org.evtevel.lib;

import android.content.Context;

/**
 * Holds the context that the engine's text rendering uses.
 */
public class Cocos2dxBitmap {
    private static Context sContext;

    public static void setContext(final Context context) {
        Cocos2dxBitmap.sContext = context;
    }
}
