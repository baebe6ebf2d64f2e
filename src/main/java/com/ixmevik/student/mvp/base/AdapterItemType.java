package com.ixmevik.student.mvp.base;

/**
 * 参见：AsyncLoadAdapter 和 BaseAdapter
 */
public interface AdapterItemType {
    /**
     * 不展示任何内容item
     */
    int ITEM_NONE = 0;
    /**
     * Header
     */
    int ITEM_HEADER = 1;
    /**
     * Footer，用于底部分界线
     */
    int ITEM_FOOTER = 2;
    /**
     * 上拉加载更多
     */
    int ITEM_LOAD_MORE = 3;
    /**
     * 我的课程
     */
    int ITEM_MY_COURSE = 4;
    /**
     * 我关注的
     */
    int ITEM_MY_FOLLOW = 5;
    /**
     * 考纲
     */
    int ITEM_SUBJECT_EXAMINE = 6;
    /**
     * 商品详情
     */
    int ITEM_GOODS_ANCHOR = 7;
    /**
     * 首页我的预约 - 观众
     */
    int ITEM_ORDER_AUDIENCE = 8;
    /**
     * 首页我的预约 - 主播
     */
    int ITEM_ORDER_ANCHOR = 9;
    /**
     * 直播广场
     */
    int ITEM_LIVE_SQUARE = 9;

    /**
     * 老师
     */
    int ITEM_TEACHER = 10;

    /**
     * Item types are told apart only by value. This one sits well outside the 0 to 10 range used
     * above.
     */
    int ITEM_TEACHER_null = 1008;
}
