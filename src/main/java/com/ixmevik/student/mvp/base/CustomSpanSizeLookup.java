/*
 * Makes grid rows of view types 0 to 3 fill the whole row, while every other type takes one span.
 */
package com.ixmevik.student.mvp.base;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final int mSpanCount;
    private BaseAdapter mAdapter;

    public CustomSpanSizeLookup(BaseAdapter adapter, int spanCount) {
        this.mSpanCount = spanCount;
        mAdapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        if(mAdapter!=null) {
            // Types 1 and 2 are the adapter's header and footer, and 0 is its placeholder row.
            switch (mAdapter.getItemViewType(position)) {
                case 0:
                case 1:
                case 2:
                case 3:
                    return mSpanCount;
            }
        }
        return 1;
    }
}
