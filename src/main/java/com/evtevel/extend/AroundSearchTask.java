/*
 * A Runnable that LocationHelper.startAroundSearch posts to the UI thread.
 */
package com.evtevel.extend;

final class AroundSearchTask implements Runnable {

    AroundSearchTask() {
    }

    @Override
    public void run() {
    }

}
