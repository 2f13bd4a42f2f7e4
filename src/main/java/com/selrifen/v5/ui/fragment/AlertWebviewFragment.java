/*
 * Shows a closable alert screen that loads a web page into a WebView, driven by a JSON string
 * passed in through the fragment arguments. NewInstance packs the JSON and an action type into a
 * Bundle, and onCreate unpacks them. onCreateView then parses the nested JSON to decide whether
 * the close button is visible, which URL to load and how the WebView is set up. Tapping the close
 * button finishes the hosting activity.
 */
package com.selrifen.v5.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrifen.v5.R;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertWebviewFragment extends BaseFragment implements View.OnClickListener {

    private WebView alertWebView;
    private TextView alertTitle;
    private ImageButton btnClose;
    private ScrollView scrollView;
    private String jsonStringData;
    private String actionType;

    /**
     * Create the fragment through this factory, because onCreate reads both values back from
     * getArguments(), and a fragment built without it has no arguments Bundle to read.
     */
    public static AlertWebviewFragment NewInstance(String jsonStringData, String actionType) {

        Bundle args = new Bundle();
        args.putString("jsonStringData", jsonStringData);
        args.putString("actionType", actionType);
        AlertWebviewFragment fragment = new AlertWebviewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // super runs first so BaseFragment has set mContext and encryptedPreferences; the two
        // strings are the ones NewInstance stored.
        Bundle args = getArguments();
        jsonStringData = args.getString("jsonStringData");
        actionType = args.getString("actionType");
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mParent = inflater.inflate(R.layout.com_gamota_fragment_alert_webview, container, false);
        ButterKnife.bind(this, mParent);
        alertWebView = ButterKnife.findById(mParent, R.id.alertWebView);
        alertTitle = ButterKnife.findById(mParent, R.id.alertTitle);
        btnClose = ButterKnife.findById(mParent, R.id.com_gamota_btnClose);
        scrollView = ButterKnife.findById(mParent, R.id.scrollView);

        // A null or empty JSON string skips all parsing, leaving title, WebView and close button
        // as the layout defines them; the click listener is still attached below.
        if (!TextUtils.isEmpty(jsonStringData)) {

            try {
                JSONObject jsonObjectInString = new JSONObject(jsonStringData);

                // Expected shape: {"webview": "{\"url\": ..., \"button\": \"{\\\"cancel\\\": 1}\"}"}
                if (jsonObjectInString != null && jsonObjectInString.has("webview")) {
                    // The webview value is itself a JSON document held in a string, so it is
                    // parsed a second time; the button value is nested the same way.
                    String webview = jsonObjectInString.getString("webview");
                    if (!TextUtils.isEmpty(webview)) {
                        JSONObject jsonObjectWebview = new JSONObject(webview);
                        // Cancel equal to 1 shows the close button, and any other number or a
                        // missing cancel key hides it; for example, a button string holding
                        // {"cancel": 0} hides it. A missing or empty button value leaves the
                        // layout's visibility unchanged.
                        if (jsonObjectWebview.has("button")){
                            String button = jsonObjectWebview.getString("button");
                            if (!TextUtils.isEmpty(button)){
                                JSONObject jsonObjectButton = new JSONObject(button);
                                if (jsonObjectButton.has("cancel")){
                                    int cancelButton = jsonObjectButton.getInt("cancel");
                                    if(cancelButton == 1){
                                        btnClose.setVisibility(View.VISIBLE);
                                    }else {
                                        btnClose.setVisibility(View.GONE);
                                    }
                                }else {
                                    btnClose.setVisibility(View.GONE);
                                }
                            }
                        }
                        // getString throws JSONException when url is absent, jumping to the catch
                        // below, so neither the title nor the WebView setup is applied then.
                        String url = jsonObjectWebview.getString("url");
                        alertTitle.setText(getString(R.string.com_gamota_alert_title));

                        alertWebView.setWebViewClient(new WebViewClient());
                        alertWebView.setWebChromeClient(new WebChromeClient());
                        alertWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                        WebSettings webSettings = alertWebView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setBuiltInZoomControls(false);
                        webSettings.setDisplayZoomControls(false);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setLoadsImagesAutomatically(true);
                        // File URLs may not read other file URLs or other origins, while file
                        // access in general stays enabled by setAllowFileAccess.
                        webSettings.setAllowFileAccessFromFileURLs(false);
                        webSettings.setAllowUniversalAccessFromFileURLs(false);
                        webSettings.setAllowFileAccess(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        // Mixed content mode exists only from Lollipop (API 21), hence the version
                        // check and the NewApi suppression on this method.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        webSettings.setBlockNetworkImage(false);
                        alertWebView.loadUrl(url);
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is only logged; the view is still returned with whatever was set
                // before the exception.
                e.printStackTrace();
            }
        }

        btnClose.setOnClickListener(this);
        return mParent;
    }

    @Override
    public void onClick(View v) {

        // This closes the whole hosting activity, not just this fragment.
        if (v.getId() == R.id.com_gamota_btnClose) {
            getActivity().finish();
        }
    }
}
