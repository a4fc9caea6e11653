/*
 * Shows the user's referral page and reacts to the two events its view model emits. On create it
 * injects dependencies and binds the view model, and initData then asks the view model to load the
 * fission info. When entryLoadedEvent delivers an entry, the activity stores it, draws a QR code
 * from wx_app_url and rebuilds the reward rows from invited_reward and invited_conf. dismissEvent
 * opens a share dialog built from that stored entry, so the dialog can appear only after a load
 * has succeeded.
 */
package com.welnetra.common.ui.fxfission.activity

import app.core.lib.screen.DensityUtils
import app.core.lib.stack.ActivityStack
import app.core.lib.binder.ActivityBinder
import android.text.TextUtils
import app.core.lib.qrcode.QRCodeUtils

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import cn.www.jiguang.BR
import cn.www.jiguang.R

import com.welnetra.common.basis.init.BaseFootCompatActivity
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.fission.FissionEntry
import com.welnetra.common.databinding.ActivityMyFissionPageBinding
import com.welnetra.common.widget.dialogs.fission.FissionShareDialog

class MyFissionPageActivity : BaseFootCompatActivity<ActivityMyFissionPageBinding, MyFissionPageViewModel>(R.layout.activity_my_fission_page,BR.viewModel) {

    /**
     * Built on the first dismissEvent after an entry exists, then reused for later shows; the
     * reference is dropped in onDestroy.
     */
    private var shareDialog: FissionShareDialog?=null
    /**
     * Stays null until entryLoadedEvent fires, and while it is null the share dialog is not
     * opened.
     */
    private var entry:FissionEntry?=null
    override fun onCreate( savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityBinder.injectDependencies(this)
        ActivityBinder.bindViewModel(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        if (shareDialog!=null)shareDialog=null
    }

    override fun onPageResume() {
        super.onPageResume()
        var stack=ActivityStack.getInstance()
        stack?.resume()
    }

    override fun initData() {
        super.initData()
        viewModel!!.loadFenXiangInfo()
    }
    override fun initFootViewObservable() {
        super.initFootViewObservable()
        viewModel!!.dismissEvent.observe(this){
            // If dismissEvent fires before the load finishes, nothing happens and no dialog is
            // queued.
            if (entry!=null){
            if (this.shareDialog==null){
                // The dialog keeps the entry it was built with, so a later entryLoadedEvent does
                // not change an already created dialog.
                this.shareDialog= FissionShareDialog(this,this,entry)
            }
            shareDialog?.show()
            }
        }
        viewModel!!.entryLoadedEvent.observe(this){
            entry=it
            if (!TextUtils.isEmpty(it.wx_app_url)) {
            // The QR code is 180 dp square, with the launcher icon passed as its logo. When
            // wx_app_url is empty this step is skipped and the previous image stays.
            var bitmap= QRCodeUtils.createQRCode( it.wx_app_url, DensityUtils.dp2px(this, 180f), DensityUtils.dp2px(this, 180f), BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            binding!!.qrImage.setImageBitmap(bitmap)
            }
            var array=it.invited_conf
            if (array!=null&&array.isNotEmpty()){
                // Old rows are removed first so that a second load does not duplicate them. When
                // invited_conf is null or empty, nothing is cleared or added.
                binding!!.extensionContainer.removeAllViews()
                LayoutInflater.from(this).inflate(R.layout.item_my_fission_extension_tv,null).run {
                    // invited_reward is treated as seconds, and integer division by 86400 gives
                    // whole days. For example, 259200 gives 3 and 100000 gives 1.
                    this.findViewById<TextView>(R.id.tv_name).text = "每成功推广1人，送${it.invited_reward.toInt() / (24 * 60 * 60)}天免广告，可无限叠加~"
                    binding!!.extensionContainer.addView(this)
                }
                for (i in 0 until it.invited_conf.size) {
                LayoutInflater.from(this).inflate(R.layout.item_my_fission_extension_tv,null).run {
                    this.findViewById<TextView>(R.id.tv_name).run {
                        // A zero invited_reward_vip produces the lifetime row. Any other value is
                        // shown in whole days, so 604800 gives 7.
                        if (it.invited_conf[i].invited_reward_vip.toInt()==0){
                            this.text = "累计推广${it.invited_conf[i].invited_user}人，送终身免广告特权~"
                        }else this.text = "累计推广${it.invited_conf[i].invited_user}人，额外送${it.invited_conf[i].invited_reward_vip.toInt() / (24 * 60 * 60)}天免广告~"
                    }
                    binding!!.extensionContainer.addView(this)
                }
                }
            }
        }

    }

    // Closes the page only while it is the one on top of the stack
    override fun onPageBack() {
        super.onPageBack()
        val stack=ActivityStack.getInstance()
        // A null stack or another activity on top leaves this page open.
        if (stack?.topActivity ==this){
        finish()
        }
    }

    override fun createViewModel(): MyFissionPageViewModel {

        return  MyFissionPageViewModel(MyApplication.getInstance())

    }

}
