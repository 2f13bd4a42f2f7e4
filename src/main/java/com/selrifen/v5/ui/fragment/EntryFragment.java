/*
 * Hosts a two-tab pager that switches between the login and registration fragments, opening on the
 * tab index passed to NewInstance. The index travels through the arguments Bundle into onCreate.
 * onCreateView builds the pager, links the tabs to it and wires the close button. Closing notifies
 * the SDK callback when one is registered, then finishes the activity.
 */
package com.selrifen.v5.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selrifen.v5.R;
import com.selrifen.v5.SelriFen;
import butterknife.ButterKnife;

public final class EntryFragment extends BaseFragment {

    private int viewPagerCurentItem;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageButton btnClose;
    private ImageView ivLogo;

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }

    public static EntryFragment NewInstance(int viewPagerCurentItem) {

        Bundle args = new Bundle();
        args.putInt("viewPagerCurentItem", viewPagerCurentItem);
        EntryFragment fragment = new EntryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Defaults to the first tab, login, when the key is missing.
        viewPagerCurentItem = args.getInt("viewPagerCurentItem", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mParent = inflater.inflate(R.layout.com_gamota_fragment_entry, container, false);
        ButterKnife.bind(this, mParent);

        viewPager = ButterKnife.findById(mParent, R.id.com_gamota_pager);
        tabLayout = ButterKnife.findById(mParent, R.id.com_gamota_tabs);
        btnClose = ButterKnife.findById(mParent, R.id.com_gamota_btnClose);
        ivLogo = ButterKnife.findById(mParent, R.id.com_gamota_logo);

        // The logo is shown only in landscape orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivLogo.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.GONE);
        }

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        EntryPagerAdapter entryPagerAdapter = new EntryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(entryPagerAdapter);
        // ViewPager clamps the index to the page range, so 5 opens page 1 (register); setting it
        // before setupWithViewPager lets the tabs select the matching tab.
        viewPager.setCurrentItem(viewPagerCurentItem);
        tabLayout.setupWithViewPager(viewPager);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelriFen.getInstance().sdkCallback != null) {
                    SelriFen.getInstance().sdkCallback.onCloseLoginView();
                }
                getActivity().finish();
            }
        });

        return mParent;
    }

    /**
     * Page order is fixed: position 0 is login and every other position is register. TITLES must
     * list titles in that same order, since its length sets the page count of 2.
     */
    class EntryPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public EntryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // getString here needs the enclosing fragment to be attached, which holds because the
            // adapter is built in onCreateView.
            TITLES = new String[]{getString(R.string.com_gamota_login), getString(R.string.com_gamota_register)};
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0)
                return LoginFragment.newInstance();
            else
                return RegisterFragment.newInstance();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
