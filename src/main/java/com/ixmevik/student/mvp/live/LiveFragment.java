/*
 * Builds the live tab's paged screen from a shared pages layout. The back button and base title
 * are hidden, and a ViewPager is filled by an anonymous FragmentPagerAdapter driven by TITLES. The
 * TabLayout then takes its tab labels from that adapter's getPageTitle, so tabs and pages stay in
 * step.
 */
package com.ixmevik.student.mvp.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.R;

/**
 * 直播间 tab: the live square, the collected products, my follows and the collected shops, one
 * page each under a row of tabs. Only the page on screen is resumed, so each page reloads when
 * its tab is chosen.
 */
public class LiveFragment extends Fragment {

    /**
     * The order here sets both the tab order and each page's position. getItem's switch must
     * follow it, and getCount comes from its length, so adding a title also needs a matching case.
     */
    private static final String[] TITLES = {"直播广场", "宝贝收藏", "我的关注", "收藏店铺"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dynamic_pages_layout, container, false);
        view.findViewById(R.id.iv_pages_back).setVisibility(View.GONE);
        view.findViewById(R.id.id_base_title).setVisibility(View.GONE);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new LiveSquareFragments();
                    case 1:
                        return new LiveCollectionFragment();
                    case 2:
                        return new MineFollowFragment();
                    // Position 3, and any position past it, falls to this default branch.
                    default:
                        return new MineCareFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        return view;
    }
}
