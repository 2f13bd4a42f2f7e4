/*
 * Pairs a FloatingActionButton with a panel view shown in a separate window. The constructor takes
 * over the button's click listener to toggle the panel, and wraps the item click listener of the
 * first list found inside the panel. openMenu adds the panel window next to the button and
 * closeMenu removes it. The open flag is the only state and guards both, so repeated opens or
 * closes are ignored, and the state listener hears each real change after the flag is updated.
 */
package com.selrifen.v5.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

/**
 * The panel a floating button opens: a click on the button toggles it, shown in its own window
 * beside the button. A click on an item of the panel's list is reported to the callback, which
 * closes the menu.
 */
public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    public static class Item {
        final View view;
        final int width;
        final int height;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    private final WindowManager windowManager;
    private final Item menuView;
    private final FloatingActionButton button;
    private final MenuStateChangeListener stateChangeListener;
    private boolean open;

    FloatingActionMenu(Activity activity, Item menuView, FloatingActionButton button,
                       final FloatingButton.NoticeClickCallback clickCallback, MenuStateChangeListener stateChangeListener) {
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.menuView = menuView;
        this.button = button;
        this.stateChangeListener = stateChangeListener;
        // Replaces any click listener already on the button. The notice callback runs before the
        // toggle, so isOpen() still reports the state from before the click.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClickMenu();
                }
                if (open) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        // The search runs once here, so a list added to the panel later is not wired.
        final AdapterView<?> list = findList(menuView.view);
        if (list != null) {
            // The listener set beforehand is kept and still called first, so the panel's own item
            // handling keeps working.
            final AdapterView.OnItemClickListener itemClickListener = list.getOnItemClickListener();
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                    if (clickCallback != null) {
                        // The callback gets the item as text from String.valueOf, so a null item
                        // arrives as "null". With a callback present, this branch leaves the menu
                        // open unless the callback closes it.
                        clickCallback.onMenuItemClick(String.valueOf(parent.getItemAtPosition(position)));
                    } else {
                        closeMenu();
                    }
                }
            });
        }
    }

    /**
     * Depth-first search in child order. It returns the view itself if it is an AdapterView,
     * otherwise the first AdapterView met, or null when there is none.
     */
    private static AdapterView<?> findList(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        // Adding a view that is already in a window would throw, so a second open is ignored.
        if (open) {
            return;
        }
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        // A sub-window of the activity's window. FLAG_NOT_TOUCH_MODAL lets touches outside the
        // panel reach the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(menuView.width, menuView.height,
                WindowManager.LayoutParams.FIRST_SUB_WINDOW, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        // The panel's top-left corner sits at the button's right edge, level with its top. For
        // example, a button at screen position (100, 300) that is 56 pixels wide puts the panel at
        // (156, 300).
        params.x = location[0] + button.getWidth();
        params.y = location[1];
        windowManager.addView(menuView.view, params);
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void closeMenu() {
        if (!open) {
            return;
        }
        windowManager.removeView(menuView.view);
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    public static class Builder {
        private final Activity activity;
        private Item menuView;
        private FloatingActionButton button;
        private FloatingButton.NoticeClickCallback clickCallback;
        private MenuStateChangeListener stateChangeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMenuView(Item menuView) {
            this.menuView = menuView;
            return this;
        }

        public Builder attachTo(FloatingActionButton button, FloatingButton.NoticeClickCallback clickCallback) {
            this.button = button;
            this.clickCallback = clickCallback;
            return this;
        }

        public Builder setStateChangeListener(MenuStateChangeListener listener) {
            this.stateChangeListener = listener;
            return this;
        }

        /**
         * attachTo must have been called first, because the constructor sets a listener on the
         * button straight away.
         */
        public FloatingActionMenu build() {
            return new FloatingActionMenu(activity, menuView, button, clickCallback, stateChangeListener);
        }
    }
}
