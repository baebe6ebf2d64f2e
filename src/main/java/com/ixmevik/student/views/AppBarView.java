/*
 * Builds a title bar with a centered title and up to two action items on each side, in two phases.
 * First, addLeftOpt, addRightOpt and listener only record the models and the click listener. Then
 * create builds the title view, the two side containers and one inflated item view for each kept
 * model. create does its work only once, so items added after that first call never appear, and
 * the title setters do nothing until create has made the title view. Each item view carries its
 * model's optId as its view id, and every tap goes to the single listener with that view.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixmevik.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共title视图 如普通title {左边操作选项|中间title|右边操作选项}
 */
public class AppBarView extends FrameLayout {
    /**
     * Limit of item views built per side. Models beyond the first two on a side are kept in the
     * list but never shown.
     */
    private static final int MAX_OPT_SIZE = 2;

    private List<OptItemModel> mLeftOptItems = null;
    private List<OptItemModel> mRightOptItems = null;
    private LinearLayout mLeftContainer = null;
    private LinearLayout mRightContainer = null;
    private TextView mCenterTitleView = null;
    private OnOperatorItemClickListener mListener = null;
    /**
     * Set at the end of create. It guards create against running twice.
     */
    private boolean mCreated = false;
    /**
     * Item holders cached by optId, so models that share an optId map to one holder.
     */
    private SparseArray<OptItemViewHolder> mOptItemViewHolders = null;


    public AppBarView(Context context) {
        this(context, null);
    }

    public AppBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftOptItems = new ArrayList<>();
        mRightOptItems = new ArrayList<>();
        mOptItemViewHolders = new SparseArray<>();
    }

    /**
     * A null model is ignored. Returning this allows chained calls that end in create.
     */
    public AppBarView addLeftOpt(final OptItemModel optModel) {
        if (null != optModel) {
            mLeftOptItems.add(optModel);
        }
        return this;
    }

    public AppBarView addRightOpt(final OptItemModel optModel) {
        if (null != optModel) {
            mRightOptItems.add(optModel);
        }
        return this;
    }

    /**
     * A single listener serves all items on both sides. It is read at tap time, so it can still be
     * set after create.
     */
    public AppBarView listener(OnOperatorItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Protected so a subclass can supply its own container. The container has content width and
     * full height and is pinned to the left edge.
     */
    protected LinearLayout createLeftContainer() {
        LinearLayout leftContainer = new LinearLayout(getContext());
        leftContainer.setOrientation(LinearLayout.HORIZONTAL);
        leftContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        // FrameLayout draws children in the order they were added, so the side containers, added
        // after the title, are drawn over it where they overlap.
        addView(leftContainer, params);
        return leftContainer;
    }

    protected LinearLayout createRightContainer() {
        LinearLayout rightContainer = new LinearLayout(getContext());
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        addView(rightContainer, params);
        return rightContainer;
    }

    private TextView createDefaultCenterTitleView() {
        TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centered in the whole bar, not in the space between the two containers.
        params.gravity = Gravity.CENTER;
        addView(titleView, params);
        return titleView;
    }

    public final void create() {
        if (!mCreated) {
            // Each part is made only if still null. The title view is added first, then the left
            // container, then the right one.
            if (null == mCenterTitleView) {
                mCenterTitleView = createDefaultCenterTitleView();
            }
            if (null == mLeftContainer) {
                mLeftContainer = createLeftContainer();
            }
            if (null == mRightContainer) {
                mRightContainer = createRightContainer();
            }
            createLeftOptViews();
            createRightOptViews();
            mCreated = true;
        }
    }

    /**
     * Walks every left model but stops adding views once count reaches MAX_OPT_SIZE. With three
     * left models, the first two are shown and the third is skipped.
     */
    private void createLeftOptViews() {
        if (!mLeftOptItems.isEmpty()) {
            int count = 0;
            for (OptItemModel model : mLeftOptItems) {
                if (count < MAX_OPT_SIZE) {
                    OptItemViewHolder holder = createOptItemViewHolder(model);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    // A right margin of 13 dp is converted to pixels by screen density, for
                    // example 39 px at density 3.0, so each left item is spaced from whatever
                    // follows it.
                    params.rightMargin = SizeUtils.dp2px(13);
                    mLeftContainer.addView(holder.rootView, params);
                    count++;
                }
            }
        }
    }
    private void createRightOptViews() {
        if (!mRightOptItems.isEmpty()) {
            int count = 0;
            for (OptItemModel model : mRightOptItems) {
                if (count < MAX_OPT_SIZE) {
                    OptItemViewHolder holder = createOptItemViewHolder(model);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    // Right-side items take the margin on their left, so the gaps on both sides
                    // face the title.
                    params.leftMargin = SizeUtils.dp2px(13);
                    mRightContainer.addView(holder.rootView, params);
                    count++;
                }
            }
        }
    }

    /**
     * Returns the cached holder when one exists for this optId. In that case the new model's title
     * and icon are not applied, and the first model's data stays.
     */
    private OptItemViewHolder createOptItemViewHolder(OptItemModel model) {
        OptItemViewHolder viewHolder = mOptItemViewHolders.get(model.optId);
        if (null == viewHolder) {
            View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.top_appbar_item_layout, null);
            viewHolder = new OptItemViewHolder(itemView);
            viewHolder.setData(model);
            mOptItemViewHolders.put(model.optId, viewHolder);
            // The view handed to the listener has its id set to optId, so the listener can tell
            // items apart with v.getId().
            viewHolder.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onOperatorClick(v);
                }
            });
        }
        return viewHolder;
    }

    public void setAppBarTitle(String title) {
        if (null != mCenterTitleView) {
            mCenterTitleView.setText(title);
        }
    }

    public void setAppBarTitleColor(int titleColor) {
        if (null != mCenterTitleView) {
            mCenterTitleView.setTextColor(titleColor);
        }
    }

    /**
     * The size is taken in raw pixels, not sp. For example, 36f gives 36 px whatever the user's
     * font scale.
     */
    public void setAppBarTitleSize(float titleSize) {
        if (null != mCenterTitleView) {
            mCenterTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
    }

    public interface OnOperatorItemClickListener {
        void onOperatorClick(View v);
    }

    /**
     * Made only through create. Its fields are read directly by the enclosing view's holder code.
     */
    public static class OptItemModel {
        private int optId;
        private String title;
        private Drawable bgDrawable;

        private OptItemModel(int id, String title, Drawable bgDrawable) {
           this.optId = id;
            this.title = title;
            this.bgDrawable = bgDrawable;
        }

        public static OptItemModel create(int optId, String title, Drawable bgDrawable) {
            return new OptItemModel(optId, title, bgDrawable);
        }
    }

    class OptItemViewHolder {
        OptItemModel model;
        View rootView;
        TextView titleView;
        ImageView imgView;
        View redPointView;

        OptItemViewHolder(final View optView) {
            rootView = optView;
            imgView = optView.findViewById(R.id.optImageView);
            titleView = optView.findViewById(R.id.optTitleView);
            redPointView = optView.findViewById(R.id.optRedPoint);
        }

        /**
         * Stores the model and applies its id, icon and title to the inflated item view.
         */
        void setData(final OptItemModel model) {
            this.model = model;
            this.setId(model.optId);
            this.setIconDrawable(model.bgDrawable);
            this.setTitle(model.title);

        }

        void setId(int id) {
            rootView.setId(id);
        }

        void setTitle(String title) {
            // A title that is null or only whitespace hides the text view, so an icon-only item
            // takes no space for text.
            if (StringUtils.isTrimEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            }
        }

        void setIconDrawable(Drawable bgDrawable) {
            // A null drawable leaves whatever background the item layout already has.
            if(null != bgDrawable) {
                imgView.setBackground(bgDrawable);
            }
        }

        void setOnClickListener(OnClickListener listener) {
            rootView.setOnClickListener(listener);
        }
    }

}
