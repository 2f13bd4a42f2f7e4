/*
 * Base Android activity that hosts a native game engine: onCreate loads the native libraries,
 * reads GL attributes from native code, then builds a frame holding a hidden edit text, the GL
 * surface view and an overlay layout. Engine-facing calls such as dialogs, URLs, web views and
 * text input become Messages with numeric codes sent to the static messageHandler, while work for
 * the engine is queued on the GL thread through runOnGLThread. The static activity, messageHandler
 * and glSurfaceView fields are shared with other classes and are null until onCreate and
 * initLayout have run. Activity and permission results are routed by request code to the file
 * chooser, image picker, QR scan, screen recorder or location helper.
 */
package org.evtevel.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zallarix.device.DeviceIdentifier;
import com.zallarix.plugin.ShareWeibo;
import com.evtevel.extend.FileChooserHandler;
import com.evtevel.extend.LocationHelper;

import java.io.File;

import org.evtevel.lib.apidepend.DYAPIDependFunc;

public abstract class Cocos2dxActivity extends Activity
  implements EngineBridge
{
  /**
   * Request codes shared with other classes for startActivityForResult and permission requests,
   * matched in onActivityResult and onRequestPermissionsResult.
   */
  public static final int REQUEST_CODE_GOOGLEPLAY = 1001;
  public static final int REQUEST_CODE_SCREENRECORDING = 1002;
  public static final int REQUEST_CODE_PERMISSION = 1003;
  /**
   * Process-wide singletons: glSurfaceView is set by initLayout, messageHandler and activity by
   * onCreate, so static helpers that use them need onCreate to have run.
   */
  static Cocos2dxGLSurfaceView glSurfaceView = null;
  static MessageHandler messageHandler = null;
  static Cocos2dxActivity activity = null;
  public static final int REQUEST_CODE_FILECHOOSER = 100;
  public static final int REQUEST_CODE_IMAGECHOOSER = 101;
  public static final int REQUEST_CODE_IMAGECHOOSER_CLIP = 102;
  public static final int SCANNING_REQUEST_CODE = 103;
  public static final int REQUEST_CODE_UNIONPAY = 10;
  public static boolean _sbFBAnalysis = false;
  public static boolean _bCopyAssetsToSdcard = false;
  public static int sBatteryStatus = 0;
  /**
   * Start values before any reading arrives; -274 lies below absolute zero in Celsius.
   */
  public static float sBatteryLevel = -1.0F;
  public static float sTemperatureLevel = -274.0F;
  public static boolean sIsForeground = false;
  public static int trueScreenWidth = 0;
  public static int trueScreenHeight = 0;
  public static boolean isNativeLibHasLoaded = false;
  /**
   * Filled in onCreate by the native getGLContextAttrs; createGLSurfaceView reads index 3, so it
   * must be set before initLayout.
   */
  private int[] glAttrs = null;
  private Cocos2dxVideoHelper videoHelper = null;
  /**
   * Any value other than 1 is treated as landscape by setScreenOrientation, so this default
   * requests landscape.
   */
  private int orientation = 6;
  private BroadcastReceiver batteryReceiver = null;
  private IntentFilter batteryFilter = null;
  private BroadcastReceiver extraReceiver = null;
  public FileChooserHandler fileChooser = null;
  public Bundle savedState = null;
  /**
   * These flags are read inside onCreate (by loadNativeLibraries and initLayout), so a subclass
   * must set them before calling super.onCreate for them to take effect.
   */
  public boolean fmodEnabled = false;
  public boolean batteryMonitorEnabled = false;
  public boolean temperatureSensorEnabled = false;
  private SensorManager sensorManager = null;
  private SensorEventListener temperatureListener = null;
  MyOnSystemUiVisibilityChangeListener uiVisibilityListener = null;
  protected FrameLayout glContainer = null;
  protected RelativeLayout overlayLayout = null;
  /**
   * Registered only when a unique-identifier request finds no stored id.
   */
  BroadcastReceiver deviceInfoReceiver = new DeviceInfoReceiver(this);

  /**
   * Returns null before the first onCreate has set the static activity.
   */
  public static Context getContext() {
    return activity;
  }

  public void setKeepScreenOn(boolean keepScreenOn)
  {
    // Runs the change on the UI thread, so callers on the GL thread can use it.
    runOnUiThread(new KeepScreenOnRunnable(this, keepScreenOn));
  }

  /**
   * The optional audio libraries are loaded before the engine library; isNativeLibHasLoaded is set
   * only if every load returns without throwing.
   */
  protected void loadNativeLibraries()
  {
    try {
      if (this.fmodEnabled) {
        System.loadLibrary("fmodex");
        System.loadLibrary("fmodevent");
      }

      System.loadLibrary("dygame");
      isNativeLibHasLoaded = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.d("jdoe", "onCreate");
    super.onCreate(savedInstanceState);

    // Libraries must be loaded first because getGLContextAttrs below is a native method.
    loadNativeLibraries();

    activity = this;
    // The handler is created before initLayout so calls coming from the views already find it.
    messageHandler = new MessageHandler(this);

    Cocos2dxHelper.init(this);

    this.glAttrs = getGLContextAttrs();

    initLayout();

    // Needs glContainer, which initLayout has just created.
    if (this.videoHelper == null) {
      this.videoHelper = new Cocos2dxVideoHelper(this, this.glContainer);
    }

    this.savedState = savedInstanceState;
    sIsForeground = true;

    Intent intent = getIntent();
    String sourceApp = intent.getStringExtra("sourceApp");
    String appData = intent.getStringExtra("appData");
    // Both extras must be present and non-empty; the URL is then handed to the engine on the GL
    // thread.
    if ((sourceApp != null) && (!sourceApp.equals("")) && 
      (appData != null) && (!appData.equals(""))) {
      runOnGLThread(new OpenUrlTask(this, appData, sourceApp));
    }

    hideNavigation();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (this.uiVisibilityListener == null) {
        this.uiVisibilityListener = new MyOnSystemUiVisibilityChangeListener(this);
      }

      getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this.uiVisibilityListener);
    }
    // A patch code of -1 means no hot fix was applied, so nothing is logged.
    if (Cocos2dxHelper.patchVersionCode != -1)
      Cocos2dxHelper.LogToEngine("Engine Apply HotFix-->patch versionName:" + Cocos2dxHelper.patchVersionName + ";versionCode:" + Cocos2dxHelper.patchVersionCode);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    Log.d("jdoe", "onNewIntent");
    super.onNewIntent(intent);
    // Same check as onCreate, for launches that arrive while the activity already exists.
    String sourceApp = intent.getStringExtra("sourceApp");
    String appData = intent.getStringExtra("appData");
    if ((sourceApp != null) && (!sourceApp.equals("")) && 
      (appData != null) && (!appData.equals(""))) {
      runOnGLThread(new OpenUrlTask(this, appData, sourceApp));
    }
  }

  @Override
  protected void onResume() {
    Log.d("jdoe", "onResume");
    super.onResume();
    // Reapplies the stored request, so the auto-rotate setting is read again on every resume.
    setScreenOrientation(this.orientation);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    Cocos2dxHelper.onResume();
    // glSurfaceView is the static view created in initLayout.
    glSurfaceView.onResume();

    Cocos2dxVideoHelper.onResume();

    sIsForeground = true;
    hideNavigation();
  }

  @Override
  protected void onPause() {
    Log.d("jdoe", "onPause");
    super.onPause();
    Cocos2dxHelper.onPause();
    glSurfaceView.onPause();

    Cocos2dxVideoHelper.onPause();

    sIsForeground = false;
  }

  @Override
  protected void onDestroy() {
    Log.d("jdoe", "onDestroy");
    // Only set when battery monitoring was enabled in initLayout.
    if (this.batteryReceiver != null) {
      unregisterReceiver(this.batteryReceiver);
    }

    // The listener stays null when no sensor manager or temperature sensor was found, so nothing
    // is unregistered then.
    if ((this.sensorManager != null) && (this.temperatureListener != null)) {
      this.sensorManager.unregisterListener(this.temperatureListener);
      this.temperatureListener = null;
      this.sensorManager = null;
    }

    Cocos2dxHelper.nativeAppWillTerminate();
    super.onDestroy();
    sIsForeground = false;
    // Ends the whole process, so the static fields never carry over into a later activity
    // instance.
    System.exit(0);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onLowMemory() {
    // The memory warning reaches the engine on its own thread.
    runOnGLThread(new MemoryWarningTask(this));
    super.onLowMemory();
  }

  @Override
  public void showDialog(String title, String message, boolean exitAfter)
  {
    Message msg = new Message();
    // Code 2 marks a dialog that ends the game and 1 any other dialog.
    if (exitAfter)
      msg.what = 2;
    else {
      msg.what = 1;
    }
    msg.obj = new DialogData(title, message);
    messageHandler.sendMessage(msg);
  }

  /**
   * Only 1 means portrait; any other value is treated as landscape. With auto-rotate on, the
   * sensor may flip within that axis; otherwise it is fixed. The argument is stored, not the
   * resolved value.
   */
  public void setScreenOrientation(int orientation)
  {
    if (orientation == 1) {
      // Reads the system auto-rotate setting; 1 means on, and a missing setting counts as 0 (off).
      if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1)
      {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      }
      else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
    }
    else if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1)
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    this.orientation = orientation;
  }

  @Override
  public void openURL(String url)
  {
    Message msg = new Message();
    // Code 4 asks the handler to open the URL; the string travels in obj.
    msg.what = 4;
    msg.obj = url;
    messageHandler.sendMessage(msg);
  }

  @Override
  public void openUrlInApp(String url, float width, float height, boolean navBarOn, boolean toolBarOn, int origFPS, boolean simpleMode, boolean hideCloseBtn, boolean useCache)
  {
    // Simple mode uses code 6 and sends no width or height. Full mode uses code 5 with the aspect
    // size.
    if (simpleMode) {
      Message msg = new Message();
      msg.what = 6;
      Bundle b = new Bundle();
      b.putString("url", url);
      b.putBoolean("navBarOn", navBarOn);
      b.putBoolean("toolBarOn", toolBarOn);
      b.putInt("origFPS", origFPS);
      b.putBoolean("hideCloseBtn", hideCloseBtn);
      b.putBoolean("useCache", useCache);
      msg.setData(b);
      messageHandler.sendMessage(msg);
    } else {
      Message msg = new Message();
      msg.what = 5;
      Bundle b = new Bundle();
      b.putString("url", url);
      b.putFloat("width", width);
      b.putFloat("height", height);
      b.putBoolean("navBarOn", navBarOn);
      b.putBoolean("toolBarOn", toolBarOn);
      b.putInt("origFPS", origFPS);
      b.putBoolean("hideCloseBtn", hideCloseBtn);
      b.putBoolean("useCache", useCache);
      msg.setData(b);
      messageHandler.sendMessage(msg);
    }
  }

  @Override
  public void openWebView(String url, float posX, float posY, float width, float height, int bgcolor, boolean useCache)
  {
    Message msg = new Message();
    // Code 9 opens an embedded web view at the given position and size; code 11 later moves or
    // resizes it and code 10 closes it.
    msg.what = 9;
    Bundle b = new Bundle();
    b.putString("url", url);
    b.putFloat("width", width);
    b.putFloat("height", height);
    b.putFloat("posX", posX);
    b.putFloat("posY", posY);
    b.putInt("bgColor", bgcolor);
    b.putBoolean("useCache", useCache);
    msg.setData(b);
    messageHandler.sendMessage(msg);
  }

  @Override
  public void changeWebViewRect(float x, float y, float w, float h)
  {
    Message msg = new Message();
    // Only the new rectangle is sent; the URL and other options stay as set by openWebView.
    msg.what = 11;
    Bundle b = new Bundle();
    b.putFloat("width", w);
    b.putFloat("height", h);
    b.putFloat("posX", x);
    b.putFloat("posY", y);
    msg.setData(b);
    messageHandler.sendMessage(msg);
  }

  @Override
  public void closeWebView()
  {
    Message msg = new Message();
    // Code 10 carries no data.
    msg.what = 10;
    messageHandler.sendMessage(msg);
  }

  @Override
  public void showAlertView(String title, String message, String[] buttons, boolean cancelable)
  {
    Message msg = new Message();
    // Code 7 shows an alert whose buttons come from the array.
    msg.what = 7;
    msg.obj = new AlertViewData(title, message, buttons, cancelable);

    messageHandler.sendMessage(msg);
  }

  @Override
  public void openSetting(int type)
  {
    Message msg = new Message();
    msg.what = 8;
    // Code 8 passes the settings type in arg1 instead of a bundle.
    msg.arg1 = type;
    messageHandler.sendMessage(msg);
  }

  @Override
  public void runOnGLThread(Runnable runnable)
  {
    // Runnables run on the renderer thread in the order they are queued; glSurfaceView must
    // already exist, so this works only after initLayout.
    glSurfaceView.queueEvent(runnable);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    boolean isCrop = false;
    String fullPath = null;

    Cocos2dxHelper.LogToEngine("requestCode:" + requestCode + "resultCode:" + resultCode);
    switch (requestCode) {
    case REQUEST_CODE_FILECHOOSER:
      // Without a file chooser the result is dropped.
      if (this.fileChooser != null) {
        this.fileChooser.onActivityResult(resultCode, data);
      }
      break;
    case REQUEST_CODE_IMAGECHOOSER:
      // A returned URI wins; otherwise the path already stored in sGetImgInfo is
      // used.
      if (resultCode == RESULT_OK) {
        // Cropping is decided by the pending request; with no request info the image is not
        // cropped.
        if (Cocos2dxHelper.sGetImgInfo != null)
          isCrop = Cocos2dxHelper.sGetImgInfo.needCrop;
        if ((data != null) && (data.getData() != null))
        {
          Uri uri = data.getData();
          if (!isCrop) {
            fullPath = DYAPIDependFunc.getImagePathFromUri(getApplicationContext(), uri);
          } else {
            // When cropping, no path is reported here; the crop activity takes over.
            Cocos2dxHelper.startPhotoZoom(uri);
          }
        } else if (Cocos2dxHelper.sGetImgInfo != null) {
          fullPath = Cocos2dxHelper.sGetImgInfo.capturePath;
          // A camera capture leaves no URI, so the stored capture path is used; cropping starts
          // only if that path is non-empty.
          if ((fullPath.length() != 0) && 
            (isCrop)) {
            Uri uri = Uri.fromFile(new File(fullPath));
            Cocos2dxHelper.startPhotoZoom(uri);
          }
        }
      }
      // a cancelled pick is reported with a null path
      if (!isCrop)
      {
        Cocos2dxHelper.LogToEngine("texture path:" + fullPath);

        Cocos2dxHelper.processGetImageFromLibrary(fullPath);
      }
      break;
    case REQUEST_CODE_IMAGECHOOSER_CLIP:
      // Called for every result code, so data may be null on cancel.
      Cocos2dxHelper.saveClippedImage(data);
      break;
    case SCANNING_REQUEST_CODE:
      if (resultCode == RESULT_OK) {
        // Stays "error!" when the intent has no extras; becomes null when the extras lack a
        // "result" key.
        String result = "error!";
        if ((data != null) && (data.getExtras() != null)) {
          Bundle bundle = data.getExtras();
          result = bundle.getString("result");

          // The type is only logged: 1 means scanned from a photo, any other value from the
          // camera.
          switch (bundle.getInt("type"))
          {
          case 1:
            Cocos2dxHelper.LogToEngine("QRScan->type: QR from photo!");
            break;
          default:
            Cocos2dxHelper.LogToEngine("QRScan->type: QR from camera!");
          }

        }

        // Any OK result counts as success, even when the text is the "error!" fallback.
        Cocos2dxHelper.nativeOpenQRScanViewCallback(true, result);
      } else {
        Cocos2dxHelper.nativeOpenQRScanViewCallback(false, "cancel!");
      }
      break;
    case REQUEST_CODE_SCREENRECORDING:
      // Ignored when no screen recorder has been created.
      if (Cocos2dxHelper.mScreenRecorder != null) {
        Cocos2dxHelper.mScreenRecorder.onActivityResult(requestCode, resultCode, data);
      }
      break;
    default:
      Log.d("Engine Debug", "default process!");
    }

    // Runs after the per-code handling, whatever the request code.
    super.onActivityResult(requestCode, resultCode, data);

    if (ShareWeibo.mSsoHandler != null) {
      // The share plugin's sign-in handler sees every result, not just unmatched codes.
      ShareWeibo.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
    // Returning from another activity can bring the system bars back, so they are hidden again.
    hideNavigation();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
    case REQUEST_CODE_PERMISSION:
      // The location permission asked for by requestGPSPermission.
      LocationHelper.onPermissionResult((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED));
      break;
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Children are added in drawing order: the edit text lies under the GL surface and the overlay
   * sits on top of both.
   */
  public void initLayout() {
    ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.glContainer = new FrameLayout(this);
    this.glContainer.setLayoutParams(framelayout_params);

    ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    KeyAwareEditText edittext = new KeyAwareEditText(this);
    edittext.setLayoutParams(edittext_layout_params);

    this.glContainer.addView(edittext);

    glSurfaceView = createGLSurfaceView();
    glSurfaceView.setBackgroundColor(Color.TRANSPARENT);

    this.glContainer.addView(glSurfaceView);

    ViewGroup.LayoutParams overlayLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.overlayLayout = new RelativeLayout(this);
    this.overlayLayout.setLayoutParams(overlayLayoutParams);
    this.glContainer.addView(this.overlayLayout);

    glSurfaceView.setActivity(this);
    glSurfaceView.setLayout(this.overlayLayout);

    if (isEmulator()) {
      // On an emulator a fixed config of 8 bits per RGBA channel, 16-bit depth and no stencil is
      // set after the attribute-based chooser from createGLSurfaceView.
      glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    }

    // The renderer is set after the config chooser, as GLSurfaceView requires.
    glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
    glSurfaceView.setCocos2dxEditText(edittext);

    setContentView(this.glContainer);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // Receivers and sensors start here only if their flags were set before onCreate.
    if (this.batteryMonitorEnabled) {
      enableBatteryMonitor();
    }
    if (this.temperatureSensorEnabled)
      enableTemperatureSensor();
  }

  public RelativeLayout getOverlayLayout()
  {
    return this.overlayLayout;
  }

  public Cocos2dxGLSurfaceView createGLSurfaceView() {
    Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
    // A positive value at index 3 (alpha) makes the surface translucent. glAttrs must already hold
    // the native attributes.
    if (this.glAttrs[3] > 0) {
      view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    view.setEGLConfigChooser(new EglConfigChooser(this, this.glAttrs));

    return view;
  }

  private static final boolean isEmulator() {
    boolean result = false;
    Log.d("System.out", "model=" + Build.MODEL);
    String product = Build.PRODUCT;
    Log.d("System.out", "product=" + product);
    // For example, product "sdk" or "sdk_gphone_x86" gives true, while a null product gives false.
    if ((product != null) && ((product.equals("sdk")) || (product.contains("_sdk")) || (product.contains("sdk_"))))
    {
      result = true;
    }
    Log.d("System.out", "isEmulator=" + result);
    return result;
  }

  @Override
  public void showEditTextDialog(String title, String content, int type, int caps, int action, int maxLength)
  {
    Message msg = new Message();
    // Code 3 opens the text input dialog; its result returns through postEditTextResult.
    msg.what = 3;
    Bundle b = new Bundle();
    b.putString("title", title);
    b.putString("content", content);
    b.putInt("type", type);
    b.putInt("caps", caps);
    b.putInt("action", action);
    b.putInt("maxLength", maxLength);
    msg.setData(b);
    messageHandler.sendMessage(msg);
  }

  @Override
  public void postEditTextResult(EditTextResult result)
  {
    // The result is a Runnable, so it is delivered to the engine on the GL thread.
    runOnGLThread(result);
  }

  @Override
  public void getZallarixUniqueIdentifier()
  {
    // A non-empty stored id is posted at once as fetched; otherwise the receiver is registered
    // before the fetch starts, so its broadcast cannot be missed.
    String deviceInfo = DeviceIdentifier.getStoredId(this);
    if ((deviceInfo != null) && (!deviceInfo.equals("")))
    {
      postDeviceInfo(true, deviceInfo);
    } else {
      registerReceiver(this.deviceInfoReceiver, new IntentFilter("com.zallarix.akdeviceinfo.ACTION_INFO_GOT"));
      DeviceIdentifier.startFetch(this);
    }
  }

  private void postDeviceInfo(boolean fetched, String deviceinfo)
  {
    // Hands the outcome to the engine on the GL thread.
    runOnGLThread(new UniqueIdTask(this, fetched, deviceinfo));
  }

  public void showAddShortcutDialog(String shortcutName, int resId)
  {
    // Only the positive button acts on the shortcut; the negative button gets a separate listener.
    AlertDialog mDialog = new AlertDialog.Builder(this).setTitle(StringIds.title_add_shortcut).setMessage(StringIds.msg_add_shortcut).setPositiveButton(StringIds.dialog_yes, new AddShortcutClickListener(this, shortcutName, resId)).setNegativeButton(StringIds.dialog_no, new NoOpClickListener(this)).create();

    // Touches outside do not close the dialog, so the user has to pick a button.
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.show();
  }

  public void installShortcut(String shortName, int resId)
  {
    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    // Asks the launcher not to add the shortcut a second time if it already exists.
    shortcutIntent.putExtra("duplicate", false);
    shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", shortName);

    Parcelable icon = Intent.ShortcutIconResource.fromContext(this, resId);

    shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);

    Intent intent = new Intent();
    // The stored name may use slashes, as in "org/evtevel/Game", and becomes "org.evtevel.Game"
    // for setClassName.
    intent.setClassName(this, Cocos2dxHelper.sGameActivityFullName.replace("/", "."));
    shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);

    sendBroadcast(shortcutIntent);
  }

  public static void hideNavigation() {
    // Does nothing below KitKat or before any activity exists.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (activity != null)) {
      int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
      int newUiOptions = uiOptions;
      // hide the navigation bar and status bar, keep the layout stable, immersive sticky mode
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      }

      // Sets visibility only when a flag is missing, so repeated calls from focus and resume cost
      // nothing.
      if (newUiOptions != uiOptions)
        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Regaining focus, for example after a dialog closes, hides the bars again.
    if (hasFocus)
      hideNavigation();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  public static Cocos2dxGLSurfaceView getGLSurfaceView()
  {
    return glSurfaceView;
  }

  /**
   * Native, so it needs loadNativeLibraries to have succeeded first.
   */
  private static native int[] getGLContextAttrs();

  @Override
  public void initAssetManager(AssetManager mgr, String sdcardPath, String[] pathnameArrays, String pathname)
  {
    // Copying runs on a new background thread and this call returns at once.
    new Thread(new AssetCopyTask(this, mgr, sdcardPath, pathnameArrays, pathname)).start();
  }

  private void enableBatteryMonitor()
  {
    this.batteryReceiver = new BatteryReceiver(this);
    // Battery changes arrive through this receiver, which onDestroy unregisters.
    this.batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    registerReceiver(this.batteryReceiver, this.batteryFilter);
  }

  private void enableTemperatureSensor()
  {
    this.sensorManager = ((SensorManager)getSystemService(Context.SENSOR_SERVICE));
    // Without a sensor manager no listener is registered, and onDestroy skips unregistering.
    if (this.sensorManager == null) {
      Log.d("System.out", "No SensorManager found!");
      return;
    }

    // Before API 14 the older temperature sensor type is used.
    int sensorType = Sensor.TYPE_AMBIENT_TEMPERATURE;
    // The listener is told which type was chosen.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      sensorType = Sensor.TYPE_TEMPERATURE;
    }

    Sensor temperatureSensor = this.sensorManager.getDefaultSensor(sensorType);
    if (temperatureSensor == null) {
      Log.d("System.out", "No temperature Sensor found!");
      return;
    }

    this.temperatureListener = new TemperatureSensorListener(this, sensorType);
    this.sensorManager.registerListener(this.temperatureListener, temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
  }

  static class MyOnSystemUiVisibilityChangeListener
    implements View.OnSystemUiVisibilityChangeListener
  {
    final Cocos2dxActivity activity;

    MyOnSystemUiVisibilityChangeListener(Cocos2dxActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
      // Posts to the handler instead of acting inside the visibility callback.
      Cocos2dxActivity.messageHandler.post(new HideNavigationTask(this));
    }
  }
}
