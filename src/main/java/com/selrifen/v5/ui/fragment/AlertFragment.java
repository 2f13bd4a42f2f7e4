/*
 * Shows an alert whose content comes from the server and decides from its payload which buttons
 * appear and whether a tap closes the activity. The payload arrives as a string argument, is read
 * in onCreate and is parsed only when the view is built. The cancel button's visibility set there
 * then decides what onClick does.
 */
package com.selrifen.v5.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selrifen.v5.R;

import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native alert from JsonUtil.nativeAlertJSonString: {"native": "{title, body, url, button:
 * \"{ok, cancel}\"}"}. OK opens the url, if any; an alert without a cancel button (a forced
 * update) stays open, any other closes.
 */
public class AlertFragment extends BaseFragment implements View.OnClickListener {

    private TextView alertTitle;
    private TextView tvContent;
    private Button btnOk;
    private Button btnCancel;
    private String jsonStringData;
    private String actionType;
    /**
     * Starts empty, so if parsing fails, OK opens nothing.
     */
    private String url = "";

    /**
     * The values travel in the arguments Bundle, so they are still available after the fragment is
     * recreated.
     */
    public static AlertFragment NewInstance(String jsonStringData, String actionType) {
        Bundle args = new Bundle();
        args.putString("jsonStringData", jsonStringData);
        args.putString("actionType", actionType);
        AlertFragment fragment = new AlertFragment();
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
        jsonStringData = getArguments().getString("jsonStringData");
        actionType = getArguments().getString("actionType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.com_gamota_fragment_alert, container, false);
        ButterKnife.bind(this, mParent);
        alertTitle = ButterKnife.findById(mParent, R.id.alertTitle);
        tvContent = ButterKnife.findById(mParent, R.id.tvAlertNativeContent);
        btnOk = ButterKnife.findById(mParent, R.id.dialogButtonOK);
        btnCancel = ButterKnife.findById(mParent, R.id.dialogButtonCancel);

        try {
            // The "native" value is itself a JSON string, so it is parsed a second time; the
            // "button" value is handled the same way below.
            JSONObject alert = new JSONObject(new JSONObject(jsonStringData).getString("native"));
            // A missing title falls back to the app's default alert title string.
            alertTitle.setText(alert.optString("title", getString(R.string.com_gamota_alert_title)));
            tvContent.setText(alert.optString("body"));
            url = alert.optString("url");
            JSONObject button = new JSONObject(alert.optString("button", "{}"));
            // A missing ok or cancel key counts as 1, which shows the button; any other number
            // hides it. For example, {"cancel":0} hides only Cancel.
            btnOk.setVisibility(button.optInt("ok", 1) == 1 ? View.VISIBLE : View.GONE);
            btnCancel.setVisibility(button.optInt("cancel", 1) == 1 ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            // On a parse failure the views keep their layout state and url stays empty.
            e.printStackTrace();
        }
        // The listeners are attached after the try block, so the buttons still respond when the
        // payload could not be parsed.
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        return mParent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialogButtonOK && !TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // Cancel always finishes the activity, while OK finishes it only when Cancel is visible.
        // So with {"cancel":0}, OK opens the url and the alert stays up.
        if (v.getId() == R.id.dialogButtonCancel || btnCancel.getVisibility() == View.VISIBLE) {
            getActivity().finish();
        }
    }
}
