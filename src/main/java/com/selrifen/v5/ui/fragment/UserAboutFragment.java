/*
 * Hosts two tabs in one container and drives the store purchase flow from the top-up tab. The tab
 * content is rebuilt from scratch on every switch. The top-up tab fetches the payment config,
 * fills a grid and may start a purchase at once. The purchase result comes back as a local
 * broadcast received for the fragment's whole life and is forwarded to SelriFen.confirmPayment.
 * Closing and logging out are only signalled, by broadcast and by event bus, and are not carried
 * out here.
 */
package com.selrifen.v5.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.selrifen.v5.R;
import com.selrifen.v5.SelriFen;
import com.selrifen.v5.adapter.PackagesGridAdapter;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.selrifen.v5.model.PackagesModel;
import com.selrifen.v5.network.CancelableCallback;
import com.selrifen.v5.network.NetworkOperator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import butterknife.ButterKnife;

/**
 * The signed-in user's screen: tab 0 top-up, tab 1 account (name, e-mail, logout). Closing it
 * closes the payment view ("cl_pmv_ac").
 */
public class UserAboutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts from the arguments and is updated by every tab switch.
     */
    private int tabHostCurentItem;
    /**
     * A package to buy as soon as the config loads; it is null when none is given and only acts if
     * it matches an id in the config.
     */
    private String packageID;
    private FrameLayout tabContent;

    public static UserAboutFragment NewInstance(int tabHostCurentItem, String packageID) {
        Bundle args = new Bundle();
        args.putInt("tabHostCurentItem", tabHostCurentItem);
        args.putString("packageID", packageID);
        UserAboutFragment fragment = new UserAboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initVariables() {
        // A missing argument falls back to tab 0, the top-up tab.
        tabHostCurentItem = getArguments().getInt("tabHostCurentItem", 0);
        packageID = getArguments().getString("packageID");
    }

    @Override
    public void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.com_gamota_fragment_user_about, container, false);
        ButterKnife.bind(this, mParent);
        tabContent = ButterKnife.findById(mParent, R.id.realtabcontent);
        Button btnTopUp = ButterKnife.findById(mParent, R.id.btnTabTopUp);
        Button btnInfo = ButterKnife.findById(mParent, R.id.btnTabInfo);
        ImageButton btnClose = ButterKnife.findById(mParent, R.id.com_gamota_btnClose);
        btnTopUp.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // The chosen tab is built while the view is created, so it is visible on first display.
        showTab(tabHostCurentItem);
        return mParent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTabTopUp) {
            showTab(0);
        } else if (v.getId() == R.id.btnTabInfo) {
            showTab(1);
        } else if (v.getId() == R.id.com_gamota_btnClose) {
            // Only the broadcast is sent; this fragment does not finish anything itself.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("cl_pmv_ac"));
        } else if (v.getId() == R.id.com_gamota_logout) {
            confirmLogout();
        }
    }

    private void showTab(int tab) {
        tabHostCurentItem = tab;
        // The old tab's views are dropped, so returning to tab 0 fetches the config again.
        tabContent.removeAllViews();
        if (tab == 0) {
            // With attachToRoot true, inflate returns tabContent itself, so findViewById searches
            // the freshly added content.
            GridView packagesItem = LayoutInflater.from(mContext).inflate(R.layout.com_gamota_fragment_google_payment, tabContent, true)
                    .findViewById(R.id.packagesItem);
            loadPackages(packagesItem);
        }
        // Any value other than 0 or 1 leaves the container empty.
        if (tab == 1) {
            View profile = LayoutInflater.from(mContext).inflate(R.layout.com_gamota_fragment_user_profile, tabContent, true);
            TextView tvUsername = ButterKnife.findById(profile, R.id.tvUsername);
            TextView tvAccount = ButterKnife.findById(profile, R.id.tvAccount);
            tvUsername.setText(encryptedPreferences.getString("userName", ""));
            tvAccount.setText(encryptedPreferences.getString("userEmail", ""));
            ButterKnife.findById(profile, R.id.com_gamota_logout).setOnClickListener(this);
        }
    }

    /**
     * The top-up packages come with the payment config. A package named by the game is bought at
     * once; otherwise the user picks one.
     */
    private void loadPackages(final GridView packagesItem) {
        // Calling init again points NetworkOperator's context at this fragment's context before
        // the request.
        NetworkOperator.getInstance().init(mContext).clientGetPaymentConfig(new CancelableCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject responseData = JsonUtil.getResponseData(response);
                // The answer is ignored silently when there is no data, when errorCode is not 0 (a
                // missing key counts as -1) or when the fragment is no longer attached, so views
                // of a removed fragment are never touched.
                if (responseData == null || responseData.optInt("errorCode", -1) != 0 || !isAdded()) {
                    return;
                }
                try {
                    // The data field is decrypted with Util.getDecryptData before parsing, and the
                    // result must hold a "packages" array.
                    JSONObject config = new JSONObject(Util.getDecryptData("OGZlZjM1MDU5MzI3NjkwNGIyM2U0ODU0ZTgwZWYyMDM=", responseData.getString("data")));
                    JSONArray packages = config.getJSONArray("packages");
                    final List<PackagesModel> list = new ArrayList<>();
                    for (int i = 0; i < packages.length(); i++) {
                        JSONObject item = packages.getJSONObject(i);
                        // All five fields are required. One missing field aborts the whole list
                        // with an error toast, and the grid gets no adapter.
                        list.add(new PackagesModel(item.getString("package_id"), item.getString("amount"), item.getString("unit"),
                                item.getString("value"), item.getString("currency")));
                    }
                    packagesItem.setAdapter(new PackagesGridAdapter(mContext, list, Picasso.with(mContext)));
                    packagesItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the same final list the adapter shows, so the
                            // tapped cell and the bought id always match.
                            buyPackage(list.get(position).getPackageID());
                        }
                    });
                    // Auto-buy example: packageID "p2" with a list [p1, p2] calls buyPackage("p2")
                    // right after the grid is set. A null or unmatched packageID buys nothing.
                    for (PackagesModel model : list) {
                        if (model.getPackageID().equals(packageID)) {
                            buyPackage(packageID);
                        }
                    }
                } catch (JSONException e) {
                    ErrorNotifier.showErrorToast(mContext, getString(R.string.com_gamota_error));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ErrorNotifier.showErrorToast(mContext, getString(R.string.com_gamota_network_error));
            }
        });
    }

    /**
     * The store answers BaseActivity (request 1001), which passes a paid purchase back as
     * "GP_RES_ACT".
     */
    final void buyPackage(String sku) {
        // The purchase is started from the activity, so the result goes to the activity's
        // onActivityResult and not to this fragment.
        getActivity().startActivityForResult(PlayBilling.getBuyIntent(mContext, sku, encryptedPreferences.getString("userId", "")), 1001);
    }

    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String purchaseData = intent.getStringExtra(PlayBilling.INAPP_PURCHASE_DATA);
            String signature = intent.getStringExtra(PlayBilling.INAPP_DATA_SIGNATURE);
            // A response code other than OK (a missing one counts as -1), missing purchase data or
            // a missing signature drops the result silently.
            if (intent.getIntExtra(PlayBilling.RESPONSE_CODE, -1) != PlayBilling.BILLING_RESPONSE_RESULT_OK || purchaseData == null || signature == null) {
                return;
            }
            try {
                // The productId inside the purchase JSON becomes the target; if it is absent, a
                // JSONException leads to the error toast.
                SelriFen.getInstance().confirmPayment(purchaseData, signature, new JSONObject(purchaseData).getString("productId"));
            } catch (JSONException e) {
                ErrorNotifier.showErrorToast(mContext, getString(R.string.com_gamota_error));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate and unregistered in onDestroy, so it keeps
        // listening while the view is torn down and rebuilt.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(purchaseReceiver, new IntentFilter("GP_RES_ACT"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(purchaseReceiver);
        super.onDestroy();
    }

    final void confirmLogout() {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.com_gamota_logout_confirm)
                .setPositiveButton(R.string.com_gamota_logout_confirm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout event is posted before the activity finishes; this fragment
                        // clears no session itself and leaves that to subscribers of
                        // "EventLogout".
                        EventBus.getDefault().post(true, "EventLogout");
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.com_gamota_logout_confirm_cancel, null)
                .show();
    }
}
