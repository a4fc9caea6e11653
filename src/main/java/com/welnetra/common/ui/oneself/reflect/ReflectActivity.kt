package com.welnetra.common.ui.oneself.reflect

import android.content.Intent
import android.graphics.BitmapFactory
import androidx.databinding.Observable
import app.core.lib.stats.StatsLogger
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.databinding.ActivityReflectBinding
import com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel
import java.io.File

/**
 * Feedback: the tags of the feedback_tags config with the one at the "flag" extra preselected, the
 * text (count shown out of 200), one picture picked from the gallery and uploaded, and submit. The
 * toolbar's right text opens the feedback records.
 */
class ReflectActivity : BaseFootCompatActivity<ActivityReflectBinding, ReflectViewModel>(R.layout.activity_reflect, BR.viewModel) {

    override fun initData() {
        super.initData()
        viewModel!!.initTypes(intent.getIntExtra("flag", 0))
    }

    override fun initView() {
        super.initView()
        binding!!.addImage.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
    }

    override fun initFootViewObservable() {
        super.initFootViewObservable()
        val vm = viewModel!!
        vm.content.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                vm.countText.set("${vm.content.get()?.length ?: 0}/200")
            }
        })
        // A search with no result hands its keyword on as "content".
        intent.getStringExtra("content")?.let { vm.content.set(it) }
        vm.closeEvent.observe(this) { finish() }
        vm.toastEvent.observe(this) { StatsLogger.toast(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || uri == null) return
        // The picked picture is copied into the cache, shown, and uploaded from there.
        val file = File(cacheDir, "feedback_${System.currentTimeMillis()}.jpg")
        val input = contentResolver.openInputStream(uri) ?: return
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        binding!!.imagePreview.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
        viewModel!!.imageShown.set(true)
        viewModel!!.loadImageFile(file)
    }

    companion object {
        private const val PICK_IMAGE = 1
    }
}
