/*
 * Hosts one of several SDK screens in a window sized smaller than the display, chosen by the
 * "fragment" extra of the launching intent. onCreate shrinks and centres the window by screen size
 * class, builds the encrypted preference store and the Facebook share objects, then calls
 * showFragment, which either swaps in the matching fragment or, for "NoFragment", shares an image
 * file to Facebook. Activity results go to the share callback manager and, for request code 1001
 * with data, out as a local broadcast. A receiver registered only for "UserAbout" lets a broadcast
 * close the view, and onDestroy unregisters it.
 */
package com.selrifen.v5.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selrifen.v5.SelriFen;
import com.selrifen.v5.R;
import com.selrifen.v5.commons.Util;
import android.support.annotation.Nullable;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.libs.facebook.CallbackManager;
import com.selrifen.v5.libs.facebook.FacebookCallback;
import com.selrifen.v5.libs.facebook.FacebookException;
import com.selrifen.v5.libs.facebook.share.Sharer;
import com.selrifen.v5.libs.facebook.share.model.SharePhoto;
import com.selrifen.v5.libs.facebook.share.model.SharePhotoContent;
import com.selrifen.v5.libs.facebook.share.widget.ShareDialog;
import com.selrifen.v5.model.GMOUserLoginResult;
import com.selrifen.v5.ui.fragment.AlertFragment;
import com.selrifen.v5.ui.fragment.AlertWebviewFragment;
import com.selrifen.v5.ui.fragment.EntryFragment;
import com.selrifen.v5.ui.fragment.UserAboutFragment;
import com.selrifen.v5.ui.fragment.UserInfoFragment;

import java.io.File;

public final class BaseActivity extends AppCompatActivity {

    private String TAG = "BaseActivity";
    /**
     * Container that every fragment is replaced into; it is made transparent in the share-only
     * mode.
     */
    private FrameLayout com_gamota_container;
    /**
     * Display size in pixels, filled by getScreenSize before onCreate sizes the window from it.
     */
    private int screenW, screenH;
    /**
     * Screen key read from the intent; onBackPressed uses it to decide whether back is allowed.
     */
    private String fragment;
    /**
     * Receives activity results in onActivityResult so the share dialog's callback can be called.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Non-null only after the "UserAbout" branch has run; onDestroy checks it before
     * unregistering.
     */
    private ClosePaymentViewReceiver closePaymentViewReceiver;
    /**
     * Holds the login flag and user fields read by the share callbacks and createLoginResult.
     */
    EncryptedPreferences encryptedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_gamota_activity_main);
        // Must run before the switch, which subtracts margins from screenW and screenH.
        getScreenSize();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Determine if screen is small, normal sized or large
        switch (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // on a small device
                Log.e("screen_sdk", "Small sized screen");
                layoutParams.height = screenH - Util.convertDPToPixels(this, 44);
                layoutParams.width = screenW - Util.convertDPToPixels(this, 22);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                // on a normal device
                Log.e("screen_sdk", "Normal sized screen");
                layoutParams.height = screenH - Util.convertDPToPixels(this, 44);
                layoutParams.width = screenW - Util.convertDPToPixels(this, 22);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                //on a large device
                Log.e("screen_sdk", "Large screen");
                layoutParams.height = screenH - Util.convertDPToPixels(this, 352);
                layoutParams.width = screenW - Util.convertDPToPixels(this, 352);
                break;
            default:
                layoutParams.height = screenH - Util.convertDPToPixels(this, 44);
                layoutParams.width = screenW - Util.convertDPToPixels(this, 22);
                Log.e("screen_sdk", "Screen size is neither large, normal or small");
        }
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);

        // The store must exist before showFragment, since the share callbacks read login data from
        // it.
        encryptedPreferences = new EncryptedPreferences.Builder(this).withEncryptionPassword(Constants.ENCRYPTION_PASSWORD).build();

        // Created before showFragment because the "NoFragment" branch may share right away and
        // register its callback on these objects.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // Looked up before showFragment, whose "NoFragment" branch recolours it.
        com_gamota_container = findViewById(R.id.com_gamota_container);
        showFragment();
    }

    private void showFragment() {
        fragment = getIntent().getStringExtra("fragment");
        // Unknown keys and "GooglePayment" add no fragment and leave the container empty.
        switch (fragment) {
            case "Entry":
                // The entry view opens on the pager page given by the extra, or page 0 when the
                // extra is absent.
                replaceFragment(EntryFragment.NewInstance(getIntent().getIntExtra("viewPagerCurentItem", 0)));
                break;
            case "GooglePayment":
                break;
            case "WebViewAlert":
                // Both alert screens receive the raw JSON string and action type exactly as they
                // were passed in the intent.
                replaceFragment(AlertWebviewFragment.NewInstance(getIntent().getStringExtra("jsonStringData"), getIntent().getStringExtra("actionType")));
                break;
            case "Alert":
                replaceFragment(AlertFragment.NewInstance(getIntent().getStringExtra("jsonStringData"), getIntent().getStringExtra("actionType")));
                break;
            case "UserInfo":
                replaceFragment(UserInfoFragment.NewInstance(getIntent().getBooleanExtra("isForceUpdate", false)));
                break;
            case "UserAbout":
                // The receiver is registered only on this path and before the fragment is added,
                // so the close-view broadcast can finish the activity while this screen is
                // showing.
                closePaymentViewReceiver = new ClosePaymentViewReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("cl_pmv_ac");
                LocalBroadcastManager.getInstance(this).registerReceiver(closePaymentViewReceiver, intentFilter);
                replaceFragment(UserAboutFragment.NewInstance(getIntent().getIntExtra("tabHostCurentItem", 0), getIntent().getStringExtra("packageID")));
                break;
            case "NoFragment":
                // This mode adds no fragment; the container is made transparent and the activity
                // only runs the Facebook share.
                com_gamota_container.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                final String filePath = getIntent().getStringExtra("filePath");
                // When runtime permissions apply, the file is read only after
                // READ_EXTERNAL_STORAGE is granted; on denial nothing is shared and the activity
                // is not finished here.
                if (Util.shouldAskForPermissions()) {
                    Dexter.withActivity(this)
                            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Continuing the request lets the permission prompt proceed
                                    // even when a rationale would otherwise be shown.
                                    token.continuePermissionRequest();
                                }

                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    doShareFacebook(filePath);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {}
                            })
                            .check();
                } else {
                    doShareFacebook(filePath);
                }
                break;
            default:
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container before adding the new one.
        fragmentTransaction.replace(R.id.com_gamota_container, fragment);
        fragmentTransaction.commit();
    }

    private void getScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless the screen key is "NoFragment"; a null key also ignores back.
        if (fragment != null) {
            if (fragment.equals("NoFragment")) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e(TAG, "onActivityResult, result code:" + resultCode + ",request code:" + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // Passed on before any result checks, so the share dialog's callback also sees cancelled
        // results.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            Log.i("BaseSDKActivity", "Result_Ok");
            if (intent != null) {
                Log.e("payment_5_activity", "on_activity_result");
                // Forward the Google payment result to the payment view
                if (requestCode == 1001) {
                    Log.e("payment_6_activity", "on_activity_result_ok");
                    // The result intent itself is reused: only its action is rewritten, so local
                    // receivers listening for that action get the original extras unchanged.
                    intent.setAction("GP_RES_ACT");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            } else {
                Log.i("ActivityResult", "Result_Ok & data intent = NULL");
            }
        } else {
            Log.i(TAG, "Result Cancel.");
        }
    }


    private Bitmap getBitmap(String path) {
        // The path is wrapped in a File only to get its absolute form before decoding.
        return BitmapFactory.decodeFile(new File(path).getAbsolutePath());
    }

    final void doShareFacebook(String filePath) {
        Bitmap bitmap = getBitmap(filePath);
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        final SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        // The callback is registered before the dialog shows so results routed through
        // callbackManager in onActivityResult reach it; success, cancel and error each end by
        // finishing the activity.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                // Success is reported to the SDK callback only when a post id came back and a user
                // is logged in; otherwise the activity just closes.
                if (result.getPostId() != null) {
                    if (encryptedPreferences.getBoolean("isLogin", false)) {
                        GMOUserLoginResult gmoUserLoginResult = createLoginResult();
                        if (SelriFen.getInstance().sdkCallback != null) {
                            SelriFen.getInstance().sdkCallback.onShareFacebookSuccess(gmoUserLoginResult);
                        }
                    }
                }
                finish();
            }

            @Override
            public void onCancel() {

                finish();
            }

            @Override
            public void onError(FacebookException e) {
                // Errors are reported only for a logged-in user, with the same stored-login
                // snapshot that success uses.
                if (encryptedPreferences.getBoolean("isLogin", false)) {
                    GMOUserLoginResult gmoUserLoginResult = createLoginResult();
                    if (SelriFen.getInstance().sdkCallback != null) {
                        SelriFen.getInstance().sdkCallback.onShareFacebookFail(gmoUserLoginResult);
                    }
                }
                finish();
            }
        });
        // The dialog is shown only when it supports photo content; otherwise no share callback
        // runs.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(content);
        }
    }

    /**
     * Builds a snapshot of the stored user from encrypted preferences plus this app's package
     * name; missing entries become empty strings, except the login type, which defaults to
     * "login_appota".
     */
    final GMOUserLoginResult createLoginResult() {
        GMOUserLoginResult result = new GMOUserLoginResult();
        result.setAccessToken(encryptedPreferences.getString("accessToken", ""));
        result.setEmail(encryptedPreferences.getString("userEmail", ""));
        result.setLoginType(encryptedPreferences.getString("loginType", "login_appota"));
        result.setUserId(encryptedPreferences.getString("userId", ""));
        result.setUserName(encryptedPreferences.getString("userName", ""));
        result.setPackageName(this.getPackageName());
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the "UserAbout" path creates the receiver, so other screens skip unregistering; any
        // exception thrown while unregistering is swallowed.
        if (closePaymentViewReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(closePaymentViewReceiver);
                Log.i("", "Google Payment unregister receiver.");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tells the SDK callback, if one is set, that the payment view is closing, then finishes the
     * activity it was given.
     */
    class ClosePaymentViewReceiver extends BroadcastReceiver {

        final BaseActivity activity;

        ClosePaymentViewReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked again here even though the registered filter admits only this
            // action.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("cl_pmv_ac")) {
                if ((SelriFen.getInstance().sdkCallback != null)) {
                    SelriFen.getInstance().sdkCallback.onClosePaymentView();
                }
                // The isFinishing check skips calling finish on an activity that is already
                // closing.
                if (activity != null && !activity.isFinishing()) {
                    Log.i("", "fcloseview");
                    activity.finish();
                }
            }
        }
    }
}
