/*
 * Shows end-of-stream statistics read from the extras of the Intent that launched this activity.
 * onCreate inflates the layout and then initView binds the views, wires the back, advance and
 * live-web buttons, and fills in each value. Counts of 10000 or more are shortened to two decimals
 * with the 万 suffix. The average time goes through getTime into a [d天 ]h:mm:ss string, and the
 * live-web link is shown only when that value exceeds 60.
 */
package com.ixmevik.student.mvp.live.anchor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixmevik.student.R
import com.ixmevik.student.mvp.live.LiveAdvanceActivity
import com.ixmevik.student.mvp.live.LiveWebActivity
import com.ixmevik.student.profiles.ProfileManager
import com.ixmevik.student.utils.NoDoubleClickListener

import java.util.Locale

class NewFinishPushActivity : AppCompatActivity() {
    /**
     * Callers must use these keys for the extras. A missing extra falls back to 0, or to "0" for
     * the total push time.
     */
    companion object {
        val VALUE_lookNum = "value_lookNum"
        val VALUE_xnzbId = "value_xnzbId"
        val VALUE_fansAddCount = "value_fansAddCount"
        val VALUE_transactionAmount = "value_transactionAmount"
        val VALUE_shopingNum = "value_shopingNum"
        val VALUE_dzNum = "value_dzNum"
        val VALUE_evTime = "value_evTime"
        val VALUE_TOTAL_PUSH_TIME = "value_total_push_time"
    }

    private lateinit var mIdTvBackLiveSquare: ImageView
    private lateinit var mIdTvAdvance: TextView
    private lateinit var idTvLiveurl: TextView
    private lateinit var mIdTvDuration: TextView
    private lateinit var mTvLooknumValue: TextView
    private lateinit var mTvFansaddcountValue: TextView
    private lateinit var mTvTransactionamountValue: TextView
    private lateinit var mTvShopingnumValue: TextView
    private lateinit var mIdDznumValue: TextView
    private lateinit var mIdEvtimeValue: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_dialog_finish_push)

        // initView must run after setContentView, because findViewById only finds views in the
        // inflated layout and every lateinit view field is assigned there.
        initView()
    }

    fun initView() {
        mIdTvBackLiveSquare = findViewById(R.id.id_tv_back_live_square)
        mIdTvDuration = findViewById(R.id.id_tv_duration)
        mTvLooknumValue = findViewById(R.id.tv_looknum_value)
        mTvFansaddcountValue = findViewById(R.id.tv_fansaddcount_value)
        mTvTransactionamountValue = findViewById(R.id.tv_transactionamount_value)
        mTvShopingnumValue = findViewById(R.id.tv_shopingnum_value)
        mIdDznumValue = findViewById(R.id.id_dznum_value)
        mIdEvtimeValue = findViewById(R.id.id_evtime_value)
        mIdTvAdvance = findViewById(R.id.id_tv_advance)
        idTvLiveurl = findViewById(R.id.id_tv_liveurl)

        mIdTvBackLiveSquare.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })

        mIdTvAdvance.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                var advanceIntent = Intent(this@NewFinishPushActivity, LiveAdvanceActivity::class.java)
                advanceIntent.putExtra("LIVEFROM", "video")
                startActivity(advanceIntent)
            }
        })

        //打开直播网页
        idTvLiveurl.setOnClickListener {
            // Inside with, putExtra and startActivity(this) act on the new Intent, while intent
            // still resolves to this activity's launching Intent. That copies the xnzbId extra
            // across, or 0 if it is absent.
            with(Intent(this, LiveWebActivity::class.java)) {
                putExtra("xnzbId", intent.getIntExtra(VALUE_xnzbId, 0))
                putExtra("token", ProfileManager.getInstance().token)
                startActivity(this)
            }
        }

        // The total duration arrives already formatted and is shown as is.
        val totalTime = intent.getStringExtra(VALUE_TOTAL_PUSH_TIME) ?: "0"
        mIdTvDuration.text = totalTime

        val lookNum = intent.getIntExtra(VALUE_lookNum, 0)
        // For example, 12345 becomes 12345 / 10000f = 1.2345, which shows as "1.23万", while 9999
        // stays "9999". Locale.CHINA keeps the decimal separator fixed as a dot.
        val lookNumShow = if (lookNum >= 10000) String.format(
            Locale.CHINA,
            "%.2f万",
            lookNum / 10000f
        ) else String.format(Locale.CHINA, "%d", lookNum)
        mTvLooknumValue.text = lookNumShow

        val fansAddCount = intent.getIntExtra(VALUE_fansAddCount, 0)
        val fansAddCountShow = if (fansAddCount >= 10000) String.format(
            Locale.CHINA,
            "%.2f万",
            fansAddCount / 10000f
        ) else String.format(Locale.CHINA, "%d", fansAddCount)
        mTvFansaddcountValue.text = fansAddCountShow

        val transactionAmount = intent.getIntExtra(VALUE_transactionAmount, 0)
        // Unlike the other counts, the transaction amount is not shortened with 万.
        mTvTransactionamountValue.text = "$transactionAmount"

        val shopClickNum = intent.getIntExtra(VALUE_shopingNum, 0)
        val shopClickNumShow = if (shopClickNum >= 10000) String.format(
            Locale.CHINA,
            "%.2f万",
            shopClickNum / 10000f
        ) else String.format(Locale.CHINA, "%d", shopClickNum)
        mTvShopingnumValue.text = shopClickNumShow

        val dzNum = intent.getIntExtra(VALUE_dzNum, 0)
        val dzNumShow = if (dzNum >= 10000) String.format(
            Locale.CHINA,
            "%.2f万",
            dzNum / 10000f
        ) else String.format(Locale.CHINA, "%d", dzNum)
        mIdDznumValue.text = dzNumShow

        val avarageTime = intent.getLongExtra(VALUE_evTime, 0)
        // A fresh StringBuilder is passed because getTime appends to the builder it is given and
        // returns its whole contents.
        mIdEvtimeValue.text = getTime(StringBuilder(), avarageTime)

        // This compares the same raw value that getTime formats, so the link appears only for
        // averages above 00:01:00.
        if (avarageTime > 60) {
            idTvLiveurl.visibility = View.VISIBLE
        } else {
            idTvLiveurl.visibility = View.GONE
        }
    }

    /**
     * getTime splits totalTime with divisors of 60, 3600 and 86400 and appends the parts to sb.
     * For example, 90061 gives 1 day, which leaves 3661, so 1 hour, 1 minute and 1 second, and the
     * result is "1天 1:01:01".
     */
    fun getTime(sb: StringBuilder, totalTime: Long): String {

        val mnUnit: Int = 60
        val hrUnit: Int = 60 * mnUnit
        val dyUnit: Int = 24 * hrUnit
        val day: Int = (totalTime / dyUnit).toInt()
        val hour: Int = ((totalTime - day * dyUnit) / hrUnit).toInt()
        val minute: Int = ((totalTime - day * dyUnit - hour * hrUnit) / mnUnit).toInt()
        val second = (totalTime - day * dyUnit - hour * hrUnit - minute * mnUnit).toInt()

        if (day > 0) {
            sb.append("" + day + "天").append(" ")
        }

        // Minutes and seconds are padded to two digits, so 5 becomes "05".
        var minute_text = if (minute > 9) "" + minute else "0" + minute
        var second_text = if (second > 9) "" + second else "0" + second

        // A positive hour is not padded, so 5 hours gives "5:", while zero hours gives "00:". For
        // example, 75 becomes "00:01:15".
        if (hour > 0) {
            sb.append("" + hour + ":")
        } else {
            sb.append("00:")
        }
        sb.append("" + minute_text + ":")
        sb.append(second_text)
        return sb.toString();
    }

}
