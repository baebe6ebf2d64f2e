/*
 * Serves each fragment of the given list as one page, with the page count taken from that list's
 * size. When a TabLayout and titles are supplied, each tab gets a custom view, the first one
 * starts selected, and each title TextView is kept in mTabTextView. The title setters work through
 * those kept views, so setTabLayoutAndTitles must run before them.
 */
package com.ixmevik.student.mvp.examine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment of the list. Optionally it also dresses a TabLayout's tabs with
 * layout_tab and their titles (WorkListActivity); the exam screen uses the pages alone.
 */
public class ItemAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private TabLayout tabLayout;
    /**
     * Title views in tab order, filled by setTabLayout; index i here is tab i, which the setters
     * below rely on.
     */
    List<TextView> mTabTextView = new ArrayList<>();
    public ItemAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    public void setTabLayoutAndTitles(TabLayout tabLayout, List<String> titles) {
        this.titles = titles;
        this.tabLayout = tabLayout;
        setTabLayout();
    }

    /**
     * Walks getCount() tabs, so titles needs at least as many entries as there are fragments; with
     * 3 fragments, titles 0 to 2 are read.
     */
    private void setTabLayout() {
        for (int i = 0; i < getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_tab);
            }

            if (i == 0) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    View tabViewChild = tabView.findViewById(R.id.main_tab_item);
                    tabViewChild.setSelected(true);
                }
            }
            // The tab's parent view is tagged with its index, so a listener on that view can tell
            // which tab it is.
            if (tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
            }
            View tabView = tab.getCustomView();
            String value = titles.get(i);

            if (tabView != null) {
                TextView textView = tabView.findViewById(R.id.tab_item_textview);
                textView.setText(value);
                mTabTextView.add(textView);
            }
        }
    }

    /**
     * Changes the stored title as well as the shown text; position must be valid in both lists.
     */
    public void setTabLayoutPositionTitle(int position, String value) {
        titles.set(position,value);
        mTabTextView.get(position).setText(titles.get(position));
    }

    /**
     * Only as many titles are shown as there are kept views; any extra entries in the new list are
     * stored but not displayed.
     */
    public void setAllTabLayoutTitle(List<String> titles) {
        this.titles = titles;
        for (int i = 0; i < mTabTextView.size(); i++) {
            mTabTextView.get(i).setText(titles.get(i));
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
