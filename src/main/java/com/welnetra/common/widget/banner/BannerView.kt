package com.welnetra.common.widget.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * A row of banners that turns to the next one every few seconds: each banner's picture with its
 * text, or an ad's view; a tap on a banner tells the listener which one, and whether the row holds
 * an ad (the positions after the ad are then one more than the listener's own list).
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** One banner: an ad (ad: the ad's view) or a picture with its text. */
    class Banner(
        val ad: Any?, val adData: Any?, val adExtra: Any?,
        val pic: String?, val url: String?, val content: String?,
        val showContent: Boolean, val clickable: Boolean
    )

    interface OnBannerClickListener {
        fun onBannerClick(position: Int, banner: Banner, isAd: Boolean)
    }

    private val pager = ViewPager(context)
    private var banners: List<Banner> = emptyList()
    private val turn = object : Runnable {
        override fun run() {
            if (banners.size > 1) pager.currentItem = (pager.currentItem + 1) % banners.size
            postDelayed(this, 3000)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getBanners(): List<Banner> = banners

    fun getCurrentItem(): Int = pager.currentItem

    fun setBanners(list: ArrayList<Banner>, listener: OnBannerClickListener?) {
        banners = ArrayList(list)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = banners.size
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val banner = banners[position]
                val page = FrameLayout(context)
                val ad = banner.ad as? View
                if (ad != null) {
                    // The ad's view answers its own taps (the ad's click).
                    (ad.parent as? ViewGroup)?.removeView(ad)
                    page.addView(ad, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                    container.addView(page)
                    return page
                }
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setBackgroundColor(Color.parseColor("#FF8A8F99"))
                page.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                if (!banner.pic.isNullOrEmpty()) Glide.with(context).load(banner.pic).into(image)
                if (banner.showContent) {
                    val text = TextView(context)
                    text.text = banner.content
                    text.setTextColor(Color.WHITE)
                    text.setBackgroundColor(Color.parseColor("#80000000"))
                    text.setPadding(16, 8, 16, 8)
                    page.addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
                }
                page.setOnClickListener { listener?.onBannerClick(position, banner, banners.any { it.ad != null }) }
                container.addView(page)
                return page
            }
        }
        removeCallbacks(turn)
        postDelayed(turn, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
