/*
 * Shows each collected shop as a row with its owner avatar, its name, a checkbox and a nested
 * one-column list of its products drawn by CareItemAdapter. Tapping a shop's checkbox toggles that
 * shop's ischeck and copies the new value to every product in the shop. The adapter then hands a
 * serialized deep copy of the whole list to the listener's listcheck method and refreshes the
 * nested list. The same listener is passed to every nested CareItemAdapter.
 */
package com.ixmevik.student.mvp.rooms.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.shop.adapter.CareItemAdapter;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBean;
import com.ixmevik.student.mvp.shop.bean.CollectionProductListBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LiveCollectionAdapter extends BaseRecyclerAdapter<CollectionProductBean> {
    /**
     * Holds the same list the constructor receives; updateData swaps it for another list.
     */
    private List<CollectionProductBean> mDatas = new ArrayList<>();
    Context mContext;
    AlertDialogBtnClickListener malertDialogBtnClickListener;

    public LiveCollectionAdapter(Context context, List<CollectionProductBean> myRoomInfoList, int itemLayoutId, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context, myRoomInfoList, itemLayoutId);
        this.mDatas = myRoomInfoList;
        this.malertDialogBtnClickListener = alertDialogBtnClickListener;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView pools holders by type, so a row's
        // holder is reused only at that same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<CollectionProductBean> myRoomInfoList) {
        // When a different list is passed in, the old list is emptied before being replaced.
        // Passing the current list again keeps its contents.
        if (mDatas != myRoomInfoList) {
            mDatas.clear();
        }
        this.mDatas = myRoomInfoList;
        notifyDataSetChanged();
    }

    public void removeItem(CollectionProductBean CollectionProductBean) {
        // Removal uses the bean's equals, and the full redraw rebinds every row.
        mDatas.remove(CollectionProductBean);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final CollectionProductBean data, final int position) {
        holder.loadCircleBitmap(mContext, R.id.iv_follow_shopOwnerAvatar, data.shopOwnerAvatar);
        holder.setText(R.id.iv_follow_shopName, data.shopName);
        // A single-column grid lays out the shop's products as a plain vertical list.
        GridLayoutManager gl = new GridLayoutManager(mContext, 1);
        // The checkbox image mirrors the shop's ischeck flag on every bind.
        if (data.ischeck) {
            holder.setImageByUrl(mContext, R.mipmap.option_btn_single_checked, R.id.iv_checkbox_care);
        } else {
            holder.setImageByUrl(mContext, R.mipmap.option_btn_single_normal, R.id.iv_checkbox_care);
        }
        holder.<RecyclerView>getView(R.id.rv_collectionProductList).setLayoutManager(gl);
        //item布局里的数据的适配器
        final CareItemAdapter careItemAdapter = new CareItemAdapter(mContext, data.collectionProductList, position, malertDialogBtnClickListener, R.layout.item_care_child);
        holder.<RecyclerView>getView(R.id.rv_collectionProductList).setAdapter(careItemAdapter);
        holder.getView(R.id.iv_checkbox_care).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the shop at the captured position, then redraws all rows so every
                // checkbox image matches the data.
                mDatas.get(position).setIscheck(!mDatas.get(position).ischeck);
                notifyDataSetChanged();
                // Copies the shop's new state onto each of its products, so selecting the shop
                // selects all of them and deselecting clears all of them.
                for (int i = 0; i < data.collectionProductList.size(); i++) {
                    data.collectionProductList.get(i).ischeck = mDatas.get(position).ischeck;
                }
                try {
                    // The listener receives a separate copy, so later toggles do not change the
                    // list it holds. If any element cannot be serialized, the exception is printed
                    // and listcheck is not called.
                    malertDialogBtnClickListener.listcheck(deepCopy(mDatas));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
                // Redraws the nested product list with the flags set above.
                careItemAdapter.updateData(data.collectionProductList);
            }
        });
    }

    /**
     * This adapter itself calls only listcheck; the other methods are available to the nested
     * CareItemAdapter that receives this listener.
     */
    public interface AlertDialogBtnClickListener {
        void buy(CollectionProductListBean collectionProductListBean);

        void listcheck(List<CollectionProductBean> mDatas);

        void Itemcheck(List<CollectionProductListBean> mDatas, final int listposition);
    }


    /**
     * Writes the whole list to a byte array with Java serialization and reads it back, which
     * produces a new list and new element objects. It requires the list and all its elements to be
     * Serializable. The cast back to List<T> is unchecked.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }
}
