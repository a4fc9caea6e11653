/*
 * Binds a list of VideoDetailBean items into RecyclerView rows. Each row shows either a title in a
 * content container or one shared view in an ad container. The bean's isView flag picks which one.
 * drawView is attached only when the bean also has isLoadDraw set and drawView is non-null.
 * setVideos replaces the whole list, and each holder tags its item view with itself and stores the
 * position it was last bound to.
 */
package com.welnetra.common.ui.tiny.adapter

import android.text.TextUtils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.www.jiguang.R

import com.welnetra.common.basis.player.component.ShortTikTokView
import com.welnetra.common.data.entry.vd.VideoDetailBean

class TinyShortListAdapter(val activity: Activity, private var videos: List<VideoDetailBean>) :
    RecyclerView.Adapter<TinyShortListAdapter.VideoHolder>() {

    override fun getItemCount() = videos.size

    fun setVideos(videoBeanList: List<VideoDetailBean>) {
        videos = videoBeanList
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: VideoHolder, @SuppressLint("RecyclerView") position: Int) {
        val bean = videos[position]

        if (bean.isView) {
            holder.contentContainer.visibility = View.GONE
            holder.adContainer.visibility = View.VISIBLE
            // If either condition fails, the ad container is left with whatever it already holds.
            if (bean.isLoadDraw && drawView != null) {
                // A recycled container may still hold an earlier view, and the shared view may
                // still sit in another holder's container, so both are cleared first.
                holder.adContainer.removeAllViews()
                (drawView!!.parent as? ViewGroup)?.removeView(drawView)
                holder.adContainer.addView(drawView)
            }
        } else {
            holder.contentContainer.visibility = View.VISIBLE
            holder.adContainer.visibility = View.GONE
            if (TextUtils.isEmpty(bean.title_desc)) {
                // An empty or null title_desc falls back to a built title; collection 3 and title
                // "A" give "第3集    |    A".
                holder.titleView.text = "第${bean.collection}集    |    ${bean.title}"
            } else {
                holder.titleView.text = bean.title_desc
            }
        }
        // Holders are reused, so this value is overwritten on each rebind.
        holder.itemPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tiny_content_list, parent, false)
        return VideoHolder(view)
    }

    override fun onViewDetachedFromWindow(holder: VideoHolder) {
        super.onViewDetachedFromWindow(holder)
    }


    class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! throws a NullPointerException at holder creation if the layout has no
         * tiktok_View.
         */
        val tikTokView = itemView.findViewById<ShortTikTokView>(R.id.tiktok_View)!!
        val adContainer: FrameLayout = itemView.findViewById<FrameLayout>(R.id.fl_ad)
        val contentContainer: FrameLayout = itemView.findViewById<FrameLayout>(R.id.container)
        /**
         * The title is looked up inside tikTokView, not directly in itemView.
         */
        val titleView: TextView = tikTokView.findViewById(R.id.tv_title)
        var itemPosition = 0


        init {
            // Code that has only the item view can get back to its holder through this tag.
            itemView.tag = this
        }
    }

    companion object {
    }

    // View placed into the ad container of items whose bean is flagged as a view
    var drawView: View? = null


}
