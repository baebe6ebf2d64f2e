/*
 * Binds a list of goods to rows that show price, name and image, and lets the user flip each
 * good's checked flag by tapping either the row or its checkbox. After every flip it counts the
 * checked goods in mDatas, tells the ItemClickListener whether all of them are checked, and then
 * redraws the list. The flag is stored on the GoodBean itself, so the caller's objects carry the
 * selection.
 */
package com.ixmevik.student.mvp.shop.adapter;

import android.content.Context;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

//添加item 的 listadapter
public class AddAdapter extends BaseRecyclerAdapter<GoodBean> {
    /**
     * This is the list that the all-checked count scans. updateData replaces it without passing
     * the new list to the superclass.
     */
    private List<GoodBean> mDatas = new ArrayList<>();
    Context  mcontext;
    ItemClickListener mitemClickListener;
    public AddAdapter(Context context, List<GoodBean> data, int layoutId, ItemClickListener itemClickListener) {
        super(context, data, layoutId);
        mDatas = data;
        mcontext = context;
        mitemClickListener = itemClickListener;
    }

    public void updateData(List<GoodBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot and not the good.
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final GoodBean item, final int position) {
        // Joining with "" turns the price into text whatever its type.
        holder.setText(R.id.teacherDesc_textView,"" + item.productPrice);
        holder.setText(R.id.teacherName_textView, item.productName);
        holder.setImageByUrls(mcontext,R.id.teacherAvatarImg, item.productImgUrl);

        holder.getView(R.id.ly_item_addshop).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Example: with three goods, two of them checked, tapping the unchecked one makes
                // num 3. That equals the size, so the listener gets true. Tapping it again gives
                // num 2 and the listener gets false.
                item.setIscheck(!item.isIscheck());
                int num = 0;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isIscheck()) {
                        num++;
                    }
                }
                if (num == mDatas.size()) {
                    mitemClickListener.ItemClickListener(true);
                } else {
                    mitemClickListener.ItemClickListener(false);
                }
                // This redraws every row so the checkbox set below shows the new flag.
                notifyDataSetChanged();

            }
        });
        // The checkbox state is set from the flag on every bind, because a reused holder still
        // shows the previous row's state.
        holder.setCheckBox(R.id.cb_addcomm,item.isIscheck());

        holder.getView(R.id.cb_addcomm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // These are the same toggle, count and report steps as the row click, so tapping
                // the box and tapping the row give the same result.
                item.setIscheck(!item.isIscheck());
                int num = 0;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isIscheck()) {
                        num++;
                    }
                }
                if (num == mDatas.size()) {
                    mitemClickListener.ItemClickListener(true);
                } else {
                    mitemClickListener.ItemClickListener(false);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The callback gets true only when every good in mDatas is checked.
     */
    public interface ItemClickListener {
        void ItemClickListener(boolean isall);
    }
}
