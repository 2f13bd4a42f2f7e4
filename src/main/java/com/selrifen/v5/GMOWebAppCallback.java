/*
 * Callback a web view host implements for URL, billing and logout events.
 */
package com.selrifen.v5;

public interface GMOWebAppCallback {
    void callbackURI(String url, String title);

    void onInappBilling(String response);

    void onLogout();
}
