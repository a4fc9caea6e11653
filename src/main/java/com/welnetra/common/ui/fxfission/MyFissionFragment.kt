/*
 * Shows the user's referral page: on creation it starts a loading animation and asks the view
 * model for the referral data, and it fetches again quietly each time the fragment becomes
 * visible. The view model's entry event hands the data back. The fragment keeps that entry, draws
 * its link as a QR code and turns its reward tiers into a list of text rows. The share event opens
 * the dialog only after such an entry has arrived.
 */
package com.welnetra.common.ui.fxfission

import app.core.lib.screen.DensityUtils
import app.core.lib.inject.ActivityInjector
import android.text.TextUtils
import app.core.lib.qrcode.QRCodeUtils
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import com.welnetra.common.data.entry.fission.FissionEntry
import com.welnetra.common.databinding.FragmentMyFissionBinding
import com.welnetra.common.widget.dialogs.fission.FissionShareDialog
import com.basis.floor.basis.FootCompatFragment
import com.bumptech.glide.Glide

class MyFissionFragment : FootCompatFragment<FragmentMyFissionBinding, MyFissionViewModel>(
    R.layout.fragment_my_fission,
    BR.viewModel
) {

    var shareDialog: FissionShareDialog? = null
    private var entry: FissionEntry? = null

    override fun initView() {
        super.initView()
        Glide.with(this).load(R.drawable.ic_basis_is_loading).into(binding!!.loadingImage)
        // Type 0 drives the page's loading and empty states. The reload on becoming visible uses
        // type 1, which leaves those states as they are.
        viewModel!!.loadTuiguangInfo(0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ActivityInjector.injectActivity(activity)
            viewModel!!.loadTuiguangInfo(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun initFootViewObservable() {
        super.initFootViewObservable()
        viewModel!!.shareEvent.observe(this) {
            // Taps before the first entry arrives do nothing. The dialog is built once, from the
            // entry held at that moment, and reused on later taps.
            entry?.let { entry ->
                if (shareDialog == null) {
                    shareDialog = FissionShareDialog(activity!!, activity!!, entry)
                }
                shareDialog?.show()
            }
        }

        viewModel!!.entryEvent.observe(this){ entry ->
            this.entry = entry
            // When the link is empty, the QR image keeps whatever it showed before.
            if (!TextUtils.isEmpty(entry.wx_app_url)) {
                val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                // Encodes the link into a bitmap 180 dp wide and high, passing the launcher icon
                // as the logo.
                val bitmap = QRCodeUtils.createQRCode(
                    entry.wx_app_url,
                    DensityUtils.dp2px(activity, 180f),
                    DensityUtils.dp2px(activity, 180f),
                    logo
                )
                binding!!.qrCodeImage.setImageBitmap(bitmap)
            }
            if (!entry.invited_conf.isNullOrEmpty()) {
                // Each reload delivers a new entry, so clearing first stops the rows from piling
                // up as duplicates.
                binding!!.extensionContainer.removeAllViews()
                val firstView: View = LayoutInflater.from(activity).inflate(R.layout.item_my_fission_extension_tv, null)
                val firstTV = firstView.findViewById<TextView>(R.id.tv_name)
                // The reward is in seconds and becomes whole days through integer division: 172800
                // gives 2 and 129600 gives 1.
                firstTV.text = "每成功推广1人，送${entry.invited_reward.toInt() / 86400}天免广告，可无限叠加~"
                binding!!.extensionContainer.addView(firstView)
                for (i in entry.invited_conf.indices) {
                    val view: View = LayoutInflater.from(activity).inflate(R.layout.item_my_fission_extension_tv, null)
                    val tv = view.findViewById<TextView>(R.id.tv_name)
                    val inviteConf = entry.invited_conf[i]
                    // A tier whose reward is zero gets the lifetime text. Any other value is shown
                    // in days, so 604800 gives 7.
                    if (inviteConf.invited_reward_vip.toInt() == 0) {
                        tv.text = "累计推广${inviteConf.invited_user}人，送终身免广告特权~"
                    } else {
                        tv.text = "累计推广${inviteConf.invited_user}人，额外送${inviteConf.invited_reward_vip.toInt() / 86400}天免广告~"
                    }
                    binding!!.extensionContainer.addView(view)
                }
            }
        }
    }

    override fun createViewModel(): MyFissionViewModel {
        return MyFissionViewModel(MyApplication.getInstance())
    }
}
