/*
 * A Runnable that LocationHelper.startAroundSearchNextPage posts to the UI thread.
 */
package com.evtevel.extend;

final class AroundSearchNextPageTask implements Runnable {

    AroundSearchNextPageTask() {
    }

    @Override
    public void run() {
    }
}
