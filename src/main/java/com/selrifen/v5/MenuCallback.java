/*
 * Builds the floating menu from the server reply. The decrypted payload is saved raw through
 * setFloatMenuJsonString. Each entry of "listFunction" then becomes a FloatMenuModel in the shared
 * sdk.menuList. Default entries are added for any of the five known types the server left out, a
 * logout entry is always appended, and MenuComparator sorts the list by order. When
 * SelriFen.showFloatButton is set, MenuRunnable shows the button 500 ms later.
 */
package com.selrifen.v5;

import android.os.Handler;
import android.text.TextUtils;

import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.model.FloatMenuModel;
import com.selrifen.v5.network.CancelableCallback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class MenuCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    MenuCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject responseData = JsonUtil.getResponseData(response);

        try {
            if (responseData != null && responseData.getInt("errorCode") == 0) {
                String data = responseData.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    data = Util.getDecryptData("OGZlZjM1MDU5MzI3NjkwNGIyM2U0ODU0ZTgwZWYyMDM=", data);
                    // Stored before parsing, so the string is kept even if a later missing field
                    // aborts the build with JSONException.
                    sdk.preferenceHelper.setFloatMenuJsonString(data);
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray listFunction = jsonObject.getJSONArray("listFunction");
                    // Each flag records whether the server supplied that type; a false flag adds
                    // the matching default entry below.
                    boolean hasPayment = false;
                    boolean hasAccount = false;
                    boolean hasFanPage = false;
                    boolean hasNews = false;
                    boolean hasError = false;
                    // A new list replaces the old one. A reply that throws partway leaves
                    // sdk.menuList holding only the entries parsed so far, unsorted, and no button
                    // is shown.
                    sdk.menuList = new ArrayList<>();
                    // Reset only when a type matches a known code, so an entry with an unknown
                    // type takes the previous entry's order, or 1 if it comes first. Example:
                    // types "pr" then "xx" both get order 2.
                    int menunumber = 1;

                    if (listFunction.length() > 0) {
                        for (int i = 0; i < listFunction.length(); i++) {
                            JSONObject menuData = listFunction.getJSONObject(i);
                            // Known types map to fixed orders: "ng" 1, "pr" 2, "fp" 3, "ne" 4,
                            // "re" 5.
                            if (menuData.getString("type").equals("ng")) {
                                hasPayment = true;
                                menunumber = 1;
                            }
                            if (menuData.getString("type").equals("pr")) {
                                hasAccount = true;
                                menunumber = 2;
                            }
                            if (menuData.getString("type").equals("fp")) {
                                hasFanPage = true;
                                menunumber = 3;
                            }
                            if (menuData.getString("type").equals("ne")) {
                                hasNews = true;
                                menunumber = 4;
                            }

                            if (menuData.getString("type").equals("re")) {
                                hasError = true;
                                menunumber = 5;
                            }

                            FloatMenuModel floatMenuModel = new FloatMenuModel();
                            floatMenuModel.setTitle(menuData.getString("title"));

                            // "image" is optional; every other field read here is required and
                            // throws JSONException if absent.
                            if (menuData.has("image")) {
                                floatMenuModel.setImage(menuData.getString("image"));
                            }
                            floatMenuModel.setType(menuData.getString("type"));
                            floatMenuModel.setLink(menuData.getString("link"));
                            floatMenuModel.setCategory(menuData.getString("category"));
                            floatMenuModel.setStatus(menuData.getString("status"));
                            floatMenuModel.setOrder(menunumber);
                            sdk.menuList.add(floatMenuModel);
                        }
                    }

                    // Each default gets the same order number its type receives above, so
                    // server-supplied and default items sort alike.
                    if (!hasPayment) {
                        sdk.createMenu(sdk.menuList, sdk.context.getResources().getString(R.string.float_payment), "", "", "ng", "napgoogle", "on", 1);
                    }
                    if (!hasAccount) {
                        sdk.createMenu(sdk.menuList, sdk.context.getResources().getString(R.string.float_info), "", "", "pr", "profile", "on", 2);
                    }

                    if (!hasFanPage) {
                        // The fan page and news defaults both take getSupportFanpage(); the
                        // support default takes getSupportWebsite().
                        sdk.createMenu(sdk.menuList, sdk.context.getResources().getString(R.string.com_gamota_fan_page), sdk.preferenceHelper.getSupportFanpage(), "", "fp", "fanpage", "on", 3);
                    }

                    if (!hasNews) {
                        sdk.createMenu(sdk.menuList, sdk.context.getResources().getString(R.string.float_news), sdk.preferenceHelper.getSupportFanpage(), "", "ne", "news", "on", 4);
                    }

                    if (!hasError) {
                        sdk.createMenu(sdk.menuList, sdk.context.getResources().getString(R.string.float_error), sdk.preferenceHelper.getSupportWebsite(), "", "re", "support", "on", 5);
                    }

                    // Added on every successful build with order 6, so logout sorts after the five
                    // standard types.
                    sdk.createMenu(sdk.menuList, sdk.context.getResources().getString(R.string.float_logout), "", "", "lo", "logout", "on", 6);

                    // Collections.sort is stable, so items with equal order keep their insertion
                    // order. Example: two "ng" entries, both order 1, stay in server order ahead
                    // of the rest.
                    Collections.sort(sdk.menuList, new MenuComparator(this));

                    if (SelriFen.showFloatButton) {
                        // The Handler uses the calling thread's Looper. MenuRunnable reads
                        // sdk.menuList when it fires, so it sees whatever list is current 500 ms
                        // later.
                        new Handler().postDelayed(new MenuRunnable(this), 500);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable t) {

    }
}
