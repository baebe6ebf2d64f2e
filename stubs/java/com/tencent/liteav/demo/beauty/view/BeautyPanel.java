/*
 * Builds its whole view in the constructor: a level bar above a row of item labels and a close
 * label, then selects the first item. The selected index links the two: a tap moves it and loads
 * that item's stored level into the bar, and a drag of the bar writes the selected item's level
 * even when the listener consumes it. Levels reach the beauty manager only once one is set, and
 * the tab position passed is always 0.
 */
package com.tencent.liteav.demo.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.demo.beauty.model.ItemInfo;
import com.tencent.liteav.demo.beauty.model.TabInfo;

import java.util.Arrays;

/**
 * Stand-in for the Tencent beauty demo module's BeautyPanel (not served by Maven Central): one
 * tab with smoothing, whitening and rosiness, a level bar (0 to 9) and a close button. Each tap,
 * level change and close goes to the listener first; what it does not consume is applied to the
 * beauty manager (levels) or hides the panel (close).
 */
public class BeautyPanel extends LinearLayout {

    public interface OnBeautyListener {
        void onTabChange(TabInfo tabInfo, int position);

        boolean onClick(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int itemPosition);

        boolean onLevelChanged(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int itemPosition, int beautyLevel);

        boolean onClose();
    }

    private final TabInfo tab = new TabInfo("美颜", Arrays.asList(new ItemInfo("磨皮"), new ItemInfo("美白"), new ItemInfo("红润")));
    private final LinearLayout items;
    private final SeekBar levelBar;
    private int selected;
    private OnBeautyListener listener;
    private TXBeautyManager beautyManager;

    public BeautyPanel(Context context) {
        this(context, null);
    }

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        levelBar = new SeekBar(context);
        levelBar.setMax(9);
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int level, boolean fromUser) {
                if (fromUser) {
                    changeLevel(level);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(levelBar);
        items = new LinearLayout(context);
        items.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < tab.getTabItemList().size(); i++) {
            final int position = i;
            TextView item = label(tab.getTabItemList().get(i).getItemName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || !listener.onClick(tab, 0, tab.getTabItemList().get(position), position)) {
                        select(position);
                    }
                }
            });
            items.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        TextView close = label("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onClose()) {
                    setVisibility(GONE);
                }
            }
        });
        items.addView(close);
        addView(items);
        select(0);
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 24, 16, 24);
        return view;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tab.getTabItemList().size(); i++) {
            ((TextView) items.getChildAt(i)).setTextColor(i == position ? 0xFFFF5A5F : 0xFFFFFFFF);
        }
        levelBar.setProgress(tab.getTabItemList().get(position).getItemLevel());
    }

    private void changeLevel(int level) {
        ItemInfo item = tab.getTabItemList().get(selected);
        item.setItemLevel(level);
        if (listener == null || !listener.onLevelChanged(tab, 0, item, selected, level)) {
            apply(selected, level);
        }
    }

    private void apply(int position, int level) {
        if (beautyManager == null) {
            return;
        }
        if (position == 0) {
            beautyManager.setBeautyLevel(level);
        } else if (position == 1) {
            beautyManager.setWhitenessLevel(level);
        } else {
            beautyManager.setRuddyLevel(level);
        }
    }

    public void setOnBeautyListener(OnBeautyListener listener) {
        this.listener = listener;
    }

    public void setBeautyManager(TXBeautyManager beautyManager) {
        this.beautyManager = beautyManager;
    }

    /** Sets every level back to 0 and applies it. */
    public void clear() {
        for (int i = 0; i < tab.getTabItemList().size(); i++) {
            tab.getTabItemList().get(i).setItemLevel(0);
            apply(i, 0);
        }
        select(selected);
    }
}
