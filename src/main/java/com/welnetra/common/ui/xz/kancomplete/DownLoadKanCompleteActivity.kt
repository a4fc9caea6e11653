/*
 * Plays a finished download. An ExoVideoView is built in code with a texture render view and fills
 * the player container. It gets a file URI made from the path extra and starts at once. onDestroy
 * releases it.
 */
package com.welnetra.common.ui.xz.kancomplete

import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import app.video.render.impl.TextureRenderViewFactory
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.databinding.ActivityDownLoadKanCompleteBinding
import com.welnetra.common.widget.exo.ExoVideoView
import java.io.File

/** Plays a finished download from its file (extras "path" and "title"). */
class DownLoadKanCompleteActivity :
    BaseFootCompatActivity<ActivityDownLoadKanCompleteBinding, DownLoadKanCompleteViewModel>(R.layout.activity_down_load_kan_complete, BR.viewModel) {
    /**
     * Kept so that onDestroy can release the player this activity created.
     */
    var videoView: ExoVideoView? = null

    override fun createViewModel(): DownLoadKanCompleteViewModel = DownLoadKanCompleteViewModel(MyApplication.getInstance())

    override fun initData() {
        super.initData()
        binding!!.titleView.text = intent.getStringExtra("title")
        binding!!.backView.setOnClickListener { finish() }
        val view = ExoVideoView(this).apply { setRenderViewFactory(TextureRenderViewFactory.newInstance()) }
        videoView = view
        binding!!.playerContainer.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Uri.fromFile turns the stored path into a file URI for the player.
        view.setUrl(Uri.fromFile(File(intent.getStringExtra("path") ?: "")).toString())
        view.start()
    }

    override fun onDestroy() {
        // The player is released before the activity's own teardown runs.
        videoView?.release()
        super.onDestroy()
    }
}
