/*
 * Common base for the fragments here, calling two subclass hooks at fixed lifecycle points:
 * initVariables at the end of onCreate, once mContext and the encrypted preferences exist, and
 * loadData from onActivityCreated. Its two measurement helpers return 0 while no activity is
 * attached.
 */
package com.selrifen.v5.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;

public abstract class BaseFragment extends Fragment {

    protected View mParent;

    protected Context mContext;
    protected EncryptedPreferences encryptedPreferences;

    public abstract void initVariables();

    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Built before initVariables so subclasses can read preferences there; subclasses
        // overriding onCreate must call super first to get these fields.
        encryptedPreferences = new EncryptedPreferences.Builder(mContext)
                .withEncryptionPassword(Constants.ENCRYPTION_PASSWORD)
                .build();
        initVariables();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    protected int getActionBarSize() {
        Activity activity = getActivity();
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            int[] actionBarSizeAttr = new int[]{android.R.attr.actionBarSize};
            TypedArray typedArray = activity.obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
            // Gives -1 when the attribute does not resolve; the array must not be used after
            // recycle.
            int actionBarSize = typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
            return actionBarSize;
        }

        return 0;
    }

    protected int getScreenHeight() {
        Activity activity = getActivity();
        // Height of the content view, which stays 0 until it has been laid out.
        return activity == null ? 0 : activity.findViewById(android.R.id.content).getHeight();
    }
}
