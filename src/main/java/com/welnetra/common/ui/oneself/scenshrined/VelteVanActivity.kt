/*
 * Shows the favourites page with one VelteVanFragment per type id. Each fragment is created on the
 * first visit to its tab and after that is only hidden and shown. A single edit button acts on the
 * fragment on view. The edit state lives in that fragment's view model (hasItems), so switching
 * tabs first leaves edit mode on the old tab, which keeps the button text right.
 */
package com.welnetra.common.ui.oneself.scenshrined

import android.widget.TextView
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.databinding.ActivityVelteVanBinding
import com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanFragment
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel

/**
 * My favourites: one list per type (movie, tv, comic, variety). "编辑" puts the shown list into
 * edit mode (its hasItems flag), where rows are selected, all selected and deleted; "取消" leaves
 * it and drops the selection.
 */
class VelteVanActivity : BaseFootCompatActivity<ActivityVelteVanBinding, ToolbarCommonViewModel>(R.layout.activity_velte_van, BR.viewModel) {
    /**
     * Fragments by type id, so each tab keeps its loaded list across switches.
     */
    private val fragments = HashMap<Int, VelteVanFragment>()
    private var current: VelteVanFragment? = null

    override fun initView() {
        super.initView()
        viewModel!!.rightText.set(getString(R.string.mine_collect))
        val b = binding!!
        // Tab order paired with type ids: the comic tab uses 4 and the variety tab 3, so the ids
        // do not follow the order on screen.
        val tabs = listOf(b.tabMovie to 1, b.tabTv to 2, b.tabComic to 4, b.tabVariety to 3)
        for ((tab, typePid) in tabs) {
            tab.setOnClickListener { show(tabs, tab, typePid) }
        }
        b.editButton.setOnClickListener { toggleEdit() }
        show(tabs, b.tabMovie, 1)
    }

    private fun show(tabs: List<Pair<TextView, Int>>, tab: TextView, typePid: Int) {
        // Leaving a tab that is in edit mode resets its selection and the button text before the
        // other tab is shown.
        current?.getViewModel()?.let { if (it.hasItems.get()) toggleEdit() }
        for ((t, _) in tabs) t.isSelected = t === tab
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        val fragment = fragments[typePid]
        if (fragment == null) {
            val created = VelteVanFragment.newInstance(typePid)
            fragments[typePid] = created
            transaction.add(R.id.velte_van_container, created)
            current = created
        } else {
            transaction.show(fragment)
            current = fragment
        }
        // commitNow applies the hide/add/show at once, so current matches what is on screen when
        // the next tap arrives.
        transaction.commitNow()
    }

    private fun toggleEdit() {
        // Does nothing while there is no current fragment or its view model does not exist yet.
        val vm = current?.getViewModel() ?: return
        if (vm.hasItems.get()) {
            vm.hasItems.set(false)
            vm.selectedItems.clear()
            for (item in vm.items) item.selected.set(false)
            vm.selectAllText.set("全选")
            binding!!.editButton.setText(R.string.mine_edit)
        } else if (vm.items.isNotEmpty()) {
            vm.hasItems.set(true)
            binding!!.editButton.setText(R.string.mine_cancel)
        }
    }
}
