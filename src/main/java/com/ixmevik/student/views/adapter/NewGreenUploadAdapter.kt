/*
 * Binds a list of GreenBean images into RecyclerView rows: row 0 always shows a fixed add-button
 * picture and every other row loads its item's materialUrl as a rounded image. One click path
 * either reports the row to the item-click callback or, while isDelete is true, toggles that row's
 * check icon and reports it to the delete callback. Binding resets each row to a plain look, and
 * an attach listener then reapplies highlights from choosePosition, lastChoosePositionList and
 * curtainId, so those fields must be set before rows are attached.
 */
package com.ixmevik.student.views.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevik.student.R
import com.ixmevik.student.beans.GreenBean
import com.ixmevik.student.utils.ImageLoader
import com.ixmevik.student.utils.hide
import com.ixmevik.student.utils.show

class NewGreenUploadAdapter(var list: List<GreenBean>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While true, row clicks toggle a check icon instead of reporting an item click, and binding
     * shows the icon on every row except 0.
     */
    var isDelete = false

    private var itemClickListener: ((Int) -> Unit)? = null

    private var uploadDeleteListener: ((Int) -> Unit)? = null

    private val TAG = "NewGreenUploadAdapter"
    /**
     * Compared with GreenBean.id on attach; a matching row gets the red outline and the in-use
     * label, and the default -1 marks an item only if one has that id.
     */
    var curtainId = -1

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    fun setOnDeleteClickListener(listener: (Int) -> Unit) {
        uploadDeleteListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_add_green_upload, parent, false)
        val myViewHolder = MyViewHolder(view)

        // adapterPosition is read at click time, so the reported index follows the row's current
        // place, not its place when the holder was created.
        view.setOnClickListener {
            if (isDelete) {
                if (myViewHolder.adapterPosition == 0) {
                    return@setOnClickListener
                }
                // The tag holds a Boolean and is compared through toString(), so a null tag counts
                // as unchecked.
                val itemDelete = myViewHolder.ivItemGreenChose.tag?.toString() == "true"
                if (itemDelete) {
                    myViewHolder.ivItemGreenChose.tag = false
                    myViewHolder.ivItemGreenChose.setImageDrawable(context.resources.getDrawable(R.mipmap.option_btn_single_normal))
                } else {
                    myViewHolder.ivItemGreenChose.tag = true
                    myViewHolder.ivItemGreenChose.setImageDrawable(context.resources.getDrawable(R.mipmap.option_btn_single_checked))
                }
                myViewHolder.ivItemGreenChose.tag = !itemDelete
                uploadDeleteListener?.invoke(myViewHolder.adapterPosition)
            } else {
                itemClickListener?.invoke(myViewHolder.adapterPosition)
            }
        }

        // Layers highlights in a fixed order: the stale background is cleared, then the chosen
        // black outline is applied, then the in-use red outline, which wins because it is set
        // last.
        view.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                //还原未选择，重新设置，然后删除
                Log.e(TAG, "onViewAttachedToWindow: ")
                // Each stale position is consumed once: with the list [3, 5], row 3 attaching has
                // its background cleared and leaves [5].
                if (lastChoosePositionList.contains(myViewHolder.adapterPosition)) {
                    Log.e(TAG, "onViewAttachedToWindow: 包含未刷新的item")
                    myViewHolder.lyItemGreen.background = null
                    lastChoosePositionList.forEach {
                        Log.e(TAG, "onViewAttachedToWindow: 未刷新item的position 列表 + $it")
                    }
                    Log.e(TAG, "onViewAttachedToWindow: 当前 view 的 position = ${myViewHolder.adapterPosition}")
                    lastChoosePositionList.remove(myViewHolder.adapterPosition)
                }

                if (choosePosition == myViewHolder.adapterPosition) {
                    Log.e(TAG, "onViewAttachedToWindow: 包含刷新的item")
                    myViewHolder.lyItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1)
                    Log.e(TAG, "onViewAttachedToWindow: 设置未选中")
                }
                //比较当前使用 和当前集合
                if (list.isNotEmpty()) {
                    // adapterPosition is -1 when the holder has no position and can exceed the
                    // list after it shrinks; either case skips the in-use check.
                    if (myViewHolder.adapterPosition < 0 || myViewHolder.adapterPosition >= list.size) return;
                    if (curtainId == list[myViewHolder.adapterPosition].id) {
                        Log.e(TAG, "onViewAttachedToWindow: 当前使用的bg id = $curtainId")
                        myViewHolder.lyItemGreen.background = null
                        myViewHolder.lyItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1)
                        Log.e(TAG, "onViewAttachedToWindow: 设置使用")
                        myViewHolder.mTvItemGreenName.show()
                        myViewHolder.mTvItemGreenName.text = "正在使用"
                        myViewHolder.mTvItemGreenName.setTextColor(context.resources.getColor(R.color.color_ffed263d))
                    }
                }

            }

            override fun onViewDetachedFromWindow(v: View?) {

            }
        })

        // Same toggle as the row click but with no isDelete check; the icon can only be tapped in
        // delete mode because binding hides it otherwise.
        myViewHolder.ivItemGreenChose.setOnClickListener {
            if (myViewHolder.adapterPosition == 0) {
                return@setOnClickListener
            }
            val itemDelete = myViewHolder.ivItemGreenChose.tag?.toString() == "true"
            Log.e(TAG, "onCreateViewHolder: item delete = $itemDelete")
            if (itemDelete) {
                myViewHolder.ivItemGreenChose.tag = false
                myViewHolder.ivItemGreenChose.setImageDrawable(context.resources.getDrawable(R.mipmap.option_btn_single_normal))
            } else {
                myViewHolder.ivItemGreenChose.tag = true
                myViewHolder.ivItemGreenChose.setImageDrawable(context.resources.getDrawable(R.mipmap.option_btn_single_checked))
            }
            myViewHolder.ivItemGreenChose.tag = !itemDelete
            uploadDeleteListener?.invoke(myViewHolder.adapterPosition)
        }
        return myViewHolder
    }

    /**
     * Row index that gets the black outline when it attaches.
     */
    private var choosePosition = -1

    fun setChoosePosition(choosePosition: Int) {
        this.choosePosition = choosePosition
    }

    val lastChoosePositionList = mutableListOf<Int>()

    /**
     * Duplicates are ignored, so a position is cleared on one attach only.
     */
    fun addLastChoosePosition(lastChoosePosition: Int) {
        if (lastChoosePositionList.contains(lastChoosePosition)) return
        lastChoosePositionList.add(lastChoosePosition)
    }

    /**
     * Removes by value, not by index, because Kotlin's remove on a MutableList<Int> takes the
     * element.
     */
    fun removeLastChoosePosition(lastChoosePosition: Int) {
        if (lastChoosePositionList.contains(lastChoosePosition)) {
            lastChoosePositionList.remove(lastChoosePosition)
        }
    }

    /**
     * Drops all pending stale positions without restyling rows already on screen.
     */
    fun refreshState() {
        lastChoosePositionList.clear()
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {

            // 隐藏正在使用标签
            holder.mTvItemGreenName.hide()

            // 隐藏选择样式
            holder.lyItemGreen.background = null

            // Row 0 never reads list[0] for its picture, though that entry's id is still compared
            // with curtainId on attach.
            if (position==0){
                // 添加按钮背景
                Glide.with(context)
                        .load(R.mipmap.green_up_bg)
                        .into(holder.ivItemGreen)
            }else{
                ImageLoader.loadRoundImage(context,list[position].materialUrl,holder.ivItemGreen,10)
            }

            // Holders are recycled, so the check state is reset on every bind; otherwise a checked
            // icon from an earlier item would show on this row.
            holder.ivItemGreenChose.tag = false
            holder.ivItemGreenChose.setImageDrawable(context.resources.getDrawable(R.mipmap.option_btn_single_normal))
            holder.ivItemGreenChose.hide()
            if (isDelete) {
                if (position != 0) {
                    holder.ivItemGreenChose.show()
                }
            } else {
                holder.ivItemGreenChose.hide()
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvItemGreenName: TextView = itemView.findViewById(R.id.tv_item_upload_green_name)
        val lyItemGreen: RelativeLayout = itemView.findViewById(R.id.ly_item_upload_green)
        val ivItemGreen: ImageView = itemView.findViewById(R.id.iv_item_upload_green)
        val ivItemGreenChose: ImageView = itemView.findViewById(R.id.iv_item_upload_green_chose)
    }

    /**
     * Only rows attached after this call show the new in-use marking.
     */
    fun setUsed(curtainId: Int) {
        this.curtainId = curtainId
    }
}
