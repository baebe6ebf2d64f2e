package com.ixmevik.student.mvp.base.inter;

/**
 * @Description 视图层方法
 */
public interface IBaseView {

    //设置加载状态，是否加载完成
    void setLoadComplete(boolean isComplete);

    //显示fragment
    void showPage(int position);
}
