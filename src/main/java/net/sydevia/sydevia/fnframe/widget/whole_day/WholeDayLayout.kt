/*
 * Composite view offering two exclusive choices: a row from the price list, or a separate day
 * option shown by v_day. Picking a row selects it, deselects v_day and stores its PriceBean, while
 * selectDay switches back to the day option and clears the stored row. The caller's listener
 * receives null for a row click and the v_day view for a day click, so it can tell the two apart.
 */
package net.sydevia.sydevia.fnframe.widget.whole_day

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.bean.PriceBean
import net.sydevia.sydevia.fnframe.widget.MOnclickListener

class WholeDayLayout : LinearLayout {
    private val mAdapter = WholeDayAdapter()
    private var selectData: PriceBean? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflating with attachToRoot false returns the layout's own root, which is then added by
        // hand, and this must run before the id lookups below.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_whole_day, this, false))
        v_day.isSelected = true
        rv_whole.layoutManager = LinearLayoutManager(context)
        rv_whole.setHasFixedSize(true)
        mAdapter.bindToRecyclerView(rv_whole)
    }

    fun initData(datas: List<PriceBean>?, listener: MOnclickListener) {
        mAdapter.setNewData(datas)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.changeSelect(position)
            v_day.isSelected = false
            // getWholeData returns this until selectDay resets it to null.
            selectData = mAdapter.data.get(position)
            tv_use_day.text = "点击设置天数"
            listener.doClick(null)
        }
        v_day.setOnClickListener {
            listener.doClick(it)
        }
    }

    fun selectDay(day: String) {
        mAdapter.changeSelect(-1)
        selectData = null
        v_day.isSelected = true
        tv_use_day.text = day
    }

    fun setChooseDay(days: Int) {
        // Only the label changes, for example 3 becomes "3天", and the selection state is left as
        // it is.
        tv_use_day.text = "${days}天"
    }

    fun getWholeData(): PriceBean? {
        return selectData
    }
}

// Views of layout_whole_day (the kotlinx.android.synthetic names this file used).
private val android.view.View.v_day: android.view.View get() = findViewById<android.view.View>(R.id.v_day)!!
private val android.view.View.rv_whole: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_whole)!!
private val android.view.View.tv_use_day: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_use_day)!!
