package com.tencent.liteav.demo.beauty.model;

/** Stand-in for the Tencent beauty demo module's item model (not served by Maven Central): one beauty setting and its level, 0 to 9. */
public class ItemInfo {

    private final String itemName;
    private int itemLevel;

    public ItemInfo(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }
}
