/*
 * Nothing here catches the exception, so it reaches whichever thread runs this.
 */
package org.evtevel.lib;

/**
 * A deliberate Java crash on the main thread (Cocos2dxHelper.testJavaEngineCrash).
 */
class ForceCrashRunnable implements Runnable {
    public void run() {
        throw new RuntimeException("testJavaEngineCrash");
    }
}
