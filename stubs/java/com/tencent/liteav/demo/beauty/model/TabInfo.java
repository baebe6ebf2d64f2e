package com.tencent.liteav.demo.beauty.model;

import java.util.List;

/** Stand-in for the Tencent beauty demo module's tab model (not served by Maven Central): a named group of beauty items. */
public class TabInfo {

    private final String tabName;
    private final List<ItemInfo> tabItemList;

    public TabInfo(String tabName, List<ItemInfo> tabItemList) {
        this.tabName = tabName;
        this.tabItemList = tabItemList;
    }

    public String getTabName() {
        return tabName;
    }

    public List<ItemInfo> getTabItemList() {
        return tabItemList;
    }
}
