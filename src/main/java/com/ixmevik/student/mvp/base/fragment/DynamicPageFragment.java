/*
 * Base for a tabbed page with a title bar, a TabLayout and a ViewPager whose pages come from
 * getPageBeans. Returning false from isAsyncLoad turns off the inherited state views, so
 * onCreateView returns dynamic_pages_layout directly. onViewCreated binds the views and builds the
 * pager and tabs, and only then calls initView and loadData. The starting tab comes from the
 * SELECTED_TAB_INDEX argument, and selected tabs show their custom text marked selected at size
 * 18, unselected ones at 13.
 */
package com.ixmevik.student.mvp.base.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicPageFragment<P extends IBasePresenter> extends BaseFragment<P> {

    /**
     * 加载指定索引的tab页
     */
    public static final String SELECTED_TAB_INDEX = "select_tab_index";

    public TextView mAppBarView = null;

    public ImageView iv_pages_back = null;

    private TabLayout mTabLayout = null;
    private FrameLayout mContentLayout = null;
    private ViewPager mViewPager = null;
    private DynamicPagerAdapter mAdapter = null;
    private int mTabIndex = 0;
    /**
     * Reassigned in every tab callback, so it only wraps the last tab touched.
     */
    DynamicPageFragment<P>.ViewHolder holder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt yields 0 when the key is absent, so the first tab is the default.
            mTabIndex = bundle.getInt(SELECTED_TAB_INDEX);
        }
    }

    @Override
    public boolean isAsyncLoad() {
        // With false, onCreateView returns loadView's layout, and the inherited showPage does
        // nothing because the state views are never built.
        return false;
    }

    @Override
    public final View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dynamic_pages_layout, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        mAppBarView = view.findViewById(R.id.id_base_title);
        iv_pages_back = view.findViewById(R.id.iv_pages_back);
        mTabLayout = view.findViewById(R.id.tabLayout);
        mContentLayout = view.findViewById(R.id.contentLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        // Pager and tabs exist before initView, so subclass setup can already switch pages or
        // restyle the tab strip.
        setupFragmentPagers();
        initView(view);
        loadData();
    }

    /**
     * 初始化tab的FragmentPager
     */
    private final void setupFragmentPagers() {
        mAdapter = new DynamicPagerAdapter(getChildFragmentManager());
        // setupPages copies the list, so a null or empty result gives zero pages and hides the tab
        // strip below.
        mAdapter.setupPages(getPageBeans());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setSelectedTabIndicatorColor(getTabIndicatorColor());
        mTabLayout.setTabRippleColor(null);
        mTabLayout.setTabTextColors(getTabTitleColor());
        mTabLayout.setTabIndicatorFullWidth(isTabIndicatorFullWidth());
        // This creates one tab per adapter page, titled by getPageTitle, which the loop below
        // reads back into the custom view.
        mTabLayout.setupWithViewPager(mViewPager);
        // For example, with 3 pages and index 2 the pager opens on page 2, while an index of 5 is
        // ignored and page 0 stays. With one page or none the strip is hidden.
        if (mAdapter.getCount() > 1) {
            changeIndexPage(mTabIndex);
        } else {
            mTabLayout.setVisibility(View.GONE);
            changeIndexPage(0);
        }

        //设置tab默认选择项和选择项背景
        for (int i = 0; i < getPageBeans().size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.layout_tab);
            holder = new ViewHolder(tab.getCustomView());
            holder.mTabItemName.setText(mTabLayout.getTabAt(i).getText());
            // Only the tab matching the pager's current item starts selected at 18; the others
            // keep the tab layout's own size.
            if (i == mViewPager.getCurrentItem()) {
                holder.mTabItemName.setSelected(true);
                holder.mTabItemName.setTextSize(18);
            }
        }

        //tab栏状态改变的回调事件
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.mTabItemName.setSelected(true);
                holder.mTabItemName.setTextSize(18);
                // Keeps the pager in step with the tapped tab.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.mTabItemName.setSelected(false);
                holder.mTabItemName.setTextSize(13);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 设置内容视图，仅限动态页使用
     */
    public void setContentView(View contentView, FrameLayout.LayoutParams params) {
        mContentLayout.addView(contentView, params);
    }

    /**
     * 变更Page
     */
    public final void changeIndexPage(int index) {
        // Out-of-range indexes leave the page and mTabIndex unchanged; mAdapter must already
        // exist, so this works only after onViewCreated.
        if (index >= 0 && index < mAdapter.getCount() && mViewPager != null) {
            mViewPager.setCurrentItem(index);
            mTabIndex = index;
        }
    }

    /**
     * 获取tab下的线颜色
     *
     * @return
     */
    public int getTabIndicatorColor() {
        return ContextCompat.getColor(getContext(), R.color.white);
    }

    /**
     * 获取tab的标题颜色
     *
     * @return
     */
    public ColorStateList getTabTitleColor() {
        return ContextCompat.getColorStateList(getContext(), R.color.white);
    }

    /**
     * 线是否是全长显示
     *
     * @return
     */
    public boolean isTabIndicatorFullWidth() {
        return false;
    }

    @Override
    public void loadData() {
    }

    /**
     * 获取所有的PageBean
     *
     * @return
     */
    public abstract List<PageBean> getPageBeans();

    class DynamicPagerAdapter extends FragmentPagerAdapter {

        private List<PageBean> mPageBeans = new ArrayList<>();

        public DynamicPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment is resumed, which lets
            // LazyPagerFragment load in onResume only when its tab is shown.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setupPages(List<PageBean> pageBeans) {
            mPageBeans.clear();
            if (pageBeans != null && !pageBeans.isEmpty()) {
                mPageBeans.addAll(pageBeans);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPageBeans.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance each time; the adapter never creates fragments
            // itself.
            return mPageBeans.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mPageBeans.size();
        }
    }

    class ViewHolder {
        TextView mTabItemName;

        ViewHolder(View tabView) {
            mTabItemName = tabView.findViewById(R.id.tab_item_textview);
        }
    }

    public static class PageBean {
        String title;
        BaseFragment fragment;

        /**
         * The constructor is private, so pages are made through create, and only BaseFragment
         * subclasses can be pages.
         */
        private PageBean(String title, BaseFragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public static PageBean create(String title, BaseFragment fragment) {
            return new PageBean(title, fragment);
        }
    }
}
