/*
 * Shows an in-app browser over the game. onCreate reads the URL and display options from the
 * extras, inflates the layout, wires the navigation buttons, overlays a close button, then
 * configures and loads the WebView. The chrome client, view client and download listener each
 * receive this activity. The chrome client stores a FileChooserHandler in fileChooser, and
 * onActivityResult forwards picker results to it. Closing finishes the activity and hands the
 * saved frame rate back to the engine.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.evtevel.lib.Cocos2dxHelper;
import org.evtevel.lib.LayoutIds;
import org.evtevel.lib.ViewIds;

public class DYWebBrowserActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private Button backButton;
	private Button forwardButton;
	private Button refreshButton;
	private Button browserButton;
	private String url;
	private boolean navBarOn;
	private boolean toolBarOn;
	private boolean hideCloseBtn;
	private boolean useCache;
	
	private RelativeLayout topLayout = null;
	
	private RelativeLayout bottomLayout = null;
	
	private RelativeLayout backgroundLayout = null;

	/**
	 * Frame rate passed back to the engine on close; it is 60 unless the origFPS extra says
	 * otherwise.
	 */
	private int origFps = 60;
	
	/**
	 * Set by DYWebChromeClient when a page asks for a file; it is null until then.
	 */
	FileChooserHandler fileChooser;

	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// Options are read before the views are built, because initViews and configureWebView
		// depend on them. Absent booleans read as false.
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		navBarOn = bundle.getBoolean("navBarOn");
		toolBarOn = bundle.getBoolean("toolBarOn");
        hideCloseBtn = bundle.getBoolean("hideCloseBtn");
		origFps = bundle.getInt("origFPS", 60);
		useCache = bundle.getBoolean("useCache");

		// The layout must be inflated first. initViews looks up the views, and addCloseButton and
		// configureWebView then use backgroundLayout and webView.
		setContentView(LayoutIds.web_browser);
		initViews();
		addCloseButton();
		configureWebView();
	}

	private void initViews() {
		this.webView = findViewById(ViewIds.webshow);
		this.backButton = findViewById(ViewIds.BackBtn);
		this.forwardButton = findViewById(ViewIds.ForwardBtn);
		this.refreshButton = findViewById(ViewIds.RefrashBtn);
		this.browserButton = findViewById(ViewIds.BrowserBtn);
		this.titleView =  findViewById(ViewIds.WebTitle);
		
		topLayout = findViewById(ViewIds.MyLayout_top);
		bottomLayout = findViewById(ViewIds.MyLayout_bottom);
		backgroundLayout = findViewById(ViewIds.RelativeLayout_bg);
		backButton.setBackgroundResource(android.R.drawable.ic_media_rew);
		backButton.setOnClickListener(this);

		
		this.forwardButton.setBackgroundResource(android.R.drawable.ic_media_ff);
		forwardButton.setOnClickListener(this);

		this.refreshButton.setBackgroundResource(android.R.drawable.ic_popup_sync);
		refreshButton.setOnClickListener(this);

		this.browserButton.setBackgroundResource(android.R.drawable.ic_menu_set_as);
		browserButton.setOnClickListener(this);
		if(!navBarOn){
            topLayout.setVisibility(View.GONE);
		}
		if(!toolBarOn){
            bottomLayout.setVisibility(View.GONE);
		}
	}

	private void configureWebView(){
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);

		// With useCache, cached content is used whenever it exists, even if stale. Otherwise every
		// load goes to the network.
		if(useCache){
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else 
		{
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

        webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);

		// Optional settings are applied by reflection so missing methods are tolerated
		DyUtility.invokeMethod(webView, "removeJavascriptInterface", new Class[]{String.class}, new Object[]{"searchBoxJavaBridge_"});

		DyUtility.invokeMethod(webSettings, "setLoadWithOverviewMode", new Class[]{boolean.class}, new Object[]{true});

		DyUtility.invokeMethod(webSettings, "setPluginsEnabled", new Class[]{boolean.class}, new Object[]{true});

		DyUtility.invokeMethod(webSettings, "setPluginState", new Class[]{WebSettings.PluginState.class}, new Object[]{WebSettings.PluginState.ON});

		DyUtility.invokeMethod(webSettings, "setPluginsEnabled", new Class[]{boolean.class}, new Object[]{true});
		DyUtility.invokeMethod(webSettings, "setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class}, new Object[]{false});
		DyUtility.invokeMethod(webSettings, "setAllowFileAccessFromFileURLs", new Class[]{boolean.class}, new Object[]{false});

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// These run before loadUrl, so each opening starts with empty history and an empty cache.
		// With useCache, the cache therefore only helps within this session.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);

		webView.requestFocus();

		webView.setDownloadListener(new BrowserDownloadListener(this));

		webView.setWebChromeClient(new DYWebChromeClient(this));

		webView.setWebViewClient(new DYWebViewClient(this));

		// The page is loaded only after the clients above are installed, so its first navigation,
		// dialogs and title already pass through them.
		webView.loadUrl(url);

	}

	private void addCloseButton(){
		Button closeButton = new Button(this);
        closeButton.setWidth(60);
        closeButton.setHeight(60);
        backgroundLayout.addView(closeButton);

        backgroundLayout.requestLayout();
		// A hidden close button is only made transparent. It keeps its 60 by 60 pixel size and
		// still responds to clicks.
		if(hideCloseBtn){
            closeButton.setBackgroundColor(Color.TRANSPARENT);
		}else {
            closeButton.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
		}
        closeButton.setOnClickListener(new BrowserClickListener(this));

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(closeButton.getLayoutParams());
        final int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // The left margin places the button's right edge 16 pixels from the screen edge. On a
        // display 1080 pixels wide this is 1080 - 60 - 16 = 1004.
        lp.leftMargin = screenWidth - 60-16;// 距离屏幕右边16个像素
        lp.topMargin = 8;// 定义控件距离顶部8个像素
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp);
        closeButton.setLayoutParams(params);
        closeButton.requestLayout();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.BackBtn) {
			webView.goBack();
		} else if (id == ViewIds.ForwardBtn) {
			webView.goForward();
		} else if (id == ViewIds.RefrashBtn) {
			// Refresh reloads the URL the browser was opened with, not the page currently shown.
			webView.loadUrl(url);
		} else if (id == ViewIds.BrowserBtn) {
			Cocos2dxHelper.openURL(this.url);
		}
	}
	/**
	 * Finishes the activity first, then tells the engine, passing origFps back.
	 */
	protected void closeBrowser(){
		this.finish();
		Cocos2dxHelper.nativeWebBrowserCloseClick(this.origFps);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key always closes the browser rather than stepping back through web
			// history. The event is still passed on to the superclass.
			this.closeBrowser();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is forwarded only if it carries the chooser's request code and a chooser
		// exists. Every result still reaches the superclass.
		if (requestCode == FileChooserHandler.REQUEST_CODE) {
			if(fileChooser!=null){
				fileChooser.onActivityResult(resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
}
