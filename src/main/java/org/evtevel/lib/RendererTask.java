/*
 * Packs one event into an object, so input and lifecycle calls reach the renderer in the GL
 * thread's queue order. The type picks which renderer handler runs and which fields it reads.
 */
package org.evtevel.lib;

/**
 * One input or lifecycle event for the renderer, queued on the GL thread.
 */
class RendererTask implements Runnable {
    /**
     * Type codes for the first constructor; only the second constructor sets KEY.
     */
    static final int DOWN = 0;
    static final int UP = 1;
    static final int MOVE = 2;
    static final int CANCEL = 3;
    static final int KEY = 4;
    static final int PAUSE = 5;
    static final int RESUME = 6;

    final Cocos2dxRenderer renderer;
    final int type;
    final int[] ids;
    final float[] xs;
    final float[] ys;
    final int keyCode;

    /**
     * DOWN and UP read only index 0 of each array, while MOVE and CANCEL pass every entry. PAUSE
     * and RESUME ignore the arrays, so null is accepted there.
     */
    RendererTask(Cocos2dxRenderer renderer, int type, int[] ids, float[] xs, float[] ys) {
        this.renderer = renderer;
        this.type = type;
        this.ids = ids;
        this.xs = xs;
        this.ys = ys;
        this.keyCode = 0;
    }

    RendererTask(Cocos2dxRenderer renderer, int keyCode) {
        this.renderer = renderer;
        this.type = KEY;
        this.ids = null;
        this.xs = null;
        this.ys = null;
        this.keyCode = keyCode;
    }

    public void run() {
        // An unknown type does nothing.
        switch (this.type) {
        case DOWN:
            this.renderer.handleActionDown(this.ids[0], this.xs[0], this.ys[0]);
            break;
        case UP:
            this.renderer.handleActionUp(this.ids[0], this.xs[0], this.ys[0]);
            break;
        case MOVE:
            this.renderer.handleActionMove(this.ids, this.xs, this.ys);
            break;
        case CANCEL:
            this.renderer.handleActionCancel(this.ids, this.xs, this.ys);
            break;
        case KEY:
            this.renderer.handleKeyDown(this.keyCode);
            break;
        case PAUSE:
            this.renderer.handleOnPause();
            break;
        case RESUME:
            this.renderer.handleOnResume();
            break;
        }
    }
}
