/*
 * Shows one tab of a green-screen background picker as a three-column grid whose mode depends on
 * type: "1" lists uploaded images behind an upload tile and allows batch deletion, "2" lists
 * collected items, and any other value lists materials for categaryId. onCreateView binds the
 * views, starts loading page 1 and attaches listeners. All of them share the one list that the
 * active adapter also renders, together with choosePosition, lastChoosePosition and
 * greenCurtainId. A tap selects a cell, the bottom button confirms it and hands the bean to
 * alertDialogBtnClickListener, and setUsed or cancelUsed move the red in-use marking. Pull to
 * refresh resets all selection and delete state and reloads from page 1.
 */
package com.ixmevik.student.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.ixmevik.student.R
import com.ixmevik.student.beans.GreenBean
import com.ixmevik.student.beans.GreenBeans
import com.ixmevik.student.beans.PhotoBean
import com.ixmevik.student.beans.ResultBean
import com.ixmevik.student.mvp.base.BaseModel
import com.ixmevik.student.nets.RetrofitManager
import com.ixmevik.student.utils.PhotoUtils
import com.ixmevik.student.utils.hide
import com.ixmevik.student.utils.show
import com.ixmevik.student.utils.toast
import com.ixmevik.student.views.BaseConfirmDialog
import com.ixmevik.student.views.LiveAnchorGreenDialog
import com.ixmevik.student.views.LiveAnchorGreenNewDialog
import com.ixmevik.student.views.LoadProgressDialog
import com.ixmevik.student.views.TextConfirmDialog
import com.ixmevik.student.views.adapter.NewGreenAdapter
import com.ixmevik.student.views.adapter.NewGreenCollectAdapter
import com.ixmevik.student.views.adapter.NewGreenUploadAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every parameter has a default, so the system can recreate the fragment with no arguments.
 */
class DialogBgFragment(
    val type: String = "",
    val categaryId: Int = 0,
    val xnzbId: String = "",
    val alertDialogBtnClickListener: LiveAnchorGreenNewDialog.OnItemBtnClickListener? = null
) : Fragment() {

    private val TAG = "DialogBgFragment"

    /**
     * Bound in initView. deleteTv and deleteIv are made visible only on the upload tab.
     * deleteSureTv is the "delete all" button in delete mode and the "use now" button otherwise.
     */
    lateinit var bgRv: RecyclerView
    lateinit var deleteTv: TextView
    lateinit var deleteIv: ImageView
    lateinit var deleteSureTv: TextView
    lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * One-based page of the material list. Load-more increments it and requestData resets it to 1;
     * page 1 replaces list and later pages are appended.
     */
    private var pageNo = 1
    /**
     * Index into list of the selected cell, or -1 for none. lastChoosePosition keeps the previous
     * selection so setChoose can clear its highlight. Both are plain indexes, so they stop
     * matching once list is reloaded, and requestData resets them to -1.
     */
    var choosePosition = -1
    var lastChoosePosition = -1
    /**
     * The same instance is handed to whichever adapter initView creates, so every change here must
     * be followed by a notify call on that adapter. On the upload tab, index 0 holds an empty
     * GreenBean that stands for the upload tile.
     */
    var list: MutableList<GreenBean> = mutableListOf()
    /**
     * Material ids, kept as strings, that are ticked for batch deletion. A delete tap toggles
     * membership, so ticking the same cell twice removes its id again.
     */
    var deleteList: MutableList<String> = mutableListOf()
    /**
     * Only the one of these three that matches type is initialised in initView. Other code checks
     * isInitialized to reach the active adapter.
     */
    private lateinit var greenAdapter: NewGreenAdapter
    private lateinit var greenCollectAdapter: NewGreenCollectAdapter
    private lateinit var uploadAdapter: NewGreenUploadAdapter
    /**
     * True while the upload tab is in delete mode. The deleteTv toggle and requestData keep it in
     * step with uploadAdapter.isDelete.
     */
    var isDelete = false
    /**
     * -1 means nothing in this tab is marked as in use. Only setUsed assigns it, and setItemUsed
     * reads it as the previous value before setUsed overwrites it.
     */
    var greenCurtainId = -1 // 正在使用的绿幕


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters. initView must bind the views and create the adapter before initData
        // notifies that adapter and before initClick checks which adapter is initialised to attach
        // its listeners.
        val view = inflater.inflate(R.layout.fragment_dialog_green_bg, container, false)
        initView(view)
        initData()
        initClick()
        return view
    }

    /**
     * Attaches listeners for the delete toggle, the bottom action button and the item events. Only
     * the block whose adapter is initialised runs, so each tab gets exactly one set of item
     * listeners.
     */
    private fun initClick() {
        // Toggles delete mode. Entering it shows the button as "delete all" and leaving it hides
        // the button. The whole adapter is redrawn so that every cell can show or hide its delete
        // mark.
        deleteTv.setOnClickListener {
            if (!isDelete) {
                deleteSureTv.text = "全部删除"
                deleteSureTv.show()
            } else deleteSureTv.hide()
            uploadAdapter.isDelete = !uploadAdapter.isDelete
            isDelete = !isDelete
            uploadAdapter.notifyDataSetChanged()
        }
        // In delete mode this deletes every id in deleteList after a confirm dialog; otherwise it
        // applies the selected item. With no selection, for example after tapping the selected
        // cell a second time, the tap does nothing.
        deleteSureTv.setOnClickListener {
            if (isDelete) {
                if (deleteList.size > 0) {

                    TextConfirmDialog(
                        requireContext()
                    ) { btnClickType: BaseConfirmDialog.BtnClickType?, confirmDialog: BaseConfirmDialog ->
                        confirmDialog.closeDialog()
                        if (btnClickType === BaseConfirmDialog.BtnClickType.BTN_RIGHT) { // 删除
                            // On code 200 the ids are cleared and requestData reloads page 1,
                            // which also leaves delete mode. On any other code deleteList is kept,
                            // so the same selection can be sent again.
                            deleteBatch(deleteList)?.let {
                                it.subscribe({
                                    if (it.code == 200) {
                                        "删除成功".toast()
                                        deleteList.clear()
                                        requestData()
                                    } else {
                                        "删除失败".toast()
                                        Log.e(TAG, "initClick: " + it.msg)
                                    }
                                }, {
                                    Log.e(TAG, "initClick: " + it.message)
                                })
                            }
                        }
                    }.content("确认删除？")
                        .type(BaseConfirmDialog.DialogType.TWO_BTN)
                        .left(requireContext().getString(R.string.cancel))
                        .right(requireContext().getString(R.string.ok))
                        .show()
                } else {
                    "请选择要删除的绿幕".toast()
                }
            } else {
                if (choosePosition !=-1) {
                    setGreen(list.get(choosePosition))
                }
            }
        }

        // "0" is treated as collected. Tapping a collected item cancels it and sets the flag to
        // "1"; tapping one with any other value adds it and sets "0". The flag changes only after
        // the server call succeeds.
        if (::greenAdapter.isInitialized) {
            greenAdapter.setOnCollectionListener { p ->
                if (list.get(p).isCollect == "0") {
                    cancelCollection(list.get(p).id.toString())?.let {
                        it.subscribe({
                            list.get(p).isCollect = "1"
                            // setCollection swaps only the heart icon of the visible cell, or
                            // rebinds the cell if it is off screen.
                            setCollection(p, false, greenAdapter)

                        }, {
                            Log.e(TAG, "initClick: " + it.message)
                        })
                    }
                } else {
                    addCollectInfo(list.get(p).id.toString())?.let {
                        it.subscribe({
                            list.get(p).isCollect = "0"
                            setCollection(p, true, greenAdapter)
                        }, {
                            Log.e(TAG, "initClick: " + it.message)
                        })
                    }
                }
            }
            // Tapping the selected cell again clears the selection; tapping any other cell selects
            // it. For example, with choosePosition 2, tapping 5 gives last 2 and choose 5. Tapping
            // 5 again gives last 5 and choose -1, and setChoose then redraws both cells.
            greenAdapter.setOnItemClickListener {
                Log.e(TAG, "initClick:")
                lastChoosePosition = choosePosition
                chooseId = list.get(it).id
                if (it == choosePosition) choosePosition = -1
                else choosePosition = it
                greenAdapter.setChoosePosition(choosePosition)
                setChoose(greenAdapter)
                deleteSureTv.show()
                deleteSureTv.setText("立即使用")
            }
        }
        // On the collection tab, cancelling a collection asks for confirmation first. On success
        // the cell is removed from the grid, because the item is no longer collected.
        if (::greenCollectAdapter.isInitialized) {

            greenCollectAdapter.setOnCollectAdapterCollectListener { p ->
                if (list.get(p).isCollect == "0") {
                    TextConfirmDialog(
                        requireContext()
                    ) { btnClickType: BaseConfirmDialog.BtnClickType?, confirmDialog: BaseConfirmDialog ->
                        confirmDialog.closeDialog()
                        if (btnClickType === BaseConfirmDialog.BtnClickType.BTN_RIGHT) { // 取消收藏
                            cancelCollection(list.get(p).id.toString())?.let {
                                it.subscribe({
                                    list.get(p).isCollect = "1"
                                    removeCollection(p)

                                }, {
                                    Log.e(TAG, "initClick: " + it.message)
                                })
                            }
                        }
                    }.content("是否取消收藏？")
                        .type(BaseConfirmDialog.DialogType.TWO_BTN)
                        .left(requireContext().getString(R.string.cancel))
                        .right(requireContext().getString(R.string.ok))
                        .show()
                } else {
                    // Adding from the collection tab only flips the flag. The cell stays where it
                    // is and is not redrawn.
                    addCollectInfo(list.get(p).id.toString())?.let {
                        it.subscribe({
                            list.get(p).isCollect = "0"
                        }, {
                            Log.e(TAG, "initClick: " + it.message)
                        })
                    }
                }

            }
            // The same select-or-toggle rule as on the general tab, applied to the collection
            // adapter's cells.
            greenCollectAdapter.setOnItemClickListener {
                lastChoosePosition = choosePosition
                chooseId = list.get(it).id
                if (it == choosePosition) choosePosition = -1
                else choosePosition = it
                greenCollectAdapter.setChoosePosition(choosePosition)
                setChoose(greenCollectAdapter)
                deleteSureTv.show()
                deleteSureTv.setText("立即使用")
            }
        }
        // Position 0 is the upload tile and opens the upload notice; any other position is a
        // normal selectable item.
        if (::uploadAdapter.isInitialized) {
            uploadAdapter.setOnItemClickListener {
                if (it == 0) {
                    // The notice has a single button. The dialog closes only when storage
                    // permission is already granted. Otherwise the system request is shown, the
                    // dialog stays open, and the button has to be tapped again after granting.
                    TextConfirmDialog(
                        requireContext()
                    ) { btnClickType: BaseConfirmDialog.BtnClickType?, confirmDialog: BaseConfirmDialog ->

                        if (verifyStoragePermissions()) {
                            // view here is the fragment's root inflated in onCreateView. The first
                            // two entries of the returned size are passed to PhotoUtils.start. In
                            // the callback, code 0 means a file is ready to upload, and any other
                            // code is reported as a failed background upload.
                            val size =
                                PhotoUtils.getViewSize(view, requireActivity() as Activity)
                            PhotoUtils.start(size[0], size[1]) { code: Int, file: File, resource: Bitmap? ->
                                if (code == 0) {
                                    //处理上传和显示
                                    if (!loadProgressDialog.isShowing) {
                                        loadProgressDialog.setMessage("图片上传中")
                                        loadProgressDialog.show()
                                    }
                                    uploadPhoto(file)
                                } else {
                                    if (loadProgressDialog.isShowing) loadProgressDialog.dismiss()
                                    "背景上传失败".toast()
                                }
                            }
                            confirmDialog.closeDialog()
                        }

                    }.content("为保障绿幕效果\n 请勿上传带有过多绿色元素的背景图片")
                        .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                        .single(requireContext().getString(R.string.ok))
                        .show()
                } else {
                    // Selection for real items works as on the other tabs. Because index 0 is the
                    // tile, uploaded items start at index 1.
                    lastChoosePosition = choosePosition
                    chooseId = list.get(it).id
                    if (it == choosePosition) choosePosition = -1
                    else choosePosition = it
                    uploadAdapter.setChoosePosition(choosePosition)
                    setChoose(uploadAdapter)
                    deleteSureTv.show()
                    deleteSureTv.setText("立即使用")
                }
            }
            // Toggles the tapped item's id in deleteList. The loop only logs the current contents.
            uploadAdapter.setOnDeleteClickListener {
                for (item in deleteList) {
                    Log.e(TAG, "initClick: deleteList = ${item}")
                }
                if (deleteList.contains(list.get(it).id.toString()))
                    deleteList.remove(list.get(it).id.toString())
                else
                    deleteList.add(list.get(it).id.toString())
            }
        }

    }

    /**
     * Asks for confirmation, then passes the bean together with this tab's type to the host
     * listener. The cancel button, or any other result, just closes the dialog, and nothing
     * changes locally.
     */
    private fun setGreen(greenBean: GreenBean) {
        TextConfirmDialog(
            requireContext()
        ) { btnClickType: BaseConfirmDialog.BtnClickType?, confirmDialog: BaseConfirmDialog ->
            when (btnClickType) {
                BaseConfirmDialog.BtnClickType.BTN_LEFT -> confirmDialog.closeDialog()
                BaseConfirmDialog.BtnClickType.BTN_RIGHT -> {
                    alertDialogBtnClickListener?.clickGreen(greenBean,type)
                    confirmDialog.closeDialog()
                }
                else -> {}
            }
        }.content("设置绿幕？")
            .type(BaseConfirmDialog.DialogType.TWO_BTN)
            .left(requireContext().getString(R.string.cancel))
            .right(requireContext().getString(R.string.ok))
            .show()
    }

    /**
     * Redraws the selection border for the current and previous positions, using each adapter's
     * own cell layout id. Cells of the in-use curtain, greenCurtainId, are skipped both ways so
     * their red in-use border is neither replaced nor cleared. Cell views exist only while on
     * screen, so an off-screen target gets notifyItemChanged and is left to the adapter's next
     * bind.
     */
    private fun setChoose(adapter: RecyclerView.Adapter<*>) {
        var layoutManager =
            bgRv.layoutManager as GridLayoutManager

        // The three branches differ in the layout id and in order. In this first branch the in-use
        // check comes before the view lookup, so an in-use target is not rebound either.
        if (adapter is NewGreenAdapter) {
            var chooseView: View?;
            var chooseBg: RelativeLayout;
            var lastChooseView: View?;
            var lastChooseBg: RelativeLayout;
            if (choosePosition != -1) {
                if (list.get(choosePosition).id == greenCurtainId) {
                    Log.e(TAG, "setChoose: 上一次为正在使用的绿幕，不设置背景")
                } else {
                    chooseView = layoutManager.findViewByPosition(choosePosition)
                    if (chooseView == null) {
                        Log.e(TAG, "setChoose: chooseView = null ")
                        adapter.notifyItemChanged(choosePosition)
                    } else {
                        chooseBg = chooseView.findViewById(R.id.ly_item_green)
                        chooseBg.setBackgroundResource(R.drawable.bg_radius_black_stroke_1)
                    }
                }
            }

            // The previous position is registered with the adapter first. It is withdrawn once its
            // visible cell has been cleared directly, so only off-screen cells stay registered.
            if (lastChoosePosition != -1) {
                if (list.get(lastChoosePosition).id == greenCurtainId) {
                    Log.e(TAG, "setChoose: 上一次为正在使用的绿幕，不移除背景")
                } else {
                    lastChooseView = layoutManager.findViewByPosition(lastChoosePosition)
                    adapter.addLastChoosePosition(lastChoosePosition)
                    if (lastChooseView != null) {
                        lastChooseBg = lastChooseView.findViewById(R.id.ly_item_green)
                        lastChooseBg.background = null
                        adapter.removeLastChoosePosition(lastChoosePosition)
                    }
                }
            }

        } else if (adapter is NewGreenCollectAdapter) {
            var chooseView: View?;
            var chooseBg: RelativeLayout;
            var lastChooseView: View?;
            var lastChooseBg: RelativeLayout;

            if (choosePosition != -1) {
                // Here the view lookup comes first, so an off-screen target is rebound even when
                // it is the in-use curtain.
                chooseView = layoutManager.findViewByPosition(choosePosition)
                if (chooseView == null) {
                    adapter.notifyItemChanged(choosePosition)
                } else {
                    if (list.get(choosePosition).id == greenCurtainId) {
                        Log.e(TAG, "setChoose: 上一次为正在使用的绿幕，不设置背景")
                    } else {
                        chooseBg = chooseView.findViewById(R.id.ly_item_collect_green)
                        chooseBg.setBackgroundResource(R.drawable.bg_radius_black_stroke_1)

                    }
                }
            }

            if (lastChoosePosition != -1) {
                if (list.get(lastChoosePosition).id == greenCurtainId) {
                    Log.e(TAG, "setChoose: 上一次为正在使用的绿幕，不移除背景")
                } else {
                    lastChooseView = layoutManager.findViewByPosition(lastChoosePosition)
                    adapter.addLastChoosePosition(lastChoosePosition)
                    if (lastChooseView != null) {
                        lastChooseBg = lastChooseView.findViewById(R.id.ly_item_collect_green)
                        lastChooseBg.background = null
                        adapter.removeLastChoosePosition(lastChoosePosition)
                    }
                }
            }


        } else if (adapter is NewGreenUploadAdapter) {
            var chooseView: View?;
            var chooseBg: RelativeLayout;
            var lastChooseView: View?;
            var lastChooseBg: RelativeLayout;
            if (choosePosition != -1) {
                chooseView = layoutManager.findViewByPosition(choosePosition)
                if (chooseView == null) {
                    adapter.notifyItemChanged(choosePosition)
                } else {
                    if (list.get(choosePosition).id == greenCurtainId) {
                        Log.e(TAG, "setChoose: 上一次为正在使用的绿幕，不设置背景")
                    } else {
                        chooseBg = chooseView.findViewById(R.id.ly_item_upload_green)
                        chooseBg.setBackgroundResource(R.drawable.bg_radius_black_stroke_1)
                    }
                }
            }

            if (lastChoosePosition != -1) {
                if (list.get(lastChoosePosition).id == greenCurtainId) {
                    Log.e(TAG, "setChoose: 上一次为正在使用的绿幕，不移除背景")
                } else {
                    lastChooseView = layoutManager.findViewByPosition(lastChoosePosition)
                    adapter.addLastChoosePosition(lastChoosePosition)
                    if (lastChooseView != null) {
                        lastChooseBg = lastChooseView.findViewById(R.id.ly_item_upload_green)
                        lastChooseBg.background = null
                        adapter.removeLastChoosePosition(lastChoosePosition)
                    }
                }
            }
        }

    }

    /**
     * Removes the item and rebinds every later cell, because their positions have shifted by one.
     * For example, with 11 items and p = 3, the size becomes 10 and cells 3 to 9, seven in all,
     * rebind.
     */
    private fun removeCollection(p: Int) {
        list.removeAt(p)
        greenCollectAdapter.notifyItemRemoved(p)
        greenCollectAdapter.notifyItemRangeChanged(p, list.size - p)
    }

    var chooseId = -1;


    /**
     * Only the general tab's adapter is handled. A visible cell gets its heart icon swapped
     * directly, and an off-screen one is rebound from the bean's updated isCollect.
     */
    private fun setCollection(p: Int, isCollect: Boolean, adapter: RecyclerView.Adapter<*>) {
        var layoutManager =
            bgRv.layoutManager as GridLayoutManager
        if (adapter is NewGreenAdapter) {
            val view: View = layoutManager.findViewByPosition(p) ?: run {
                adapter.notifyItemChanged(p)
                return
            }
            val collectIv: ImageView =
                view.findViewById(R.id.iv_item_green_chose)
            if (isCollect) {
                collectIv.setImageResource(R.mipmap.green_like)
            } else {
                collectIv.setImageResource(R.mipmap.green_unlike)
            }
        }
    }

    /**
     * Loads page pageNo for this tab into list. Page 1 clears and refills list, putting the tile
     * bean first on the upload tab, and then redraws everything. Later pages are appended and only
     * the inserted range is notified, while an empty later page changes nothing. For example, 21
     * upload cells (the tile plus 20) and a page of 20 give start 21 and insert cells 21 to 40.
     */
    fun initData() {
        greenCurtainMaterialList()?.let {
            it.subscribe({
                // The result of handleResultData is cast to GreenBeans?, and the !! uses below
                // expect it to be non-null.
                var data = LiveAnchorGreenDialog.handleResultData(it) as GreenBeans?
                Log.e(TAG, "initView: ${type} 号列表数据 ${data}")
                if (type == "1") {
                    if(pageNo>1){
                        if(data!!.items.isNullOrEmpty()){
                            return@subscribe
                        }else{
                            val start = list.size
                            list.addAll(data!!.items)
                            uploadAdapter.notifyItemRangeInserted(start, data!!.items.size)
                            uploadAdapter.notifyItemRangeChanged(start, data!!.items.size)
                        }
                    }else{
                        list.clear()
                        list.add(GreenBean())
                        list.addAll(data!!.items)
                        uploadAdapter.notifyDataSetChanged()
                    }

                } else if (type == "2") {
                    if(pageNo>1){
                        if(data!!.items.isNullOrEmpty()){
                            return@subscribe
                        }else{
                            val start = list.size
                            list.addAll(data!!.items)
                            greenCollectAdapter.notifyItemRangeInserted(start, data!!.items.size)
                            greenCollectAdapter.notifyItemRangeChanged(start, data!!.items.size)
                        }
                    }else{
                        list.clear()
                        list.addAll(data!!.items)
                        greenCollectAdapter.notifyDataSetChanged()
                    }
                } else {
                    if(pageNo>1){
                        if(data!!.items.isNullOrEmpty()){
                            return@subscribe
                        }else{
                            val start = list.size
                            list.addAll(data!!.items)
                            greenAdapter.notifyItemRangeInserted(start, data!!.items.size)
                            greenAdapter.notifyItemRangeChanged(start, data!!.items.size)
                        }
                    }else{
                        list.clear()
                        list.addAll(data!!.items)
                        greenAdapter.notifyDataSetChanged()
                    }
                }
            }, {
                it.printStackTrace()
            })
        }
    }

    /**
     * The progress dialog is created here, before any upload can start. deleteTv and deleteIv are
     * bound before the when because setUpload shows them. Refresh and load-more both end in
     * initData and differ only in the page number.
     */
    private fun initView(view: View) {
        loadProgressDialog = LoadProgressDialog(requireContext(), "上传中……", false);
        deleteTv = view.findViewById(R.id.fragment_dialog_green_delete_tv)
        deleteIv = view.findViewById(R.id.fragment_dialog_green_delete_iv)
        deleteSureTv = view.findViewById(R.id.fragment_dialog_green_delete_sure_tv)
        bgRv = view.findViewById(R.id.fragment_dialog_green_bg_rv)
        smartRefreshLayout = view.findViewById(R.id.fragment_dialog_green_sw)
        bgRv.layoutManager = GridLayoutManager(requireContext(), 3)
        when (type) {
            "1" -> {

                setUpload()

                uploadAdapter = NewGreenUploadAdapter(list, requireContext())

                bgRv.adapter = uploadAdapter
            }
            "2" -> {
                greenCollectAdapter = NewGreenCollectAdapter(
                    list,
                    requireContext()
                )
                bgRv.adapter = greenCollectAdapter
            }
            else -> {
                greenAdapter =
                    NewGreenAdapter(list, requireContext())

                bgRv.adapter = greenAdapter
            }
        }

        // The refresh closes its header at once, while the request is still pending.
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        smartRefreshLayout.setRefreshFooter(ClassicsFooter(requireContext()))
        smartRefreshLayout.setOnRefreshListener {
            requestData()
            it.finishRefresh(true)
        } //设置下拉刷新监听器
        // finishLoadMore(2000) closes the footer after a fixed two seconds, whether or not the
        // page has arrived.
        smartRefreshLayout.setOnLoadMoreListener {
            pageNo++
            initData()
            it.finishLoadMore(2000)
        } //设置上拉加载更多监听器
    }

    fun setUpload() {
        deleteTv.show()
        deleteIv.show()
    }

    /**
     * Returns the tab to its first state: no selection, no delete mode, an empty deleteList, and
     * every initialised adapter told that the selection is -1. It then loads page 1.
     */
    fun requestData() {
        //重置状态
        lastChoosePosition = choosePosition
        lastChoosePosition = -1
        choosePosition = -1
        deleteSureTv.hide()
        isDelete = false
        deleteList.clear()
        if (::greenAdapter.isInitialized) {
            greenAdapter.refreshState()
            greenAdapter.setChoosePosition(choosePosition)
        }
        if (::greenCollectAdapter.isInitialized) {
            greenCollectAdapter.refreshState()
            greenCollectAdapter.setChoosePosition(choosePosition)
        }
        if (::uploadAdapter.isInitialized) {
            uploadAdapter.refreshState()
            uploadAdapter.setChoosePosition(choosePosition)
            uploadAdapter.isDelete = false
        }
        pageNo = 1
        initData()
    }

    /**
     * Requests one page of 20 items for this tab. type, xnzbId, categaryId and the current pageNo
     * are sent as they are, so pageNo must be set before the call.
     */
    fun greenCurtainMaterialList(): Observable<ResultBean<GreenBeans>>? {
        return RetrofitManager.getInstance().createReq()
            .greenCurtainMaterialList(type, xnzbId.toString(), categaryId, pageNo, 20)
            .compose(BaseModel.observableToMain())
    }

    fun addCollectInfo(materialId: String): Observable<ResultBean<*>>? {
        return RetrofitManager.getInstance().createReq().addCollectInfo(materialId)
            .compose(BaseModel.observableToMain())
    }

    fun cancelCollection(materialId: String): Observable<ResultBean<*>>? {
        return RetrofitManager.getInstance().createReq().cancelCollection(materialId)
            .compose(BaseModel.observableToMain())
    }

    /**
     * The ids are put in a map under the key "idList", and getJsonBody builds the request body
     * from that map.
     */
    fun deleteBatch(idList: MutableList<String>): Observable<ResultBean<*>>? {
        val map: MutableMap<String, Any> = HashMap()
        map["idList"] = idList
        val body: RequestBody? = RetrofitManager.getInstance().getJsonBody(map)
        return RetrofitManager.getInstance().createReq().iredXnzbGreenCurtain_deleteBatch(body)
            .compose(BaseModel.observableToMain())
    }

    /**
     * Both storage permissions are requested together, but only WRITE_EXTERNAL_STORAGE is checked.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    private val REQUEST_EXTERNAL_STORAGE = 1
    /**
     * Returns true only when write permission is already granted. Otherwise it starts the system
     * request and returns false at once, before the user answers. If the check throws, the
     * exception is printed and true is returned.
     */
    fun verifyStoragePermissions(): Boolean {
        try {
            //检测是否有写的权限
            val permission = ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // PERMISSION_GRANTED is the only result accepted; any other result leads to the
            // request.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
                )
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Created in initView. Every show and dismiss is guarded by isShowing, so repeated callbacks
     * neither show it twice nor dismiss it twice.
     */
    private lateinit var loadProgressDialog: LoadProgressDialog


    /**
     * Works in two steps. The file is uploaded first, then the first returned item's imgUrl is
     * registered as a material, and only after that is the list reloaded from page 1. The progress
     * dialog closes after step one succeeds or on any failure there; a failure in step two only
     * shows a toast.
     */
    fun uploadPhoto(file: File) {
        uploadPhotoS(file)?.let {
            it.subscribe({
                if (it.code == 200) {
                    if (loadProgressDialog.isShowing) loadProgressDialog.dismiss()
                    // Expects the upload response to carry at least one item.
                    iredXnzbGreenCurtain_addUploadInfo(
                        it.data.items[0].imgUrl
                    )?.let {
                        it.subscribe({ courseResultBean: ResultBean<*>? ->
                            pageNo = 0
                            requestData()
                            "上传成功".toast()
                        }
                        ) { throwable: Throwable ->
                            "上传失败".toast()
                            Log.e(
                                TAG,
                                "uploadPhoto: " + throwable.message
                            )
                        }
                    }
                } else {
                    if (loadProgressDialog.isShowing) loadProgressDialog.dismiss()
                    ToastUtils.showShort(it.msg)
                }
            }, {
                if (loadProgressDialog.isShowing) loadProgressDialog.dismiss()
                "上传失败".toast()
                Log.e(TAG, "uploadPhoto: " + it.message)
            })
        }

    }

    /**
     * Sends the file as a single multipart part named "file", under the file's own name.
     */
    fun uploadPhotoS(file: File): Observable<ResultBean<PhotoBean>>? {
        val requestFile: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return RetrofitManager.getInstance()
            .createReq().uploadPhoto(body).compose(BaseModel.observableToMain())
    }

    /**
     * Second step of uploadPhoto: passes on the image URL that the file upload returned.
     */
    fun iredXnzbGreenCurtain_addUploadInfo(materialUrl: String): Observable<ResultBean<*>>? {
        return RetrofitManager.getInstance().createReq()
            .iredXnzbGreenCurtain_addUploadInfo(materialUrl).compose(BaseModel.observableToMain())
    }

    /**
     * Takes the in-use curtain id and the type of the tab it belongs to. If the id belongs to
     * another tab, this tab clears its marking. On its own tab the id must be in the loaded list,
     * otherwise the marking is cleared as well. setItemUsed runs before greenCurtainId is updated
     * because it finds the previous in-use cell by the old value.
     */
    fun setUsed(curtainId: Int, tabType: String) {
        if (tabType != type) {
            Log.e(TAG, "setUsed: tabtype 不符 ")
            setItemUsed(curtainId, false)
            greenCurtainId = -1
        }else {
            for (item in list) {
                if (item.id == curtainId) {
                    Log.e(TAG, "setUsed: success curtainId = $curtainId")
                    setItemUsed(curtainId, true)
                    greenCurtainId = curtainId
                    return
                }
            }
            Log.e(TAG, "setUsed: 没有找到对应的 curtainId ")
            setItemUsed(curtainId, false)
            greenCurtainId = -1
        }
    }

    /**
     * Finds two indexes in one pass, lastViewPosition for the old in-use curtain and
     * chooseViewPosition for curtainId. It then tells the active adapter the new id and restyles
     * whichever of those cells are on screen. For example, with greenCurtainId 7, curtainId 9 and
     * isUsed true, the cell of 7 is reset and the cell of 9 is marked. With curtainId also 7, that
     * item counts only as chosen, so it is marked again and not reset.
     */
    private fun setItemUsed(curtainId: Int, isUsed: Boolean) {
        var chooseTv: TextView?=null
        var chooseLayout: RelativeLayout?=null
        var lastChooseTv: TextView?=null
        var lastLayout: RelativeLayout?=null
        val layoutManager = bgRv.layoutManager as GridLayoutManager
        var chooseViewPosition = -1
        var lastViewPosition = -1
        for (i in 0 until list.size) {
            // An item goes to lastViewPosition only if it has the old id and that id is being
            // replaced or unmarked. continue stops the same item from also being taken as the
            // chosen one.
            if (list[i].id == greenCurtainId && (!isUsed || curtainId != greenCurtainId)) {
                lastViewPosition = i
                continue
            }
            if (list[i].id == curtainId) {
                chooseViewPosition = i
            }
        }
        if (::greenAdapter.isInitialized) {
            greenAdapter!!.setUsed(curtainId)
            if (chooseViewPosition != -1) {
                val view = layoutManager.findViewByPosition(chooseViewPosition)
                if(view!=null){
                    chooseTv = view.findViewById(R.id.tv_item_green_name)
                    chooseLayout = view.findViewById(R.id.ly_item_green)
                }
            }
            if (lastViewPosition != -1) {
                val view = layoutManager.findViewByPosition(lastViewPosition)
                if(view!=null){
                    lastChooseTv = view.findViewById(R.id.tv_item_green_name)
                    lastLayout = view.findViewById(R.id.ly_item_green)
                }
            }
        }
        if (::greenCollectAdapter.isInitialized) {
            greenCollectAdapter.setUsed(curtainId)
            if (chooseViewPosition != -1) {
                val view = layoutManager.findViewByPosition(chooseViewPosition)
                if(view!=null){
                    chooseTv = view.findViewById(R.id.tv_item_collect_green_name)
                    chooseLayout = view.findViewById(R.id.ly_item_collect_green)
                }
            }
            if (lastViewPosition != -1) {
                val view = layoutManager.findViewByPosition(lastViewPosition)
                if(view!=null){
                    lastChooseTv = view.findViewById(R.id.tv_item_collect_green_name)
                    lastLayout = view.findViewById(R.id.ly_item_collect_green)
                }
            }
        }
        if (::uploadAdapter.isInitialized) {
            uploadAdapter.setUsed(curtainId)
            if (chooseViewPosition != -1) {
                val view = layoutManager.findViewByPosition(chooseViewPosition)
                if(view!=null){
                    chooseTv = view.findViewById(R.id.tv_item_upload_green_name)
                    chooseLayout = view.findViewById(R.id.ly_item_upload_green)
                }
            }
            if (lastViewPosition != -1) {
                val view = layoutManager.findViewByPosition(lastViewPosition)
                if(view!=null){
                    lastChooseTv = view.findViewById(R.id.tv_item_upload_green_name)
                    lastLayout = view.findViewById(R.id.ly_item_upload_green)
                }
            }
        }
        // A marked cell shows "正在使用" in red with a red border. On the upload tab the name label is
        // also made visible.
        if (isUsed) {
            if (type == "1") {
                chooseTv?.show()
            }
            chooseTv?.text = ("正在使用")
            chooseTv?.setTextColor(requireContext().resources.getColor(R.color.color_ffed263d))
            chooseLayout?.background = null
            chooseLayout?.setBackgroundResource(R.drawable.bg_radius_red_stroke_1)
            Log.e(TAG, "setItemUsed: 设置选中 usedLayout = $chooseLayout")
        }
            // The right side of a safe-call assignment is evaluated only when the receiver is
            // non-null. lastChooseTv is set only for a valid lastViewPosition, so index -1 is
            // never read here. The old cell gets back its material name, dark text and no border.
            lastChooseTv?.text = (list[lastViewPosition].materialName)
            lastChooseTv?.setTextColor(requireContext().resources.getColor(R.color.text_color_222222))
            lastLayout?.background = null
            Log.e(
                TAG,
                "setItemUsed: 重置上一次选中"
            )
            Log.e(TAG, "setItemUsed: 重置上一次选中 lastLayout = $lastLayout")
    }

    /**
     * Removes the in-use styling from the visible cell of greenCurtainId and sets the active
     * adapter's used id to -1. greenCurtainId itself is left as it is.
     */
    fun cancelUsed() {
        var lastChooseTv: TextView?=null
        var lastLayout: RelativeLayout?=null
        val layoutManager = bgRv.layoutManager as GridLayoutManager
        var lastViewPosition = -1
        for (i in 0 until list.size) {
            if (list[i].id == greenCurtainId) {
                lastViewPosition = i
                continue
            }
        }
        if (::greenAdapter.isInitialized) {
            greenAdapter.setUsed(-1)
            if (lastViewPosition != -1) {
                val view = layoutManager.findViewByPosition(lastViewPosition)
                if(view!=null){
                    lastChooseTv = view.findViewById(R.id.tv_item_green_name)
                    lastLayout = view.findViewById(R.id.ly_item_green)
                }
            }
        }
        if (::greenCollectAdapter.isInitialized) {
            greenCollectAdapter.setUsed(-1)
            if (lastViewPosition != -1) {
                val view = layoutManager.findViewByPosition(lastViewPosition)
                if(view!=null){
                    lastChooseTv = view.findViewById(R.id.tv_item_collect_green_name)
                    lastLayout = view.findViewById(R.id.ly_item_collect_green)
                }
            }
        }
        if (::uploadAdapter.isInitialized) {
            uploadAdapter.setUsed(-1)
            if (lastViewPosition != -1) {
                val view = layoutManager.findViewByPosition(lastViewPosition)
                if(view!=null){
                    lastChooseTv = view.findViewById(R.id.tv_item_upload_green_name)
                    lastLayout = view.findViewById(R.id.ly_item_upload_green)
                }
            }
        }

            // As in setItemUsed, list is indexed only when a visible cell was found, so a missing
            // position is never read.
            lastChooseTv?.text = (list[lastViewPosition].materialName)
            lastChooseTv?.setTextColor(requireContext().resources.getColor(R.color.text_color_222222))
            lastLayout?.background = null
            Log.e(
                TAG,
                "setItemUsed: 重置上一次选中"
            )
            Log.e(TAG, "setItemUsed: 重置上一次选中 lastLayout = $lastLayout")
    }
}
