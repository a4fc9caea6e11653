/*
 * Shows one type of favourites. newInstance stores the type id in the arguments, and initData
 * passes it to the view model and loads that type's list. VelteVanActivity reads the view model
 * through getViewModel to switch edit mode.
 */
package com.welnetra.common.ui.oneself.scenshrined.fragment

import android.os.Bundle
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.basis.floor.basis.FootCompatFragment
import com.welnetra.common.databinding.FragmentVelteVanBinding

/** The favourites of one type (argument "type_pid"); a tap outside edit mode opens the video. */
class VelteVanFragment : FootCompatFragment<FragmentVelteVanBinding, VelteVanViewModel>(R.layout.fragment_velte_van, BR.viewModel) {

    fun getViewModel(): VelteVanViewModel? = viewModel

    override fun initData() {
        super.initData()
        // A fragment made without newInstance has no arguments and falls back to type 0.
        val typePid = arguments?.getInt("type_pid") ?: 0
        viewModel!!.setTypePid(typePid)
        viewModel!!.loadMySouCangCollection(typePid)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel!!.itemClickEvent.observe(viewLifecycleOwner) { viewModel!!.loadPage(it) }
    }

    companion object {
        @JvmStatic
        fun newInstance(typePid: Int): VelteVanFragment {
            val fragment = VelteVanFragment()
            fragment.arguments = Bundle().apply { putInt("type_pid", typePid) }
            return fragment
        }
    }
}
