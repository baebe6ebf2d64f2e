/*
 * Builds a bottom navigation bar of three to five tabs, where each tab pairs an inflated item view
 * with a fragment in a caller-supplied container. Callers chain setup (container id and
 * FragmentManager), addTab for each TabItemInfo, an optional listener, and then initialize, which
 * inflates one item per new tag and wires its click. Selecting a tag hides the previously selected
 * tab's fragment, shows the new one (creating it on first use) and updates mSelectItemTag.
 * mTabHolderMaps, keyed by tag, is the shared lookup for selection and for every per-tab setter.
 * onMeasure and onLayout place the items side by side in equal widths.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP底部导航ViewGroup
 */

public class BottomNavBarView extends ViewGroup {

    /**
     * These bounds are checked twice: by initialize against the tab list, and by onMeasure against
     * the actual child count.
     */
    private static final int MIN_ITEMS = 3;
    private static final int MAX_ITEMS = 5;

    /**
     * Tabs in the order they were added; initialize appends views in this order, so it also fixes
     * the left-to-right order on screen.
     */
    private List<TabItemInfo> mTabItems = null;

    private int mFragmentContainerId;
    private FragmentManager mFragmentMgr = null;

    /**
     * Presence of a tag here is how initialize skips tabs that are already inflated, and every
     * per-tag setter looks up here, silently doing nothing for an unknown tag.
     */
    private Map<String, NavItemViewHolder> mTabHolderMaps = null;

    private OnNavBarChangedListener mOnNavBarListener = null;

    /**
     * An empty value means nothing is selected yet; makeVisible returns early on it, so the first
     * selection only shows a fragment.
     */
    private String mSelectItemTag = "";

    /**
     * Read once in the constructor and used to cap an EXACTLY width in onMeasure.
     */
    private int mScreenWidth;

    public BottomNavBarView(Context context) {
        this(context, null);
    }

    public BottomNavBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化成员
        mTabItems = new ArrayList<>();
        if(mTabHolderMaps == null) {
            mTabHolderMaps = new HashMap<>();
        }

        // 获取屏幕宽度
        mScreenWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * Must run before any selection or getFragmentByTag call, since both dereference mFragmentMgr.
     */
    public BottomNavBarView setup(int fragmentContainerId, FragmentManager fragmentMgr) {
        mFragmentContainerId = fragmentContainerId;
        mFragmentMgr = fragmentMgr;
        return this;
    }

    /**
     * 添加item
     */
    public BottomNavBarView addTab(TabItemInfo tabItemInfo) {
        // contains() relies on TabItemInfo.equals, which compares title, tag and fragment class
        // name, so the infos involved need a non-null title, tag and fragmentClass (set through
        // with()). Two infos with the same tag but a different title both get listed, but
        // initialize inflates only the first of them.
        if(!mTabItems.contains(tabItemInfo)) {
            mTabItems.add(tabItemInfo);
        }
        return this;
    }

    public BottomNavBarView listener(OnNavBarChangedListener onNavBarListener) {
        mOnNavBarListener = onNavBarListener;
        return this;
    }

    /**
     * item初始化
     */
    public BottomNavBarView initialize() {
        // 判断item数量是否满足条件
        int itemSize = mTabItems.size();
        // For example, two or six tabs throw here, before any view is inflated.
        if(itemSize < MIN_ITEMS || itemSize > MAX_ITEMS) {
            throw new IllegalArgumentException("[错误] 底部导航栏Item数量所支持的最少为" + MIN_ITEMS + "个，最多为" + MAX_ITEMS + "个");
        }

        // 依次初始化子view
        for(TabItemInfo tabInfo : mTabItems) {
            final String tag = tabInfo.tag;
            NavItemViewHolder holder;

            // Makes a repeated initialize call add only tags that are not inflated yet.
            if(!mTabHolderMaps.containsKey(tag)) {
                // 添加子View到布局中
                View navItemView = View.inflate(getContext(), R.layout.bottom_navbar_item_layout, null);
                holder = new NavItemViewHolder(navItemView);
                // 同步icon资源到holder对象中
                holder.setData(tabInfo);
                // 添加到ViewGroup中
                addView(navItemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // 添加到Map集合中
                mTabHolderMaps.put(tag, holder);
                // 注册点击事件
                navItemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Tapping the tab that is already selected fires only the repeat callback
                        // and runs no fragment transaction.
                        if(tag.equals(mSelectItemTag)) {
                            onNavItemSelectedRepeat(tag);
                        } else {
                            setNavItemSelected(tag);
                        }
                    }
                });
            }
        }

        return this;
    }

    /**
     * 设置item状态改变
     */
    public void setNavItemSelected(String tag) {
        // A blank tag, or a call before initialize has filled the map, is a no-op.
        if(StringUtils.isTrimEmpty(tag) || mTabHolderMaps.isEmpty()) {
            return;
        }

        // 更改可见性
        makeVisible(mSelectItemTag, false);
        // The old tab is hidden before the new one is shown; each makeVisible call commits its own
        // transaction.
        makeVisible(tag, true);

        // 回调监听
        onNavItemSelected(tag);

        // 更改当前选中的item数据
        mSelectItemTag = tag;
    }

    /**
     * 设置可见性
     */
    private void makeVisible(String tag, boolean isVisible) {
        if(StringUtils.isTrimEmpty(tag) || mTabHolderMaps.isEmpty()) {
            return;
        }

        // An unknown tag yields no holder, so neither the item style nor any fragment is touched.
        NavItemViewHolder holder = mTabHolderMaps.get(tag);
        if(holder != null) {
            // 更改样式
            holder.setSelected(isVisible);
            // 绑定或者更改对应的Fragment
            createOrChangeFragmentVisible(holder.tabInfo, isVisible);
        }
    }

    /**
     * UI与Fragment的绑定
     */
    private void createOrChangeFragmentVisible(TabItemInfo tabItemInfo, boolean isVisible) {
        // The tab tag doubles as the FragmentManager tag, so a fragment already registered under
        // it, for example one restored by the manager, is reused rather than created again.
        Fragment fragment = mFragmentMgr.findFragmentByTag(tabItemInfo.tag);
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        if(fragment == null) {
            // Created by class name through the manager's FragmentFactory, so fragmentClass must
            // have been set with with().
            fragment = mFragmentMgr.getFragmentFactory().instantiate(tabItemInfo.fragmentClass.getClassLoader(), tabItemInfo.fragmentClass.getName());
            // Arguments come from the tab's bundle as filled by the argument* builder methods.
            fragment.setArguments(tabItemInfo.bundle);
            // Adding and then showing or hiding in the same transaction means a fragment created
            // while its tab is being hidden is added already hidden.
            transaction.add(mFragmentContainerId, fragment, tabItemInfo.tag);
        }
        if(isVisible) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
        // The commit is scheduled rather than run at once, so findFragmentByTag may not see a
        // newly added fragment until it executes. It is also allowed after state has been saved,
        // at the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * item被选中
     */
    private void onNavItemSelected(String tag) {
        if(mOnNavBarListener != null) {
            mOnNavBarListener.onNavItemSelected(tag, this);
        }
    }

    private void onNavItemSelectedRepeat(String tag) {
        if(mOnNavBarListener != null) {
            mOnNavBarListener.onNavItemSelectedRepeat(tag, this);
        }
    }

    /**
     * 设置导航标题
     */
    public void setNavItemTitle(String tag, String title) {
        // Unknown tags are ignored; the holder also writes the title back into its TabItemInfo.
        NavItemViewHolder holder = mTabHolderMaps.get(tag);
        if(holder != null) {
            holder.setTitle(title);
        }
    }

    /**
     * 设置导航标题字体颜色
     */
    public void setNavItemTitleColor(String tag, ColorStateList titleColor) {
        NavItemViewHolder holder = mTabHolderMaps.get(tag);
        if(holder != null) {
            holder.setTitleColor(titleColor);
        }
    }

    void setNavItemTitleColorResId(String tag, int titleColorResId) {
        // A zero resource id is treated as "no color" and ignored.
        if(titleColorResId != 0) {
            ColorStateList titleColor = ContextCompat.getColorStateList(getContext(), titleColorResId);
            setNavItemTitleColor(tag, titleColor);
        }
    }

    /**
     * 设置导航Icon图片
     */
    public void setNavIconDrawable(String tag, Drawable navIconDrawable) {
        NavItemViewHolder holder = mTabHolderMaps.get(tag);
        if(holder != null) {
            holder.setIconDrawable(navIconDrawable);
        }
    }

    /**
     * A zero resource id is ignored, as for the title color.
     */
    void setIconDrawableResId(String tag, int iconDrawableResId) {
        if(iconDrawableResId != 0) {
            Drawable iconDrawable = ContextCompat.getDrawable(getContext(), iconDrawableResId);
            setNavIconDrawable(tag, iconDrawable);
        }
    }

    /**
     * 设置导航的高度
     */
    public void setNavBarHeight(int height) {
        // Requires layout params already set on this view, since they are cast and read directly.
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if(height != lp.height) {
            lp.height = height;
            setLayoutParams(lp);
            // setLayoutParams already requests a new layout, and invalidate adds a redraw; nothing
            // happens when the height is unchanged.
            invalidate();
        }
    }

    /**
     * 设置角标内容
     */
    public void setBadgeText(String tag, String budgeText) {
        NavItemViewHolder holder = mTabHolderMaps.get(tag);
        if(holder != null) {
            // A blank text or "0" hides the badge instead of showing it.
            holder.setBadgeText(budgeText);
        }
    }

    /**
     * 设置红点显示状态
     */
    public void setRedPointEnable(String tag, Boolean enable) {
        NavItemViewHolder holder = mTabHolderMaps.get(tag);
        if(holder != null) {
            holder.setRedPointEnable(enable);
        }
    }

    /**
     * 通过标签tag获取对应的Fragment
     */
    public Fragment getFragmentByTag(String tag) {
        Fragment fragment = null;

        // A blank or unknown tag returns null without consulting the manager.
        if(!StringUtils.isTrimEmpty(tag) && mTabHolderMaps.containsKey(tag)) {
            fragment = mFragmentMgr.findFragmentByTag(tag);
            // A fragment whose add transaction has not executed yet counts as absent.
            if(fragment == null || !fragment.isAdded()) {
                return null;
            }
        }

        return fragment;
    }

    public Fragment getCurrentFragment() {
        return getFragmentByTag(mSelectItemTag);
    }

    // 资源释放
    public void release() {
        // Only this view's bookkeeping is reset; the child views stay attached and the fragments
        // stay in the FragmentManager. A later initialize finds an empty tab list and throws
        // unless tabs are added again.
        if(mTabHolderMaps != null && !mTabHolderMaps.isEmpty()) {
            mTabHolderMaps.clear();
        }
        if(mTabItems != null && !mTabItems.isEmpty()) {
            mTabItems.clear();
        }
        mOnNavBarListener = null;
        mSelectItemTag = "";
    }




    /** --------------------------------- 内部类声明 ------------------------------------- */

    /**
     * 导航item的数据封装
     */
    public static class TabItemInfo {
        /**
         * The fields are package-private so the holder can read them directly; the holder's
         * setters also write current display values back here.
         */
        String tag;                 // 标签tag

        String title;               // 标题
        Drawable iconDrawable;      // icon

        Class<? extends Fragment> fragmentClass;    // 这个fragment
        Bundle bundle;              // 携带的参数

        String badgeText;           // 角标内容
        int badgeIconResId;         // 角标icon
        int badgeTextColor;         // 角标字体颜色
        ColorStateList titleColor;  // 标题字体颜色设置
        Boolean redPointEnable;     // 红点设置

        /**
         * Defaults: an empty bundle, an empty badge text (so the badge starts hidden), white badge
         * text, the red bubble background and no red point; titleColor stays null, which leaves
         * the layout's own color.
         */
        private TabItemInfo(String tag, String title, Drawable iconDrawable) {
            this.tag = tag;
            this.title = title;
            this.iconDrawable = iconDrawable;

            bundle = new Bundle();
            badgeText = "";
            badgeTextColor = Color.WHITE;
            badgeIconResId = R.drawable.bg_red_circle_bubble;
            redPointEnable = false;
        }

        public static TabItemInfo create(String tag, String title, Drawable iconDrawable) {
            return new TabItemInfo(tag, title, iconDrawable);
        }

        public TabItemInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public TabItemInfo setTitleColor(ColorStateList titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public TabItemInfo setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
            return this;
        }

        public TabItemInfo setBadgeIconResId(int badgeIconResId) {
            this.badgeIconResId = badgeIconResId;
            return this;
        }

        public TabItemInfo setBadgeText(String badgeText) {
            this.badgeText = badgeText;
            return this;
        }

        public TabItemInfo setBadgeTextColor(int badgeTextColor) {
            this.badgeTextColor = badgeTextColor;
            return this;
        }

        public TabItemInfo setRedPointEnable(boolean redPointEnable) {
            this.redPointEnable = redPointEnable;
            return this;
        }

        public TabItemInfo with(Class<? extends Fragment> targetFragment) {
            fragmentClass = targetFragment;
            return this;
        }

        public TabItemInfo argumentString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public TabItemInfo argumentShort(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public TabItemInfo argumentInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public TabItemInfo argumentFloat(String key, float value) {
            bundle.putFloat(key, value);
            return this;
        }

        public TabItemInfo argumentDouble(String key, double value) {
            bundle.putDouble(key, value);
            return this;
        }

        public TabItemInfo argumentLong(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public TabItemInfo argumentBoolean(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        public TabItemInfo arguments(String key, Bundle value) {
            bundle.putBundle(key, value);
            return this;
        }

        public TabItemInfo argumentParcelable(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public TabItemInfo argumentParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            bundle.putParcelableArrayList(key, value);
            return this;
        }

        /**
         * Equality is by title, tag and fragment class name, so it dereferences all three on both
         * objects.
         */
        @Override
        public boolean equals(Object tabInfo) {
            if(!(tabInfo instanceof TabItemInfo)) {
                return false;
            }

            TabItemInfo info = (TabItemInfo) tabInfo;
            return info.title.equals(title) && info.tag.equals(tag)
                    && fragmentClass.getName().equals(info.fragmentClass.getName());
        }
    }

    /**
     * Item回调
     */
    public interface OnNavBarChangedListener {
        /**
         * Both callbacks receive the bar itself, so a listener can call back into it, for example
         * to set a badge or read the current fragment.
         */
        void onNavItemSelected(String selectTag, BottomNavBarView navBar);
        void onNavItemSelectedRepeat(String selectTag, BottomNavBarView navBar);
    }

    /**
     * Item的ViewHolder
     */
    class NavItemViewHolder {
        /**
         * Set by setData before any other setter runs, because every setter writes its value back
         * into it.
         */
        TabItemInfo tabInfo;

        View navContainerLayout;

        ImageView navIconView;
        TextView navTextView;
        TextView navBadgeView;
        View navRedPointView;

        NavItemViewHolder(View itemView) {
            this.navContainerLayout = itemView.findViewById(R.id.container_layout);
            this.navIconView = itemView.findViewById(R.id.navbar_icon);
            this.navTextView = itemView.findViewById(R.id.navbar_title);
            this.navBadgeView = itemView.findViewById(R.id.navbar_badge);
            this.navRedPointView = itemView.findViewById(R.id.navbar_redpoint);
        }

        /**
         * 同步数据
         */
        void setData(TabItemInfo tabInfo) {
            this.tabInfo = tabInfo;

            // Applies every field of the TabItemInfo to the item's views in a single pass.
            setTitle(tabInfo.title);
            setTitleColor(tabInfo.titleColor);
            setIconDrawable(tabInfo.iconDrawable);
            setBadgeText(tabInfo.badgeIconResId, tabInfo.badgeText);
            setBadgeTextColor(tabInfo.badgeTextColor);
            setRedPointEnable(tabInfo.redPointEnable);
        }

        // 设置标题
        void setTitle(String title) {
            // A blank title is ignored, so the previous text and the recorded title stay.
            if(!StringUtils.isTrimEmpty(title)) {
                navTextView.setText(title);
                // 同步tabInfo
                tabInfo.setTitle(title);
            }
        }

        // 设置标题font颜色
        void setTitleColor(ColorStateList titleColor) {
            // A null color leaves the view's color as it is but is still recorded as null.
            if(titleColor != null) {
                navTextView.setTextColor(titleColor);
            }
            // 同步tabInfo
            tabInfo.setTitleColor(titleColor);
        }

        // 设置icon
        void setIconDrawable(Drawable iconDrawable) {
            if(iconDrawable != null) {
                // The icon is set as the background, and a null drawable is ignored.
                navIconView.setBackground(iconDrawable);
                // 同步tabInfo
                tabInfo.setIconDrawable(iconDrawable);
            }
        }

        // 设置selected状态，icon与字体的变化
        void setSelected(boolean isSelected) {
            // Toggles the selected state that selector drawables and color state lists on the icon
            // and title respond to.
            navIconView.setSelected(isSelected);
            navTextView.setSelected(isSelected);
        }

        // 设置角标图标
        void setBadgeIcon(int badgeIconResId) {
            navBadgeView.setBackgroundResource(badgeIconResId);
            // 同步tabInfo
            tabInfo.setBadgeIconResId(badgeIconResId);
        }

        // 设置角标内容
        void setBadgeText(String badgeText) {
            if(StringUtils.isTrimEmpty(badgeText) || "0".equals(badgeText)) {
                // INVISIBLE rather than GONE keeps the badge's space in the item layout; a badge
                // of "0" is hidden just like a blank one.
                navBadgeView.setVisibility(View.INVISIBLE);
                navBadgeView.setText("");
            } else {
                navBadgeView.setVisibility(View.VISIBLE);
                navBadgeView.setText(badgeText);
            }

            // 同步tabInfo
            tabInfo.setBadgeText(badgeText);
        }

        // 设置角标字体颜色
        void setBadgeTextColor(int badgeTextColor) {
            navBadgeView.setTextColor(badgeTextColor);
            // 同步tabInfo
            tabInfo.setBadgeTextColor(badgeTextColor);
        }

        // 同时设置角标bg与text
        void setBadgeText(int badgeIconResId, String badgeText) {
            setBadgeIcon(badgeIconResId);
            setBadgeText(badgeText);
        }

        // 设置红点显示状态
        void setRedPointEnable(boolean redPointEnable) {
            // INVISIBLE keeps the red point's space reserved even when it is hidden.
            navRedPointView.setVisibility(redPointEnable ? View.VISIBLE : View.INVISIBLE);
        }

        // 设置点击事件
        void setOnClickListener(OnClickListener listener) {
            navContainerLayout.setOnClickListener(listener);
        }
    }


    /** --------------------------------- 布局相关 ------------------------------------- */

    /**
     * 测量阶段 View的宽高度是测量而来的，作用是为布局提供参考依据
     * 1、如果是精准模式，宽高度可以直接赋值给measureWidth
     * 2、如果是wrap_content模式，需要作为计算
     * widthMeasureSpec、heightMeasureSpec 开发者无法决定的，由父布局提供
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 检查子View的个数是否符合条件
        final int itemCount = getChildCount();
        // Measuring before initialize has added views also throws here, since there are no
        // children yet.
        if(itemCount < MIN_ITEMS || itemCount > MAX_ITEMS) {
            throw new IllegalArgumentException("BottomNavBarView支持的导航item数量必须在[" + MIN_ITEMS + "," + MAX_ITEMS + "]之间");
        }

        // ------------------------------------- 关键变量声明 ---------------------------------------

        int measureWidth = 0;   // 要测量得到自己的宽高
        int measureHeight = 0;

        // 将父传递的尺寸参数，解析出测量模式、尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 未命中下面的模式时沿用父布局给出的尺寸
        measureWidth = widthSize;
        measureHeight = heightSize;

        // 要求自己设定的padding
        int needPaddingW = getPaddingLeft() + getPaddingRight();
        int needPaddingH = getPaddingTop() + getPaddingBottom();

        // ---------------------------------------- 测量子View ---------------------------------------

        View childAt = getChildAt(0);
        // 子类自己测量自己的宽高
        childAt.measure(widthMeasureSpec, heightMeasureSpec);
        int childMeasureWidth = childAt.getMeasuredWidth();
        int childMeasureHeight = childAt.getMeasuredHeight();

        // --------------------------------------- 测量自己的宽高 ---------------------------------------

        // 宽度 = 父布局要求我的宽度
        // 高度 = 孩子的高度

        // 宽需求值
        if(widthMode == MeasureSpec.EXACTLY) { // 精准
            // 取尺寸参数，但不超过屏幕宽度
            measureWidth = widthSize <= mScreenWidth ? widthSize : mScreenWidth;
            // 儿子均分长度 ~~~~
            childMeasureWidth = (measureWidth - needPaddingW) / itemCount;
        } else if(widthMode == MeasureSpec.AT_MOST) { // wrap_content
            // 孩子的宽的累加
            measureWidth = childMeasureWidth * itemCount + needPaddingW;
        }

        // 高需求值
        if(heightMode == MeasureSpec.EXACTLY) {
            // The bar grows to fit an item rather than clipping it: heightSize 100, vertical
            // padding 10 and an item 120 tall give 130; otherwise heightSize is kept.
            measureHeight = heightSize - needPaddingH < childMeasureHeight ? childMeasureHeight + needPaddingH : heightSize;
        } else if(heightMode == MeasureSpec.AT_MOST) {
            measureHeight = childMeasureHeight + needPaddingH;
        }

        setMeasuredDimension(measureWidth, measureHeight);

        // 给儿子 再测量一次，因为给儿子一个确定的尺寸
        int childSpecWidth = MeasureSpec.makeMeasureSpec(childMeasureWidth, MeasureSpec.EXACTLY);
        int childSpecHeight = MeasureSpec.makeMeasureSpec(childMeasureHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < itemCount; i++) {
            getChildAt(i).measure(childSpecWidth, childSpecHeight);
        }
    }

    /**
     * 布局的阶段
     * 子View从左到右依次排列，垂直方向居中
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取子view的个数
        final int itemCount = getChildCount();

        // 计算位置居中的初始坐标
        View child = getChildAt(0);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childMeasureWidth = child.getMeasuredWidth();
        int childMeasureHeight = child.getMeasuredHeight();
        // Centers items in the full measured height, with no regard to top or bottom padding; a
        // height of 150 and an item 120 tall give a top of 15.
        int itemTop = (height - childMeasureHeight) / 2;
        int itemBottom = itemTop + childMeasureHeight;
        int itemLeft = getPaddingLeft();
        // Items sit edge to edge from the left padding, each as wide as child 0. At 216 px with no
        // padding the third item spans 432..648.
        int itemRight = itemLeft + childMeasureWidth;
        int itemAddWidth = childMeasureWidth;

        // 循环设置子ViewItem
        for(int index = 0; index < itemCount; index++) {
            View view = getChildAt(index);
            view.layout(itemLeft, itemTop, itemRight, itemBottom);
            // Each item starts where the previous one ended.
            itemLeft = itemRight;
            itemRight = itemRight + itemAddWidth;
        }
    }
}
