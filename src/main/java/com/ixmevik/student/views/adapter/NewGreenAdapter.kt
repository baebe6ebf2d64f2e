/*
 * Shows GreenBean entries in a RecyclerView as cells with a rounded image, a name and a collect
 * icon whose picture follows isCollect. Binding only fills in content and clears the cell
 * background. Borders and the in-use label are painted later, when the cell's view attaches to the
 * window. They come from three pieces of adapter state set through the setters: positions queued
 * for clearing, a chosen position and a used id. Taps on the icon and on the cell reach two
 * optional callbacks as adapter positions.
 */
package com.ixmevik.student.views.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevik.student.R
import com.ixmevik.student.beans.GreenBean
import com.ixmevik.student.utils.ImageLoader
import com.ixmevik.student.utils.show

class NewGreenAdapter(var list: List<GreenBean>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "NewGreenAdapter"

    /**
     * Called with the holder's current adapter position when the collect icon is tapped; while
     * null, the tap does nothing.
     */
    private var onCollectionListener: ((Int) -> Unit)? = null
    private var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * Id of the item drawn with the red border and in-use label; -1 matches no item unless an item
     * carries id -1.
     */
    var curtainId = -1
    /**
     * Positions whose cells lose their border on their next attach; each entry is consumed by one
     * attach, and addLastChoosePosition keeps it free of duplicates.
     */
    private val lastChoosePositionList = ArrayList<Int>()
    /**
     * Position drawn with the black border when its cell attaches.
     */
    private var choosePosition = -1


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvItemGreenName: TextView = itemView.findViewById(R.id.tv_item_green_name)
        val lyItemGreen: RelativeLayout = itemView.findViewById(R.id.ly_item_green)
        val ivItemGreen: ImageView = itemView.findViewById(R.id.iv_item_green)
        val ivItemGreenChose: ImageView = itemView.findViewById(R.id.iv_item_green_chose)
    }


    /**
     * Listeners are attached once per holder and read holder.adapterPosition when fired, so they
     * report the cell's position at that moment, not the one it was created for.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_green, parent, false)
        val holder = MyViewHolder(view)
        holder.ivItemGreenChose.setOnClickListener {
            onCollectionListener?.invoke(holder.adapterPosition)
        }
        view.setOnClickListener {
            onItemClickListener?.invoke(holder.adapterPosition)
        }


        // Runs each time the view enters the window, after binding, and checks run in order with
        // later ones overriding earlier ones: a cell at choosePosition 3 whose item id equals
        // curtainId ends with the red border, not the black one.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Log.e(TAG, "onViewAttachedToWindow: ")
                // 判断 未刷新的 item 中，是否存在当前的 position ，存在的话，就置灰
                if (lastChoosePositionList.contains(holder.adapterPosition)) {
                    Log.e(TAG, "onViewAttachedToWindow: 包含未刷新的item")
                    holder.lyItemGreen.background = null
                    for (lastP in lastChoosePositionList) {
                        Log.e(TAG, "onViewAttachedToWindow: 未刷新item的position 列表 + $lastP")
                    }
                    Log.e(TAG, "onViewAttachedToWindow: 当前 view 的 position = " + holder.adapterPosition)
                    // remove with an Int on a MutableList<Int> removes by value, so only this
                    // position's entry goes and the clear happens once.
                    lastChoosePositionList.remove(holder.adapterPosition)
                }
                if (choosePosition == holder.adapterPosition) {
                    Log.e(TAG, "onViewAttachedToWindow: 包含刷新的item")
                    holder.lyItemGreen.background = null
                    holder.lyItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1)
                }
                if (list.isNotEmpty()) {
                    // Guards against a position outside the list, such as -1 while the holder has
                    // no position, before indexing.
                    if (holder.adapterPosition < 0 || holder.adapterPosition >= list.size) {
                        return
                    }
                    if (curtainId == list[holder.adapterPosition].id) {
                        Log.e(TAG, "onViewAttachedToWindow: 当前使用的bg id = $curtainId")
                        holder.lyItemGreen.background = null
                        holder.lyItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1)
                        holder.mTvItemGreenName.text = "正在使用"
                        holder.mTvItemGreenName.setTextColor(context.resources.getColor(R.color.color_ffed263d))
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {

            }

        })
        return holder
    }

    fun setOnCollectionListener(_onCollectionListener: ((Int) -> Unit)?) {
        onCollectionListener = _onCollectionListener
    }

    fun setOnItemClickListener(_onItemClickListener: ((Int) -> Unit)?) {
        onItemClickListener = _onItemClickListener
    }

    /**
     * Resets image, name, text color and background so a recycled cell keeps no border or in-use
     * label from its previous item; the attach listener repaints them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.e(TAG, "onBindViewHolder: ")
        if (holder is MyViewHolder) {
            ImageLoader.loadRoundImage(context, list[position].materialUrl, holder.ivItemGreen, 10)
            holder.mTvItemGreenName.show()
            holder.mTvItemGreenName.text = list[position].materialName
            holder.mTvItemGreenName.setTextColor(context.resources.getColor(R.color.text_color_222222))
            // The string "0" shows green_like; any other value shows green_unlike.
            if (list[position].isCollect == "0") {
                holder.ivItemGreenChose.setImageDrawable(context.resources.getDrawable(R.mipmap.green_like))
            } else {
                holder.ivItemGreenChose.setImageDrawable(context.resources.getDrawable(R.mipmap.green_unlike))
            }
            holder.lyItemGreen.background = null
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Returns the live list, not a copy, so caller edits change which cells are cleared on attach.
     */
    fun getLastChoosePositionList(): MutableList<Int> {
        return lastChoosePositionList
    }

    /**
     * A position already queued is ignored, so one attach clears it however often it was added.
     */
    fun addLastChoosePosition(lastChoosePosition: Int) {
        if (lastChoosePositionList.contains(lastChoosePosition)) {
            return
        }
        this.lastChoosePositionList.add(lastChoosePosition)
    }

    /**
     * Removes by value; an absent position is a no-op.
     */
    fun removeLastChoosePosition(lastChoosePosition: Int) {
        if (lastChoosePositionList.contains(lastChoosePosition)) {
            this.lastChoosePositionList.remove(lastChoosePosition)
        }
    }

    fun setChoosePosition(choosePosition: Int) {
        // Only stores the position; it takes effect when that cell next attaches.
        this.choosePosition = choosePosition
    }

    // 刷新当前 list 的的使用状态
    fun refreshState() {
        // Empties the clear queue only; choosePosition and curtainId are untouched.
        this.lastChoosePositionList.clear()
    }

    // 设置被使用效果
    fun setUsed(curtainId: Int) {
        // Only stores the id; the red border and label appear when a matching cell next attaches.
        this.curtainId = curtainId
    }
}
