/*
 * Static context, null until init runs; each later init call replaces it.
 */
package com.zallarix.rtspeech;

import android.content.Context;

/**
 * Keeps the application context for the voice engine's sound effects.
 */
class EffectsPlayer {
    static Context context = null;

    static void init(Context applicationContext) {
        context = applicationContext;
    }
}
