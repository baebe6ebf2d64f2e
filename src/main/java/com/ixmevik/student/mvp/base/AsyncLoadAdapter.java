/*
 * Extends BaseAdapter with a trailing load-more row and paging driven by scrolling. A scroll
 * listener on the given RecyclerView calls OnLoadMoreListener.onLoadMore once the last visible
 * position comes within PRE_LOAD_COUNT of the end. hasMore, loadMoreEnable and isLoading gate
 * repeat requests. setDataAndRefresh derives hasMore from whether a full page arrived, and while
 * more may follow, the load-more row takes the footer's place. Only setLoading(false) clears the
 * loading flag, so callers must call it after each page arrives or no further loads fire.
 */
package com.ixmevik.student.mvp.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.callbacks.Callback2;

import java.util.List;

/**
 * 支持滑动到底部时自动加载更多的Adapter
 */
public abstract class AsyncLoadAdapter<T extends BaseBean, H extends BaseBean, F extends BaseBean> extends BaseAdapter<T, H, F> {
    /**
     * Loading starts once getItemCount minus the last visible position is at most this value.
     */
    private static final int PRE_LOAD_COUNT = 5;
    private RecyclerView mRecyclerView;
    private boolean loadMoreEnable = true;
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Page size used to judge hasMore; it is 20 unless setReqPageCount changes it.
     */
    private int mReqPageCount = 20;

    public AsyncLoadAdapter(Context context, RecyclerView recyclerView, List<T> goodsWraps, Callback2<View, T> listener) {
        super(context, goodsWraps, listener);
        mRecyclerView = recyclerView;
        addOnScollListener();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mLoadListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setReqPageCount(int reqPageCount) {
        mReqPageCount = reqPageCount;
    }

    public void setHasMore(boolean more) {
        this.hasMore = more;
    }

    /**
     * 返回条数不足一页时视为没有更多数据
     *
     * @param newData
     * @param isEmptyView
     */
    @Override
    public void setDataAndRefresh(List<T> newData, boolean isEmptyView) {
        // With a page size of 20, a page of 20 keeps hasMore true, while 12 items or null set it
        // false and drop the load-more row. It is set before super so the refresh already uses the
        // new state.
        hasMore = newData != null && newData.size() >= mReqPageCount;
        super.setDataAndRefresh(newData, isEmptyView);
    }

    @Override
    protected boolean isItemFooterType(int position) {
        // While more pages may follow, no footer is shown and the load-more row sits at the end
        // instead.
        if (hasMore && loadMoreEnable) {
            return false;
        }
        return super.isItemFooterType(position);
    }

    protected boolean isItemLoadMoreType(int position) {
        if (hasMore && loadMoreEnable) {
            // Here position counts the header row, so the last adapter position is the load-more
            // row.
            if (position == getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getExternalItemSize() {
        // Reports one extra item, the load-more row, while paging is active; otherwise
        // BaseAdapter's count applies.
        if (hasMore && loadMoreEnable) {
            return 1;
        }
        return super.getExternalItemSize();
    }

    @Override
    protected int getItemTypeByPosition(int position) {
        // The position comes without the header's row, and isItemLoadMoreType counts it.
        if (isItemLoadMoreType(hasHeaderHolder() ? position + 1 : position)) {
            return AdapterItemType.ITEM_LOAD_MORE;
        }
        return AdapterItemType.ITEM_NONE;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AdapterItemType.ITEM_LOAD_MORE) {
            return createLoadMoreViewHolder(parent);
        }
        return super.createItemViewHolder(parent, viewType);
    }

    protected BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        return new LoadMoreViewHolder(mContext, parent, null);
    }

    @Override
    protected void bindDataByPosition(BaseViewHolder<? extends BaseBean> holder, int position) {
        // The load-more row is skipped, so only the other positions reach BaseAdapter's binding.
        if (!isItemLoadMoreType(position)) {
            super.bindDataByPosition(holder, position);
        }
    }

    private void addOnScollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleIndex;
                int totalCount;
                // The cast requires a LinearLayoutManager or a subclass of it, such as
                // GridLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                totalCount = getItemCount();
                if (hasMore && loadMoreEnable) {
                    // With 40 items, a last visible index of 36 gives 4, which is at most 5, and
                    // triggers a load; an index of 30 gives 10 and does not.
                    if (mLoadListener != null && (totalCount - lastVisibleIndex <= PRE_LOAD_COUNT)) {
                        if (isLoading) {
                            return;
                        }
                        // 向上滑动时不触发加载
                        if (dy < 0) {
                            return;
                        }
                        // isLoading is set before the callback, so scroll events during the
                        // request return early until setLoading(false) is called.
                        isLoading = true;
                        mLoadListener.onLoadMore();
                    }
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mLoadListener;

    private class LoadMoreViewHolder extends BaseViewHolder<VoidBean> {

        public LoadMoreViewHolder(Context context, ViewGroup root, Callback2<View, VoidBean> listener) {
            // Built from load_more_layout with a null listener; the row has nothing to set up in
            // initView.
            super(context, inflate(context, R.layout.load_more_layout, root), listener);
        }

        @Override
        public void initView() {

        }
    }
}
