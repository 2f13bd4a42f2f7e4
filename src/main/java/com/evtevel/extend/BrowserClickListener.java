/*
 * Click listener that calls closeBrowser on the DYWebBrowserActivity it was given, for every
 * click.
 */
package com.evtevel.extend;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {

    final DYWebBrowserActivity activity;

    BrowserClickListener(DYWebBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.closeBrowser();
    }

}
