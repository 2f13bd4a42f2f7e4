/*
 * Places a draggable floating button and a trash target as two separate windows through the
 * activity's WindowManager, and attaches a menu panel to the button once commit has run. One touch
 * listener handles the button's whole gesture. A press shows the trash and brightens the icon, and
 * each move writes the finger's travel into the shared window params and tests whether the button
 * overlaps the trash. A release either counts as a tap, sends the button into the trash to hide
 * it, or animates it to the nearest screen edge. An accelerometer listener shows the button again
 * when the device lies face down, and alpha, position and the removal flag are fields shared by
 * the listener, the animations and the menu callbacks.
 */
package com.selrifen.v5.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrifen.v5.R;
import com.selrifen.v5.adapter.FloatMenuGridAdapter;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.squareup.picasso.Picasso;
import com.selrifen.v5.model.FloatMenuModel;
import com.selrifen.v5.ui.BaseActivity;
import com.selrifen.v5.ui.BrowserActivity;

import java.util.List;

/**
 * The menu state callbacks raise the icon's alpha while the menu is open and drop it to a third of
 * that when the menu closes.
 */
public final class FloatingButton extends FrameLayout implements SensorEventListener, View.OnClickListener, FloatingActionMenu.MenuStateChangeListener {

    /**
     * Receives notices about the button; within this class onTouch fires on each press, and
     * onStopDrag fires when a release moved the button past the tap threshold.
     */
    public interface ChatheadListener {
        public void onClick(FloatingActionButton ivChatHead);

        public void onDragging(FloatingActionButton ivChatHead);

        public void onTouch(FloatingActionButton ivChatHead);

        public void onTrashNotMeets(FloatingActionButton ivChatHead);

        public void onTrashMeets(FloatingActionButton ivChatHead);

        public void onDestroyView(FloatingActionButton ivChatHead);

        public void onStopDrag(FloatingActionButton ivChatHead);
    }

    /**
     * Set true by each move that ends inside the trash bounds and false by each move outside them,
     * so on release it reflects only the last move event.
     */
    boolean willViewRemove = false;
    // Receivers
    private SensorManager sensorManager;
    /**
     * Set by registerSensorListener and cleared by unRegisterSensorListener; on a new instance it
     * is false, so construction registers the sensor whenever a SensorManager exists.
     */
    private boolean isReceiversRegistered = false;
    /**
     * When false, move events return false without touching the window params, so the button stays
     * put and the trash overlap check does not run.
     */
    boolean draggable = true;

    /**
     * Screen position of the button's top-left corner at the moment of the press, not the finger
     * position; checkMoveDirection measures the angle from this point to the trash.
     */
    protected float mDownLastMotionX;
    protected float mDownLastMotionY;
    /**
     * Taken from ViewConfiguration in doInit and passed as the cap to computeCurrentVelocity on
     * release, so the speed read there never exceeds the platform maximum.
     */
    protected int mMaximumVelocity;
    /**
     * Obtained lazily on the first event of a gesture and recycled on release or cancel, so each
     * gesture starts with an empty history.
     */
    protected VelocityTracker mVelocityTracker;
    /**
     * Holds the finger position within the button on press, then is overwritten with the button's
     * screen position on release and in checkMoveDirection; the snap branch reads it in that
     * second meaning.
     */
    protected float mLastMotionX;
    protected float mLastMotionY;
    /**
     * Pointer whose velocity is read on release; it is the first pointer of the press and goes
     * back to INVALID_POINTER once the release is handled.
     */
    protected int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    /**
     * Screen position of the trash image, refreshed by checkMoveDirection on each release before
     * isDestroyView is consulted, so doHideFloatingButton aims at a current value.
     */
    private int[] trashLocations = new int[2];
    private int offsetAngle = 15;
    /**
     * Threshold in square pixels for the extra area a release moved the button by; values at or
     * below it count as a tap.
     */
    private static final int SENSITIVITY = 2000;
    private DisplayMetrics displayMetrics;

    /**
     * -1 marks that the screen size has not been read; isTrashMeets calls getDisplayWidth only
     * while this holds, so width and heighScreen are read once, on the first drag move, and the
     * snap branch on release reuses them.
     */
    int widthScreen = -1;
    /**
     * Scratch array for getLocationOnScreen, shared by doHideFloatingButton and
     * checkMoveDirection.
     */
    int[] upCoor = new int[2];
    int heighScreen;

    /**
     * Keeps the hover drawable and the scale animation from restarting on every move event while
     * the button stays over the trash; the first move outside sets it back to false.
     */
    boolean isScaleMeet = false;

    /**
     * Milliseconds, used by the trash pulse animation and by both legs of the fly-to-trash
     * animation.
     */
    private int animationDuration = 1000;

    WindowManager windowManager;
    /**
     * A single params object is handed to addView for both windows; after doInit its gravity is
     * START|TOP, and its x and y are the button's window offset, written by dragging, setPosition
     * and the hide paths.
     */
    WindowManager.LayoutParams lpWindowManager;

    // Views/Widget
    FloatingActionButton floatingButton;
    TrashView trashView;
    /**
     * Mirrors the last visibility request from the constructor or setVisibility; show, hide and
     * the sensor path change the button without updating it.
     */
    private boolean isHideFloatingButton = false;
    /**
     * Scratch values written by checkMoveDirection: the opposite and adjacent sides of a triangle
     * between a point and the trash, and the resulting angles in degrees.
     */
    private double oposite;
    private double adjacent;
    private double rightPathAngle;
    private double currentPathAngle;

    // Animations
    private ScaleAnimation scaleTrashAnimation;
    /**
     * Fills after, so the trash stays at 1.5 times its size while hovered until a move outside
     * calls clearAnimation.
     */
    ScaleAnimation scaleTrash4MeetAnimation;

    /**
     * Bound to the thread that constructed the view; alphaOnRelease is posted to it and removed
     * from it.
     */
    Handler handler = new Handler();

    /**
     * Created in doInit and turned into floatingMenu only by commit, so floatingMenu stays null
     * until commit runs.
     */
    private FloatingActionMenu.Builder floatingMenuBuilder;
    FloatingActionMenu floatingMenu;

    // callback
    ChatheadListener onChatHeadListener;

    /**
     * Read by doInit when it builds the button, so it has to be set before doInit runs, as the
     * four-argument constructor does.
     */
    private boolean useSmallSize = false;

    /**
     * Debounce timestamp shared by showUserInfoView and showPaymentView, so a tap on one within a
     * second of an accepted tap on the other is ignored too.
     */
    private long mLastClickTime = 0;

    /**
     * Built in doInit and used only for the hide-hint flag; the login checks use
     * encryptedPreferences, which commit builds with the same password.
     */
    EncryptedPreferences pref;
    /**
     * Content of the floating button; its alpha is what shows the dim or bright state.
     */
    ImageView ivFloating;

    /**
     * Leaves menuList null and useSmallSize false, so a later commit hands a null list to the grid
     * adapter.
     */
    public FloatingButton(Activity activity, boolean isHideFloatingButton) {
        super(activity);
        doInit(activity, isHideFloatingButton);
    }

    /**
     * menuList is kept by reference and read again on each grid item click, so later changes to
     * that list reach the click handler.
     */
    public FloatingButton(Activity activity, boolean isHideFloatingButton, boolean useSmallSize, List<FloatMenuModel> menuList) {
        super(activity);
        this.useSmallSize = useSmallSize;
        this.menuList = menuList;
        doInit(activity, isHideFloatingButton);
    }

    /**
     * Order matters: the sensor is registered, the button is built around the image view, both
     * windows are added, and only then is the touch listener attached and the trash hidden.
     */
    private void doInit(Activity activity, boolean isHideFloatingButton) {
        Log.e("FloatingButton", "init floating button");
        this.isHideFloatingButton = isHideFloatingButton;

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // WRAP_CONTENT windows that never take key focus, so key input stays with the activity,
        // with a translucent format so the icon's alpha blends with what lies beneath.
        lpWindowManager = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.FIRST_SUB_WINDOW, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // SensorReceiver
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (!isReceiversRegistered) {
            registerSensorListener();
        }

        ivFloating = new ImageView(activity);
        ivFloating.setClickable(true);
        ivFloating.setFocusable(true);
        ivFloating.setFocusableInTouchMode(true);
        // FIT_XY stretches the drawable to the view's bounds without keeping its aspect ratio.
        ivFloating.setScaleType(ImageView.ScaleType.FIT_XY);
        ivFloating.setId(R.id.float_view_id);
        ivFloating.setImageResource(R.drawable.floating_icon);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivFloating.setLayoutParams(contentParams);

        ViewConfiguration configuration = ViewConfiguration.get(activity);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        pref = new EncryptedPreferences.Builder(activity)
                .withEncryptionPassword(Constants.ENCRYPTION_PASSWORD)
                .build();
        // The idle icon uses a third of the initial alpha; a new view starts at 1, so idle is
        // about 0.33 and pressed or menu-open is 1.
        alpha = ViewCompat.getAlpha(ivFloating);
        ViewCompat.setAlpha(ivFloating, alpha / 3);

        floatingButton = new FloatingActionButton.Builder(activity).setContentView(ivFloating, useSmallSize).build();
        floatingMenuBuilder = new FloatingActionMenu.Builder(activity);

        // Only visibility changes here; the sensor registered above still runs, so a button hidden
        // at construction comes back when the device is laid face down.
        if (isHideFloatingButton) {
            floatingButton.setVisibility(View.GONE);
        } else {
            floatingButton.setVisibility(View.VISIBLE);
        }

        // init trash view
        trashView = new TrashView(activity);
        // Gravity is set before each addView: the trash is added centred at the top, then the same
        // params are switched to top-left with offset 0,100 for the button.
        lpWindowManager.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        windowManager.addView(trashView, lpWindowManager);
        lpWindowManager.gravity = Gravity.START | Gravity.TOP;
        lpWindowManager.x = 0;
        lpWindowManager.y = 100;
        windowManager.addView(floatingButton, lpWindowManager);

        // animations
        scaleTrashAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleTrashAnimation.setDuration(animationDuration);
        scaleTrash4MeetAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleTrash4MeetAnimation.setDuration(500);
        scaleTrash4MeetAnimation.setFillAfter(true);

        // Needs floatingButton, so it comes after the button is built.
        setButtonOnTouchListener();

        // The trash stays hidden until a press shows it.
        hideTrash();
    }


    /**
     * Each window is removed in its own try, so a failure on one still lets the other be removed.
     * Afterwards both fields are null, and methods that use floatingButton without a check must
     * not be called. The open menu is closed first.
     */
    public void cleanResources() {
        floatingMenu.closeMenu();
        unRegisterSensorListener();
        if (windowManager != null) {
            if (trashView != null) {
                try {
                    windowManager.removeView(trashView);
                    Log.i("Button", "Remove button2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (floatingButton != null) {
                try {
                    windowManager.removeView(floatingButton);
                    Log.i("Button", "Remove button1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fields are nulled only when windowManager exists; onSensorChanged and
            // alphaOnRelease check floatingButton for null and so stop acting once this has
            // happened.
            trashView = null;
            floatingButton = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only logs before the default handling.
        Log.i("FloatSDK", "detach from window");
        super.onDetachedFromWindow();
    }

    /**
     * This controls the overlay button, not this layout. Hiding also stops the sensor, so a
     * face-down device will not restore it until it is shown again. Hiding closes the menu too.
     */
    public void setVisibility(boolean visible) {
        // The flag changes even when floatingButton is null, but nothing else happens in that
        // case.
        isHideFloatingButton = !visible;
        if (floatingButton != null) {
            if (isHideFloatingButton) {
                floatingMenu.closeMenu();
                floatingButton.setVisibility(View.GONE);
                unRegisterSensorListener();
            } else {
                floatingButton.setVisibility(View.VISIBLE);
                registerSensorListener();
            }
        }
    }

    /**
     * Registers for the default accelerometer at SENSOR_DELAY_GAME rate; this method does not
     * check the flag first, so each call goes straight to the SensorManager.
     */
    public void registerSensorListener() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
            isReceiversRegistered = true;
        }
    }

    /**
     * Unregisters this listener from every sensor it holds and clears the flag, both only when a
     * SensorManager exists.
     */
    public void unRegisterSensorListener() {
        if (sensorManager != null) {
            isReceiversRegistered = false;
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Holds one listener; a later call replaces it, and null stops the callbacks because every
     * call site checks for null.
     */
    public void setOnChatheadClickListener(ChatheadListener listener) {
        onChatHeadListener = listener;
    }


    /**
     * Picasso instance created in commit and handed to the grid adapter.
     */
    private Picasso picasso;
    private EncryptedPreferences encryptedPreferences;
    /**
     * Set only by the four-argument constructor.
     */
    List<FloatMenuModel> menuList;

    /**
     * This must be called before hide, removeAllViews or any menu click handler runs. Those
     * dereference floatingMenu and encryptedPreferences, which are only set here. menuList comes
     * from the four-argument constructor; the two-argument one leaves it null. setVisibility and
     * cleanResources close the menu, so they too come after this.
     */
    public void commit() {
        // getContext returns the activity given to the constructor; the dialogs below are shown on
        // it and the activity starts go through it.
        final Context context = this.getContext();
        picasso = Picasso.with(context);
        encryptedPreferences = new EncryptedPreferences.Builder(context)
                .withEncryptionPassword(Constants.ENCRYPTION_PASSWORD)
                .build();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Custom view
        View panelView = inflater.inflate(R.layout.layout_function_buttons, null, false);
        GridView gridView = panelView.findViewById(R.id.gridView1);
        gridView.setAdapter(new FloatMenuGridAdapter(context, menuList, picasso));
        // Routes by the item's type code: three codes lead to logout, payment and the user-info
        // screen, the user-info code opens the browser instead when the item carries a link, and
        // any other type opens its link in the browser. Each item needs a non-null type, since
        // equals is called on it.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (menuList.get(position).getType().equals("lo")) {
                    doLogout(context);
                } else if (menuList.get(position).getType().equals("ng")) {
                    showPaymentView(context);
                } else if (menuList.get(position).getType().equals("pr")) {
                    if (TextUtils.isEmpty(menuList.get(position).getLink())) {
                        showUserInfoView(context);
                    } else
                        redirectBrowser(menuList.get(position).getTitle(), menuList.get(position).getLink());
                } else {
                    redirectBrowser(menuList.get(position).getTitle(), menuList.get(position).getLink());
                }
            }
        });

        panelView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        FloatingActionMenu.Item panel = new FloatingActionMenu.Item(panelView, panelView.getMeasuredWidth(), panelView.getMeasuredHeight());

        // The menu is attached to floatingButton, reports menu and item clicks to
        // noticeClickCallback, and reports opening and closing to onMenuOpened and onMenuClosed
        // here.
        floatingMenu = floatingMenuBuilder
                .setMenuView(panel)
                .attachTo(floatingButton, noticeClickCallback)
                .setStateChangeListener(this)
                .build();

    }

    /**
     * Asks for confirmation first; only the positive button posts true under the "EventLogout" tag
     * on the default EventBus, and this method clears no state itself.
     */
    final void doLogout(Context context) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        EventBus.getDefault().post(true, "EventLogout");
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        // Passes the AppCompat light alert theme explicitly rather than taking the dialog theme
        // from the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(context.getString(R.string.com_gamota_logout_confirm))
                .setPositiveButton(context.getString(R.string.com_gamota_logout_confirm_yes), dialogClickListener)
                .setNegativeButton(context.getString(R.string.com_gamota_logout_confirm_cancel), dialogClickListener).show();
    }

    public void showUserInfoView(Context context) {
        // Ignores taps within 1000 ms of the last accepted one: an accepted tap at 5000 ms blocks
        // one at 5600 ms, while one at 6100 ms goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        redirectInfoUser(false, context);
    }

    /**
     * Opens BaseActivity on one of three screens chosen from stored login state: not logged in
     * gives "Entry", a "login_quick" login gives "UserInfo", and any other login gives "UserAbout"
     * on tab 1. The isForceUpdate extra is sent only on the "UserInfo" path.
     */
    private void redirectInfoUser(boolean isForceUpdate, Context context) {

        Intent intent;
        if (encryptedPreferences.getBoolean("isLogin", false)) {
            encryptedPreferences.getInt("firstLogin", 0);
            if (encryptedPreferences.getString("loginType", "").equals("login_quick")) {
                intent = new Intent(context, BaseActivity.class);
                intent.putExtra("fragment", "UserInfo");
                intent.putExtra("isForceUpdate", isForceUpdate);
                context.startActivity(intent);
            } else {
                intent = new Intent(context, BaseActivity.class);
                intent.putExtra("fragment", "UserAbout");
                intent.putExtra("tabHostCurentItem", 1);
                intent.putExtra("packageID", "");
                context.startActivity(intent);
            }
        } else {
            intent = new Intent(context, BaseActivity.class);
            intent.putExtra("fragment", "Entry");
            intent.putExtra("viewPagerCurentItem", 0);
            context.startActivity(intent);
        }
    }

    /**
     * Logged-in users get "UserAbout" on tab 0 and everyone else gets "Entry", matching
     * redirectInfoUser apart from the tab.
     */
    public void showPaymentView(Context context) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent intent;
        if (encryptedPreferences.getBoolean("isLogin", false)) {
            intent = new Intent(context, BaseActivity.class);
            intent.putExtra("fragment", "UserAbout");
            intent.putExtra("tabHostCurentItem", 0);
            intent.putExtra("packageID", "");
            context.startActivity(intent);
        } else {
            intent = new Intent(context, BaseActivity.class);
            intent.putExtra("fragment", "Entry");
            intent.putExtra("viewPagerCurentItem", 0);
            context.startActivity(intent);
        }
    }

    /**
     * Starts BrowserActivity with the title and url extras exactly as given; a null link is passed
     * on unchanged.
     */
    final void redirectBrowser(String title, String link) {
        Intent i = new Intent(getContext(), BrowserActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", link);
        getContext().startActivity(i);
    }

    /**
     * Unlike setVisibility(true), this neither registers the sensor nor updates
     * isHideFloatingButton.
     */
    public void show() {
        floatingButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both windows without removing them and leaves the sensor registered, so laying the
     * device face down brings the button back.
     */
    public void hide() {
        if (floatingMenu.isOpen()) {
            floatingMenu.closeMenu();
        }

        floatingButton.setVisibility(View.GONE);
        trashView.setVisibility(View.GONE);
    }

    /**
     * Overrides the ViewGroup method to remove the two overlay windows instead of this layout's
     * children. Both removals share one try, so if removing the button throws, the trash is not
     * removed; the fields keep their views, unlike after cleanResources.
     */
    @Override
    public void removeAllViews() {
        if (floatingMenu.isOpen()) {
            floatingMenu.closeMenu();
        }

        try {
            if (floatingButton != null)
                windowManager.removeView(floatingButton);
            if (trashView != null)
                windowManager.removeView(trashView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Read on each move event, so a change takes effect within a drag already under way.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public int getFloatingButtonVisibility() {
        return floatingButton.getVisibility();
    }

    /**
     * Removes and re-adds the button window with the new offsets; the values stay in the shared
     * params, so the next press starts its drag from them.
     */
    public void setPosition(int x, int y) {
        lpWindowManager.x = x;
        lpWindowManager.y = y;
        if (floatingButton != null)
            windowManager.removeView(floatingButton);
        windowManager.addView(floatingButton, lpWindowManager);
    }

    @Override
    public void onMenuOpened(FloatingActionMenu menu) {
        // Full alpha while the menu is open.
        ViewCompat.setAlpha(ivFloating, alpha);

        int[] location = new int[2];
        ivFloating.getLocationOnScreen(location);
    }

    @Override
    public void onMenuClosed(FloatingActionMenu menu) {
        // Back to the idle third of the initial alpha.
        ViewCompat.setAlpha(ivFloating, alpha / 3);
    }

    /**
     * Returns the icon to idle alpha; it is posted 1500 ms after each snap animation ends and
     * removed on each press, so a pending dim never lands during a drag.
     */
    Runnable alphaOnRelease = new Runnable() {
        @Override
        public void run() {
            if (floatingButton != null) {
                ViewCompat.setAlpha(ivFloating, alpha / 3);
            }
        }
    };

    /**
     * Shown on each press and hidden again on release or cancel.
     */
    public void visibleTrash() {
        trashView.setVisibility(View.VISIBLE);
    }

    public void hideTrash() {
        trashView.setVisibility(View.GONE);
    }

    /**
     * Every snap animation uses this with a divider of 600.
     */
    public class CustomBounceInterpolator implements Interpolator {
        private AccelerateInterpolator accelerateInterpolator;
        private BounceInterpolator bounceInterpolator;
        private float timeDivider;


        public CustomBounceInterpolator(float timeDivider) {
            accelerateInterpolator = new AccelerateInterpolator();
            bounceInterpolator = new BounceInterpolator();
            this.timeDivider = timeDivider;

        }

        /**
         * Returns AccelerateInterpolator's default curve, v squared: at half the duration a snap
         * has covered a quarter of its distance.
         */
        @Override
        public float getInterpolation(float v) {
            return accelerateInterpolator.getInterpolation(v);
        }
    }

    /**
     * Passed to the menu in commit; an item click closes the menu, and a click on the menu
     * brightens the icon for 200 ms.
     */
    private NoticeClickCallback noticeClickCallback = new NoticeClickCallback() {


        @Override
        public void onMenuItemClick(String type) {

            floatingMenu.closeMenu();

            type.equals("news");
        }

        @Override
        public void onClickMenu() {
            ViewCompat.setAlpha(ivFloating, alpha);
            // A fresh Handler on the calling thread dims the icon after 200 ms; it is not the
            // shared handler, so a press does not cancel this dim.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewCompat.setAlpha(ivFloating, alpha / 3);
                }
            }, 200);
        }
    };

    /**
     * Initial alpha of the icon, captured in doInit; every brighten sets this value and every dim
     * sets a third of it.
     */
    float alpha;

    /**
     * One anonymous listener handles the whole gesture; the fields just below keep the press state
     * between its calls.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setButtonOnTouchListener() {

        floatingButton.setOnTouchListener(new OnTouchListener() {

            // Raw screen coordinates of the finger and the window offset at the press; each move
            // adds the finger's travel since then to that offset.
            private float initialTouchX;
            private float initialTouchY;
            private int initialX;
            private int initialY;
            private int[] coor = new int[2];


            @SuppressLint("NewApi")
            public boolean onTouch(final View v, MotionEvent event) {

                // Created on the first event of a gesture, or again after a cancel recycled it.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.addMovement(event);

                // getAction is not masked, so the down and up events of extra fingers match no
                // case and return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        visibleTrash();
                        // A new press cancels any pending dim, so the icon stays bright during the
                        // drag.
                        handler.removeCallbacks(alphaOnRelease);
                        initialX = lpWindowManager.x;
                        initialY = lpWindowManager.y;
                        mLastMotionX = event.getX();
                        int pointerIndex = MotionEventCompat.getActionIndex(event);
                        mLastMotionY = MotionEventCompat.getY(event, pointerIndex);

                        floatingButton.getLocationOnScreen(coor);
                        mDownLastMotionX = coor[0];
                        mDownLastMotionY = coor[1];
                        Log.e("onTouchDown", "mLastDownX:" + mDownLastMotionX + ",mLastDownY:" + mDownLastMotionY);
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        // Velocity is read on release for the first pointer of the press.
                        mActivePointerId = MotionEventCompat.getPointerId(event, 0);

                        ViewCompat.setAlpha(ivFloating, alpha);
                        ivFloating.invalidate();

                        if (onChatHeadListener != null) {
                            onChatHeadListener.onTouch(floatingButton);
                        }

                        // Returning true keeps the move and up events of this gesture coming to
                        // this listener.
                        return true;


                    case MotionEvent.ACTION_UP:
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Pixels per second, capped at the platform's maximum fling speed.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        final int initialXVelocity = (int) VelocityTrackerCompat.getXVelocity(
                                velocityTracker, mActivePointerId);
                        final int initialYVelocity = (int) VelocityTrackerCompat.getYVelocity(
                                velocityTracker, mActivePointerId);
                        floatingButton.getLocationOnScreen(coor);
                        // Runs before the trash check, so trashLocations and the button position
                        // are current for doHideFloatingButton.
                        checkMoveDirection(Math.abs(initialXVelocity), Math.abs(initialYVelocity));

                        mActivePointerId = INVALID_POINTER;

                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }


                        hideTrash();
                        invalidate();

                        int height = floatingButton.getHeight();
                        int width = floatingButton.getWidth();

                        // Finger travel from press to release in raw screen pixels; both axes feed
                        // the tap test below.
                        int x_cord = (int) (event.getRawX() - initialTouchX);
                        int y_cord = (int) (event.getRawY() - initialTouchY);
                        // a release that barely moved the button counts as a tap
                        int movedArea = Math.abs((Math.abs(x_cord) + width) * (Math.abs(y_cord) + height) - width * height);
                        // Expanding the product gives |dx|*h + |dy|*w + |dx*dy|, so the allowed slop
                        // shrinks as the button grows. Worked example: a 150x150 button moved 5,5
                        // gives 1525, which counts as a tap. Moved 14,0 it gives 2100, which
                        // counts as a drag.
                        boolean isJustTouch = movedArea <= SENSITIVITY;

                        if (isJustTouch) {
                            // A tap hands off to the button's click handling and returns before
                            // the trash and snap logic.
                            v.performClick();
                            return false;
                        } else if (!isJustTouch) {
                            // A drag closes an open menu before anything else is decided.
                            if (floatingMenu.isOpen()) {
                                floatingMenu.closeMenu();
                            }
                            if (onChatHeadListener != null) {
                                onChatHeadListener.onStopDrag(floatingButton);
                            }
                        }

                        if (isDestroyView()) {
                            // The hint dialog appears until its "don't show again" box is ticked;
                            // after that the button hides at once.
                            if (pref.getBoolean("dont_show_float_button_hint_again", false)) {
                                doHideFloatingButton();
                            } else {
                                showConfirmDialog();
                            }
                        } else {
                            // coor holds the button's screen position, read earlier in this
                            // release; the branches below pick the right, left, top or bottom edge
                            // by quadrant, with examples on a 1080 by 1920 screen.
                            mLastMotionX = coor[0];
                            mLastMotionY = coor[1];
                            Log.e("bounce", "mLastMotionX:" + mLastMotionX + ",widthScreen/2:" + (widthScreen / 2));

                            if (mLastMotionX > widthScreen / 2) {
                                Log.e("bounce", "1");
                                if (mLastMotionY > heighScreen / 2) {
                                    Log.e("bounce", "1a");
                                    // Lower right: compares the gap to the bottom with the gap to
                                    // the right edge. At (900,1500) the bottom gap is 420 and the
                                    // right gap 180, so the button snaps right to 1080 minus its
                                    // width.
                                    if (heighScreen - mLastMotionY > widthScreen - mLastMotionX) {
                                        Log.e("bounce", "1aa");
                                        // Each snap animates a value from the current coordinate
                                        // to the edge over 250 ms and writes it into the window
                                        // params through updateViewLayout on every frame.
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationX", (int) mLastMotionX, widthScreen - floatingButton.getWidth());
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue = (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, intValue, null, null, null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Schedules the idle dim 1500 ms after the snap
                                                // ends, dropping any earlier one still pending.
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    } else {
                                        Log.e("bounce", "1ab");
                                        // Bottom snap: y goes to heighScreen minus the button
                                        // height.
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationY", (int) mLastMotionY, heighScreen - floatingButton.getHeight());
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue = (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, null, intValue, null,  null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    }
                                } else {
                                    // Upper right: s is the gap to the right edge. At (900,300) s
                                    // is 180 and 300 is larger, so the button snaps right; at
                                    // (900,100) it snaps to the top instead.
                                    float s = widthScreen - mLastMotionX;
                                    Log.e("bounce", "1b");
                                    if (mLastMotionY > s) {
                                        Log.e("bounce", "1ba");
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationX", (int) mLastMotionX, widthScreen - floatingButton.getWidth());
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue = (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, intValue, null, null, null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    } else {
                                        Log.e("bounce", "1bb");
                                        // Top snap: y animates from the position less half the
                                        // button height to 0.
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationY", (int) mLastMotionY - floatingButton.getHeight() / 2, 0);
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue =  (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, null, intValue, null, null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    }
                                }
                            } else {
                                Log.e("bounce", "2");
                                if (mLastMotionY > heighScreen / 2) {
                                    // Lower left quadrant: k is the gap between the button's
                                    // bottom and the screen bottom. The button snaps left when x
                                    // is smaller than that gap, otherwise down to heighScreen
                                    // minus the button height.
                                    float k = heighScreen - mLastMotionY - floatingButton.getHeight();
                                    float s = mLastMotionX;
                                    Log.e("bounce", "2a");
                                    if (s < k) {
                                        Log.e("bounce", "2aa");
                                        // Left snap: x animates to 0.
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationX", (int) mLastMotionX, 0);
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue = (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, intValue, null, null, null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    } else {
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationY", (int) mLastMotionY, heighScreen - floatingButton.getHeight());
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue = (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, null, intValue, null, null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    }
                                } else {
                                    // Upper left: the smaller of x and y decides. At (100,300) x
                                    // is smaller, so the button snaps left; at (300,100) it snaps
                                    // to the top.
                                    if (mLastMotionY > mLastMotionX) {
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationX", (int) mLastMotionX, 0);
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue = (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, intValue, null, null, null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    } else {
                                        Log.e("bounce", "2bb");
                                        ObjectAnimator an = ObjectAnimator.ofInt(floatingButton, "translationY", (int) mLastMotionY - floatingButton.getHeight() / 2, 0);
                                        an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                int intValue = (int) animation.getAnimatedValue();
                                                updateViewLayout(floatingButton, null, intValue, null,  null);
                                            }
                                        });

                                        an.addListener(new Animator.AnimatorListener() {

                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                handler.removeCallbacks(alphaOnRelease);
                                                handler.postDelayed(alphaOnRelease, 1500);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }
                                        });

                                        an.setInterpolator(new CustomBounceInterpolator(600f));
                                        an.setDuration(250);
                                        an.start();
                                    }
                                }
                            }
                        }

                        return true;
                    // There is no break here: a cancel hides the trash, recycles the tracker and
                    // then falls through, applying its last position as a move. The next event
                    // obtains a fresh tracker.
                    case MotionEvent.ACTION_CANCEL:
                        hideTrash();
                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                    // Window offset is the press offset plus the finger's raw travel: a press
                    // offset of (0,100) and a finger moving from (40,140) to (240,540) gives
                    // (200,500).
                    case MotionEvent.ACTION_MOVE:
                        // moving on horizontal and vertical axis.
                        if (draggable) {
                            lpWindowManager.x = initialX + (int) (event.getRawX() - initialTouchX);
                            lpWindowManager.y = initialY + (int) (event.getRawY() - initialTouchY);

                            windowManager.updateViewLayout(floatingButton, lpWindowManager);

                            if (isTrashMeets(lpWindowManager.x, lpWindowManager.y)) {
                                if (!isScaleMeet) {
                                    trashView.getImageView().setBackgroundResource(R.drawable.com_gamota_ic_trash_hover);
                                    trashView.getImageView().startAnimation(scaleTrash4MeetAnimation);
                                    isScaleMeet = true;
                                }
                                willViewRemove = true;
                            } else {
                                willViewRemove = false;
                                trashView.getImageView().clearAnimation();
                                isScaleMeet = false;
                                trashView.getImageView().setBackgroundResource(R.drawable.com_gamota_ic_trash);
                            }
                        } else {
                            // A cancel that fell through also returns false here when dragging is
                            // off.
                            return false;
                        }
                        return true;
                }
                // Any other action is left unconsumed.
                return false;
            }
        });
    }

    @SuppressLint("NewApi")
    protected void doHideFloatingButton() {

        // Flies the button from its current screen position into the trash; overlayAnimation hides
        // it at the end. Both y values are reduced by half the trash image height.
        floatingButton.getLocationOnScreen(upCoor);
        mLastMotionX = upCoor[0];
        mLastMotionY = upCoor[1];

        Log.e("doHideFloatingButton", "Hoorray!!! doHideFloatingButton floating position mLastMotionX:" + mLastMotionX + ",mLastMotionY:" + mLastMotionY + ",trashLocations[0]:" + trashLocations[0] + ",trashLocations[1]:" + trashLocations[1] + ",mDownloadLastY:" + mDownLastMotionY);
        trashView.setVisibility(View.VISIBLE);
        trashView.getImageView().clearAnimation();
        // The trash pulses to 1.2 times its size while the button flies in.
        trashView.getImageView().startAnimation(scaleTrashAnimation);
        overlayAnimation(floatingButton, (int) mLastMotionX, trashLocations[0], (int) mLastMotionY - trashView.getImageView().getHeight() / 2, trashLocations[1] -trashView.getImageView().getHeight() / 2);
    }

    /**
     * A null x or y leaves that coordinate as it is; width and height apply only when positive, so
     * the negative WRAP_CONTENT and MATCH_PARENT constants cannot be set through here. The view's
     * params must be WindowManager.LayoutParams, or the cast throws.
     */
    public void updateViewLayout(
            View view, Integer x, Integer y, Integer width, Integer height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) lp;

            if (x != null) {
                params.x = x;
            }
            if (y != null) {
                params.y = y;
            }
            if (width != null && width > 0) {
                lp.width = width;
            }
            if (height != null && height > 0) {
                lp.height = height;
            }
            windowManager.updateViewLayout(view, params);
        }
    }


    @SuppressLint("NewApi")
    public void overlayAnimation(final View view, int viewX, final int endX, int viewY, final int endY) {
        Log.e("overlayAnimation", "viewX:" + viewX + ",endX:" + endX + ",viewY:" + viewY + ",endY:" + endY + ",trashX:" + trashLocations[0] + ",trashY:" + trashLocations[1]);
        ObjectAnimator moveAlong = ObjectAnimator.ofInt(view, "translationX", viewX, endX);
        ObjectAnimator moveAlong2 = ObjectAnimator.ofInt(view, "translationY", viewY, endY);
        moveAlong.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(
                    ValueAnimator animation) {
                int intValue = (int) animation.getAnimatedValue();
                updateViewLayout(view, intValue, null, null, null);
            }
        });
        moveAlong2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(
                    ValueAnimator animation) {
                // Reads the value by property name, which for a single-property animator equals
                // getAnimatedValue().
                int intValue =  (int) animation.getAnimatedValue("translationY");
                updateViewLayout(view,  null, intValue, null, null);
            }
        });
        moveAlong.setDuration(animationDuration);
        moveAlong2.setDuration(animationDuration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveAlong, moveAlong2);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("FloatingButton", "start animation..");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("FloatingButton", "on animation end..");

                trashView.setVisibility(View.GONE);

                floatingButton.setVisibility(View.GONE);
                lpWindowManager.x = 24;
                lpWindowManager.y = 96;
                windowManager.updateViewLayout(floatingButton, lpWindowManager);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }


    /**
     * Refreshes trashLocations and upCoor from the screen, then stores the angle from the press
     * position to the trash. With the trash at (500,1700) and the press at (100,1400) the sides
     * are 300 and 400, giving atan(0.75), about 36.87 degrees. A zero adjacent side makes the
     * ratio infinite and the angle 90; both sides zero give NaN.
     */
    final void checkMoveDirection(double xVelocity, double yVelocity) {

        trashView.getImageView().getLocationOnScreen(trashLocations);

        floatingButton.getLocationOnScreen(upCoor);
        mLastMotionX = upCoor[0];
        mLastMotionY = upCoor[1];

        Log.e("FloatingButton", "trashView pos:" + trashLocations[0] + "," + trashLocations[1] + ",mLastMotionY:" + mLastMotionY + ",mDownY:" + mDownLastMotionY + ",mLastMotionX:" + mLastMotionX + ",mDownX:" + mDownLastMotionX);
        oposite = trashLocations[1] - mDownLastMotionY;
        adjacent = trashLocations[0] - mDownLastMotionX;
        rightPathAngle = Math.atan(Math.abs(oposite) / Math.abs(adjacent));
        rightPathAngle = Math.toDegrees(rightPathAngle);
        Log.e("FloatingButton", "right angle:" + rightPathAngle);
        // When the button lies right of the trash, the x used for the current angle becomes its
        // distance beyond the trash.
        if (mLastMotionX > trashLocations[0]) {
            mLastMotionX = mLastMotionX - trashLocations[0];
        }
        oposite = mLastMotionY;
        adjacent = mLastMotionX;
        currentPathAngle = Math.atan(Math.abs(oposite) / Math.abs(adjacent));
        currentPathAngle = Math.toDegrees(currentPathAngle);
    }

    /**
     * Fills widthScreen and heighScreen from the default display's current metrics and returns the
     * width; one metrics object is reused across calls.
     */
    private int getDisplayWidth() {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        widthScreen = displayMetrics.widthPixels;
        heighScreen = displayMetrics.heightPixels;
        Log.e("infoScreen", "width:" + widthScreen + ",height:" + heighScreen);
        return displayMetrics.widthPixels;
    }


    /**
     * Builds the hint dialog in code. Cancel only dismisses it, leaving the button where it was
     * released; OK saves the flag when the box is ticked, then hides and repositions the button
     * without the fly-in animation doHideFloatingButton uses.
     */
    final void showConfirmDialog() {

        Context context = getContext();
        int padding = Util.convertDPToPixels(context, 8);
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        // requestFeature has to come before setContentView, or the platform throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout lnRoot = new LinearLayout(context);
        lnRoot.setBackgroundColor(Color.WHITE);
        lnRoot.setOrientation(LinearLayout.VERTICAL);
        lnRoot.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        String defValue = "Place the device face down to show floating button again!";
        String defValue2 = "Don't show again";

        String text = context.getString(R.string.guild_show_sdk_button_again);
        String text2 = context.getString(R.string.dont_show_again);
        // If a string resource is empty, the fixed English text is used instead.
        if (TextUtils.isEmpty(text)) {
            text = defValue;
        }
        if (TextUtils.isEmpty(text2)) {
            text2 = defValue2;
        }
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#8e8e93"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Util.convertDPToPixels(context, 36)));
        final CheckBox ckDoNotAskAgain = new CheckBox(context);
        ckDoNotAskAgain.setText(text2);
        ckDoNotAskAgain.setTextSize(14);
        ckDoNotAskAgain.setTextColor(Color.parseColor("#8e8e93"));
        ckDoNotAskAgain.setPadding(
                ckDoNotAskAgain.getPaddingLeft() + padding,
                ckDoNotAskAgain.getPaddingTop(),
                ckDoNotAskAgain.getPaddingRight(),
                ckDoNotAskAgain.getPaddingBottom());

        ckDoNotAskAgain.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#8e8e93"));
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Util.convertDPToPixels(context, 1)));
        ((FrameLayout.LayoutParams) view.getLayoutParams()).bottomMargin = Util.convertDPToPixels(context, 15);
        LinearLayout lnButton = new LinearLayout(context);
        lnButton.setOrientation(LinearLayout.HORIZONTAL);
        lnButton.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Util.convertDPToPixels(context, 36)));
        Button btnCancel = new Button(context);
        btnCancel.setText(R.string.cancel);
        btnCancel.setTextSize(14);
        btnCancel.setTextColor(Color.parseColor("#8e8e93"));
        btnCancel.setLayoutParams(new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        btnCancel.setBackgroundResource(R.drawable.com_gamota_bg_click);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View divide = new View(context);
        divide.setBackgroundColor(Color.parseColor("#8e8e93"));
        divide.setLayoutParams(new FrameLayout.LayoutParams(
                Util.convertDPToPixels(context, 1),
                FrameLayout.LayoutParams.MATCH_PARENT));

        Button btnOk = new Button(context);
        btnOk.setBackgroundResource(R.drawable.com_gamota_bg_click);
        btnOk.setText(R.string.ok);
        btnOk.setTextSize(14);
        btnOk.setTextColor(Color.parseColor("#8e8e93"));
        btnOk.setLayoutParams(new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (ckDoNotAskAgain.isChecked()) {
                    pref.edit()
                            .putBoolean("dont_show_float_button_hint_again", true).apply();
                }

                // Same end state as the fly-in animation: both windows hidden and the params reset
                // to 24,96.
                floatingButton.setVisibility(View.GONE);
                trashView.setVisibility(View.GONE);
                lpWindowManager.x = 24;
                lpWindowManager.y = 96;
                windowManager.updateViewLayout(floatingButton, lpWindowManager);
            }
        });

        lnButton.addView(btnCancel);
        lnButton.addView(divide);
        lnButton.addView(btnOk);


        lnRoot.addView(textView);
        lnRoot.addView(ckDoNotAskAgain);
        lnRoot.addView(view);
        lnRoot.addView(lnButton);
        dialog.setContentView(lnRoot);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * True when the last move before the release ended over the trash.
     */
    public boolean isDestroyView() {
        return willViewRemove;
    }


    /**
     * The zone spans the trash frame vertically, widened by half of trashView.getRight() above and
     * below, and horizontally from half the screen width minus getRight() to that plus twice
     * getRight(). The whole button must fit: on a 1080-wide screen with getRight() at 200 the zone
     * runs from 340 to 740, so a 150-wide button at x 400 fits (550 < 740) and one at x 600 does
     * not.
     */
    final boolean isTrashMeets(int x, int y) {
        int topTrash =trashView.getTrashFrame().getTop() - trashView.getRight() / 2;
        int bottomTrash = trashView.getTrashFrame().getBottom() + trashView.getRight() / 2;
        if (widthScreen == -1) {
            getDisplayWidth();
        }
        int leftTrash = (widthScreen / 2) - trashView.getRight();
        int rightTrash = leftTrash + 2 * trashView.getRight();
        return x >= leftTrash && x + floatingButton.getWidth() < rightTrash && y >= topTrash && y + floatingButton.getHeight() <= bottomTrash;

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // cleanResources unregisters the sensor and sets floatingButton to null. This return stops
        // an event already on its way from touching a removed view.
        if (floatingButton == null) return;
        // Cloned so normalizing does not write into the event's own array.
        float[] gravity = event.values.clone();
        // Normalize the vector
        double norm_Of_g = Math.sqrt(gravity[0] * gravity[0] + gravity[1]
                * gravity[1] + gravity[2] * gravity[2]);

        // Normalize the accelerometer vector
        gravity[0] = (float) (gravity[0] / norm_Of_g);
        gravity[1] = (float) (gravity[1] / norm_Of_g);
        gravity[2] = (float) (gravity[2] / norm_Of_g);

        // device lying face down brings the button back
        int inclination = (int) Math.round(Math.toDegrees(Math.acos(gravity[2])));
        if (inclination > 155) {
            // Both the button and its image are made visible, while the sensor registration and
            // isHideFloatingButton stay as they are.
            if (!floatingButton.isShown() || !ivFloating.isShown()) {
                floatingButton.setVisibility(View.VISIBLE);
                ivFloating.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Implemented by noticeClickCallback and handed to the menu in commit.
     */
    public interface NoticeClickCallback {

        void onClickMenu();

        void onMenuItemClick(String type);
    }
}
