/*
 * Displays GreenBean entries in a RecyclerView as cells with a rounded image, a name and a collect
 * icon that this adapter never changes. Binding only fills in content and clears the background.
 * An attach listener then paints borders and the in-use label from a queue of positions to clear,
 * a chosen position and a used id, all set through the setters. Taps on the icon and on the whole
 * cell go to two optional callbacks as adapter positions.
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

class NewGreenCollectAdapter(var list:List<GreenBean>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG="NewGreenCollectAdapter"

    /**
     * Called with the tapped cell's adapter position when the collect icon is pressed; stays null
     * until setOnCollectAdapterCollectListener runs.
     */
    private var setOnCollectAdapterCollectListener:((Int)->Unit)?=null
    private var setOnItemClickListener:((Int)->Unit)?=null

    /**
     * Item id painted with the red border and the in-use label on attach; -1 matches no item
     * unless an item has id -1.
     */
    var curtainId = -1
    /**
     * Positions stripped of their border on their next attach, held without duplicates and removed
     * once consumed.
     */
    private val lastChoosePositionList = ArrayList<Int>()
    private var choosePosition = -1


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView
    ) {
        val mTvItemGreenName: TextView = itemView.findViewById(R.id.tv_item_collect_green_name)
        val lyItemGreen: RelativeLayout = itemView.findViewById(R.id.ly_item_collect_green)
        val ivItemGreen: ImageView = itemView.findViewById(R.id.iv_item_collect_green)
        val ivItemGreenChose: ImageView = itemView.findViewById(R.id.iv_item_collect_green_chose)
    }


    /**
     * Takes a non-null listener, so once set the callback can be replaced but not cleared.
     */
    fun setOnCollectAdapterCollectListener(listener: (Int) -> Unit) {
        this.setOnCollectAdapterCollectListener = listener
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.setOnItemClickListener = listener
    }

    /**
     * Click listeners read holder.adapterPosition at tap time, so a moved cell reports where it is
     * now.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_green_collect, parent, false)
        val holder = MyViewHolder(view)
        holder.ivItemGreenChose.setOnClickListener {
            setOnCollectAdapterCollectListener?.invoke(holder.adapterPosition)
        }
        view.setOnClickListener {
            setOnItemClickListener?.invoke(holder.adapterPosition)
        }
        // With choosePosition 2 and a queue of [2], the cell at 2 first loses its border and its
        // queue entry, then gets the black border; a curtainId match after that swaps it for red
        // and sets the in-use label.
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
                    // Removes the value, not the index, so the entry for this position is dropped
                    // after one use.
                    lastChoosePositionList.remove(holder.adapterPosition)
                }
                if (choosePosition == holder.adapterPosition) {
                    Log.e(TAG, "onViewAttachedToWindow: 包含刷新的item")
                    holder.lyItemGreen.background = null
                    holder.lyItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1)
                }
                if (list.isNotEmpty()) {
                    // Stops before indexing when the position is outside the list, for example -1
                    // while the holder has no position.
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

    /**
     * Resets name, color and background so a reused cell shows no earlier border or label until
     * the attach listener runs; the collect icon is left alone.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            ImageLoader.loadRoundImage(context, list[position].materialUrl, holder.ivItemGreen, 10)
            holder.mTvItemGreenName.show()
            holder.mTvItemGreenName.text = list[position].materialName
            holder.lyItemGreen.background = null
            holder.mTvItemGreenName.setTextColor(context.resources.getColor(R.color.text_color_222222))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }



    /**
     * Hands out the live list rather than a copy, so caller changes alter which cells get cleared.
     */
    fun getLastChoosePositionList(): MutableList<Int> {
        return lastChoosePositionList
    }

    /**
     * Skips a position already queued.
     */
    fun addLastChoosePosition(lastChoosePosition: Int) {
        if (lastChoosePositionList.contains(lastChoosePosition)) return
        this.lastChoosePositionList.add(lastChoosePosition)
    }
    /**
     * Removing an absent position does nothing.
     */
    fun removeLastChoosePosition(lastChoosePosition: Int) {
        if(lastChoosePositionList.contains(lastChoosePosition)) {
            this.lastChoosePositionList.remove(lastChoosePosition)
        }
    }

    // 刷新当前 list 的的使用状态
    fun refreshState(){
        // Clears the queue only; choosePosition and curtainId keep their values.
        this.lastChoosePositionList.clear()
    }


    fun setChoosePosition(choosePosition: Int){
        // Stored only; used the next time that cell attaches.
        this.choosePosition = choosePosition
    }

    // 设置被使用效果
    fun setUsed(curtainId:Int) {
        // Stored only; matching cells turn red when they next attach.
        this.curtainId = curtainId
    }
}
