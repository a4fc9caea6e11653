/*
 * Shows the viewing-history list held by SyvaRixViewModel and opens a detail screen when an entry
 * is tapped. The history is re-queried whenever reloadData runs and whenever a result comes back
 * for request code 1. Taps reach the activity through the view model's itemClickEvent, and the
 * activity then launches the matching screen for a result, passing only the entry id.
 */
package com.welnetra.common.ui.oneself.syvarix

import app.core.lib.binder.ActivityBinder
import com.welnetra.common.ui.kan.LKanDetailActivity
import com.welnetra.common.ui.tiny.TinyDramaActivity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.database.local.table.VideoLookHistoryEntry
import com.welnetra.common.databinding.ActivitySyvaRixBinding

/**
 * The layout and the BR.viewModel binding variable are handed to the base class, which binds this
 * view model to that layout.
 */
class SyvaRixActivity : BaseFootCompatActivity<ActivitySyvaRixBinding, SyvaRixViewModel>(R.layout.activity_syva_rix, BR.viewModel) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //增加注册
        ActivityBinder.bind(this)
        ActivityBinder.inject(this)
    }

    override fun initData() {
        super.initData()

    }

    override fun reloadData() {
        super.reloadData()
        // The !! assumes the view model already exists by the time reloadData is called.
        viewModel!!.loadHistory()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 triggers a reload, and resultCode is not checked, so a cancelled
        // return also re-queries the history.
        when(requestCode){
        1->{
            viewModel!!.loadHistory()
        }
        }
    }
    public override fun initFootViewObservable() {
        super.initFootViewObservable()
        // The observer is tied to this activity's lifecycle, so click events are delivered only
        // while the activity is observing.
        viewModel!!.itemClickEvent.observe(this@SyvaRixActivity, Observer<VideoLookHistoryEntry>{ entry: VideoLookHistoryEntry ->
            val bundle = Bundle()
            bundle.putInt("id", entry.id)
            // Only entries with video_is_selected equal to 3 open TinyDramaActivity. All others
            // open LKanDetailActivity. Either
            // way only the entry id is passed in the bundle.
            if(entry.video_is_selected==3){
                startActivityForResult(TinyDramaActivity::class.java,bundle)
            }else{
                startActivityForResult(LKanDetailActivity::class.java,bundle)
            }
        })
    }

    override fun createViewModel(): SyvaRixViewModel {
        // The view model is built on the application singleton, not on the activity.
        return SyvaRixViewModel(MyApplication.getInstance())
    }
}
