/*
 * Shows a bottom-anchored panel whose tabs and pages come from a network request, one
 * DialogBgFragment per tab, with paging by tab only. A switch image toggles the green-screen
 * feature through a confirmation or notice dialog and reports the new state to
 * OnItemBtnClickListener, which each page also receives. Callers report results through
 * openGreenCurtainSuccess and changeGreenCurtainSuccess, which find live pages in the activity's
 * fragment manager by tag "f" plus position and mark or clear their use state. The constructor
 * inflates views, starts the load, wires clicks and shows the panel, so views exist before the
 * load fills them.
 */
package com.ixmevik.student.views

import android.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixmevik.student.R
import com.ixmevik.student.beans.GreenBean
import com.ixmevik.student.beans.GreenTab
import com.ixmevik.student.beans.GreenTabs
import com.ixmevik.student.beans.ResultBean
import com.ixmevik.student.fragment.DialogBgFragment
import com.ixmevik.student.mvp.base.BaseModel
import com.ixmevik.student.nets.RetrofitManager
import com.ixmevik.student.views.adapter.DialogGreenBgViewPagerAdapter
import io.reactivex.Observable

class LiveAnchorGreenNewDialog(
    val mContext: AppCompatActivity,
    var xnzbId: Int,
    var isOpens: Boolean,
    var greenCurtainId: Int,
    var alertDialogBtnClickListener: OnItemBtnClickListener
) : AlertDialog(mContext) {
    private val TAG = "LiveAnchorGreenNewDialo"

    /**
     * Empty until the tab request succeeds; its indices are the page positions used for tab titles
     * and fragment lookups.
     */
    private var greenTabList: List<GreenTab> = ArrayList<GreenTab>()

    private lateinit var dialogView: View
    private lateinit var vp: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var openIv: ImageView


    /**
     * Same object as alertDialogBtnClickListener, exposed under a second name.
     */
    val itemBtnClickListener: OnItemBtnClickListener = alertDialogBtnClickListener
    private var vpAdapter: DialogGreenBgViewPagerAdapter? = null


    /**
     * The views are looked up before initData because its success callback sets the pager adapter
     * and attaches the tab mediator to them.
     */
    init {
        //1. 拿到视图， 然后直接show
        val inflater = LayoutInflater.from(mContext)
        dialogView = inflater.inflate(R.layout.dialog_green_new, null)

        vp = dialogView.findViewById(R.id.dialog_green_new_vp)
        tabLayout = dialogView.findViewById(R.id.dialog_green_new_tabLayout)
        tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.tab_line
                )
        )
        // Swiping is off, so pages change only through tab selection.
        vp.isUserInputEnabled = false
        openIv = dialogView.findViewById(R.id.dialog_green_new_open)
        if (isOpens) {
            openIv.setImageDrawable(mContext.getDrawable(R.mipmap.green_open))
        } else {
            openIv.setImageDrawable(mContext.getDrawable(R.mipmap.green_close))
        }
        initData()
        initClick()
        setDialog()
    }

    /** 初始化点击事件 */
    private fun initClick() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Besides moving the pager, asks the page fragment found under tag "f<position>" to
            // reload; if that page has not been created yet, only a log line is written.
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.e(TAG, "onTabSelected: ${tab.position}")
                vp.currentItem = tab.position
                var fragmet = mContext.supportFragmentManager
                    .findFragmentByTag("f${tab.position}")
                if (fragmet != null) {
                    val fragment: DialogBgFragment = fragmet as DialogBgFragment
                    fragment.requestData()
                } else {
                    Log.e(TAG, "onTabSelected: fragmet ${tab.position} is null")
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        // When the feature is on, a two-button dialog asks before turning it off; when off, a
        // single-button notice is shown first.
        openIv.setOnClickListener {
            if (isOpens) {
                TextConfirmDialog(mContext, { btnClickType, dialog ->
                    when (btnClickType) {
                        // Only the right button toggles: isOpens goes from true to false, the
                        // close image is shown, greenCurtainId becomes -1 and the listener gets
                        // changeGreenStatus(false).
                        BaseConfirmDialog.BtnClickType.BTN_RIGHT -> {
                            isOpens = !isOpens
                            if (isOpens) {
                                openIv.setImageDrawable(mContext.getDrawable(R.mipmap.green_open))
                            } else {
                                openIv.setImageDrawable(mContext.getDrawable(R.mipmap.green_close))
                                greenCurtainId = -1
                            }
                            dialog.closeDialog()
                            alertDialogBtnClickListener.changeGreenStatus(isOpens)
                        }
                        BaseConfirmDialog.BtnClickType.BTN_LEFT -> dialog.closeDialog()
                        else -> {}
                    }
                }).content("确认关闭绿幕功能吗？").title("关闭提示")
                    .type(BaseConfirmDialog.DialogType.TWO_BTN)
                    .left(mContext.getString(R.string.cancel))
                    .right(mContext.getString(R.string.ok)).show()
            } else {
                // This callback ignores which button was pressed: with isOpens false, one tap on
                // OK sets it true, shows the open image and calls changeGreenStatus(true).
                TextConfirmDialog(mContext, { btnClickType, dialog ->
                    isOpens = !isOpens
                    if (isOpens) {
                        openIv.setImageDrawable(mContext.getDrawable(R.mipmap.green_open))
                    } else {
                        openIv.setImageDrawable(mContext.getDrawable(R.mipmap.green_close))
                        greenCurtainId = -1
                    }
                    dialog.closeDialog()
                    alertDialogBtnClickListener.changeGreenStatus(isOpens)
                }).content("1.使用绿幕功能需要搭配绿色幕布，否则无法实现虚拟背景的更换。\n2.开启绿幕功能后请确保镜头内物品如主播穿着、商品展示等避免出现绿色元素")
                    .title("功能提醒").type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                    .single(mContext.getString(R.string.ok)).show()
            }
        }
    }

    private fun setDialog() {
        // The content is shown in a second AlertDialog built here, not in this instance; it closes
        // on back press and on a touch outside.
        val dialog = Builder(mContext).setCancelable(true).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        //7. 获取当前Dialog的窗体
        val dialogWindow = window
        //8. 获得窗体的属性
        val lp = dialogWindow!!.attributes
        //9. 设置Dialog从窗体底部弹出
        lp.gravity = Gravity.BOTTOM
        //10. 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        //11. 设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        //12. 将属性设置给窗体
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog.window!!.attributes = lp
        // Transparent background and zero decor padding let the inflated layout span the full
        // width without the default frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setContentView(dialogView)
    }


    /**
     * 数据
     */
    private fun initData() {
        // If greenCurtainTabsList returns null nothing is loaded and the pager stays empty. On
        // success each tab becomes one DialogBgFragment carrying its tabType, id, xnzbId as text
        // and the listener; errors are only printed, leaving no tabs.
        greenCurtainTabsList()?.subscribe({
            val greenTabs: GreenTabs =
                LiveAnchorGreenDialog.handleResultData(it) as GreenTabs
            greenTabList = greenTabs.items
            val fragmentList = ArrayList<Fragment>()
            for (greenTab in greenTabList) {
                fragmentList.add(
                    DialogBgFragment(
                        greenTab.tabType,
                        greenTab.id,
                        xnzbId.toString(),
                        alertDialogBtnClickListener
                    )
                )
            }
            vpAdapter = DialogGreenBgViewPagerAdapter(mContext, fragmentList)
            vp.adapter = vpAdapter
            // Titles each tab from greenTabList at the same position, so the adapter must not
            // report more pages than there are tabs.
            TabLayoutMediator(tabLayout, vp, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = greenTabList[position].name
            }).attach()

        }, {
            it.printStackTrace()
        })
    }

    fun greenCurtainTabsList(): Observable<ResultBean<GreenTabs>>? {
        return RetrofitManager.getInstance().createReq().greenCurtainTabsList()
            .compose(BaseModel.observableToMain())
    }


    /**
     * 绿幕开启成功后更新各页的使用状态
     */
    fun openGreenCurtainSuccess(curtainId: Int, tabType: String) {
        // Stores the id, then collects the page for each tab index under tag "f$pos", keeping null
        // where a page was never created. With three tabs and only pages 0 and 1 built, the list
        // is [f0, f1, null] and setUsed reaches two pages.
        greenCurtainId = curtainId
        val fragmentList = ArrayList<DialogBgFragment?>()
        for (pos in 0 until greenTabList.size) {
            var fragment = mContext.supportFragmentManager
                .findFragmentByTag("f$pos")
            if (fragment == null) {
                fragmentList.add(null)
            } else {
                // Any fragment found under these tags in the activity's manager is assumed to be a
                // DialogBgFragment; another type throws here.
                val fragment: DialogBgFragment = fragment as DialogBgFragment
                fragmentList.add(fragment)
            }
        }
        for (pos in fragmentList.indices) {
            fragmentList[pos]?.setUsed(curtainId, tabType)
            Log.e(TAG, "openGreenCurtainSuccess: pos = ${pos} fragment = ${fragmentList[pos]}" )
        }
    }

    /**
     * false 时取消各页的使用状态
     */
    fun changeGreenCurtainSuccess(type: Boolean) {
        // true does nothing; false clears the use state of every page that exists, through the
        // same tag lookup as openGreenCurtainSuccess.
        if (!type) {
            val fragmentList = ArrayList<DialogBgFragment?>()
            for (pos in 0 until greenTabList.size) {
                var fragment = mContext.supportFragmentManager
                    .findFragmentByTag("f$pos")
                if (fragment == null) {
                    fragmentList.add(null)
                } else {
                    val fragment: DialogBgFragment = fragment as DialogBgFragment
                    fragmentList.add(fragment)
                }
            }
            for (pos in fragmentList.indices) {
                fragmentList[pos]?.cancelUsed()
                Log.e(TAG, "changeGreenCurtainSuccess: 关闭绿幕 pos = ${pos} fragment = ${fragmentList[pos]}" )
            }
        }
    }


    /**
     * Callback to the host: clickGreen is handed to every DialogBgFragment, and changeGreenStatus
     * is called after each toggle with the new state, never null from this class.
     */
    interface OnItemBtnClickListener {
        //选择虚拟背景接口
        fun clickGreen(item: GreenBean, tabType: String)

        //开启 关闭 功能
        fun changeGreenStatus(isOpen: Boolean?)
    }

}
