package com.welnetra.common.ui.oneself.pubsc

import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.databinding.ActivityMyPublishBinding
import com.welnetra.common.ui.toolbar.ToolbarCommonViewModel

/** My publish: the user's uploads; the app has no upload yet, so the page shows its empty state. */
class MyPublishActivity :
    BaseFootCompatActivity<ActivityMyPublishBinding, ToolbarCommonViewModel>(R.layout.activity_my_publish, BR.viewModel) {

    override fun initData() {
        super.initData()
        viewModel!!.rightText.set(getString(R.string.mine_publish))
    }
}
