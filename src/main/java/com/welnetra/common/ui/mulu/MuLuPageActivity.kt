package com.welnetra.common.ui.mulu

import a.c.nn.u16f2u16f5u16f6.CastController
import a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.www.jiguang.R
import com.welnetra.common.ui.fxfission.MyFissionFragment
import com.welnetra.common.ui.mulu.mulu.MuLuContentFragment
import com.welnetra.common.ui.oneself.OneSelfFragment
import com.welnetra.common.ui.rank.RankFragment

/**
 * The main page: the bottom tabs, each tab's fragment added once and then hidden / shown as the
 * user switches (the fragments react in onHiddenChanged).
 */
class MuLuPageActivity : AppCompatActivity() {

    /** A bottom tab: its title and how its fragment is made. */
    class Tab(val title: Int, val create: () -> Fragment)

    /** The tabs: home, rank, promotion, mine. */
    private val tabs = listOf(
        Tab(R.string.mulu_tab_home) { MuLuContentFragment() },
        Tab(R.string.mulu_tab_rank) { RankFragment() },
        Tab(R.string.mulu_tab_fission) { MyFissionFragment() },
        Tab(R.string.mulu_tab_mine) { OneSelfFragment() }
    )
    private var current = -1

    /** The cast session the video screen's cast listeners keep while the app runs. */
    companion object castHolder {
        @JvmStatic var controller: CastController? = null
        @JvmStatic var device: u16f1u16f1u16f1<*, *, *>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mu_lu_page)
        val bar = findViewById<LinearLayout>(R.id.main_tabs)!!
        tabs.forEachIndexed { i, tab ->
            val view = TextView(this)
            view.setText(tab.title)
            view.gravity = Gravity.CENTER
            view.tag = "main_tab_$i"
            view.setOnClickListener { select(i) }
            bar.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        select(savedInstanceState?.getInt("tab") ?: 0)
    }

    /** Shows tab i: its fragment is added the first time, shown afterwards; the others are hidden. */
    fun select(i: Int) {
        if (i == current) return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        tabs.indices.forEach { j ->
            val fragment = fm.findFragmentByTag("tab_$j")
            if (j == i) {
                if (fragment == null) transaction.add(R.id.main_container, tabs[j].create(), "tab_$j")
                else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNow()
        current = i
        val bar = findViewById<LinearLayout>(R.id.main_tabs)!!
        for (j in 0 until bar.childCount) {
            (bar.getChildAt(j) as TextView).setTextColor(
                ContextCompat.getColor(this, if (j == i) R.color.mulu_accent else R.color.gray))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tab", current)
    }
}
