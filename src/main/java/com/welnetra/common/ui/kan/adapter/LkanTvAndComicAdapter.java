/*
 * Binds TV and comic rows through the library base class, then uses Glide, with the constructor's
 * context, to load the ic_kan_video_is_play drawable into each row's iv_is_play image. This load
 * runs on every bind, recycled rows included.
 */
package com.welnetra.common.ui.kan.adapter;

import app.core.lib.model.VideoItem;

import android.content.Context;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.www.jiguang.R;

import com.bumptech.glide.Glide;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class LkanTvAndComicAdapter extends BindingRecyclerViewAdapter {
    public Context context;
    public LkanTvAndComicAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
    @Override
    public void onBindBinding(ViewDataBinding binding, int variables, int layoutRes, int position, Object viewModel) {
        super.onBindBinding(binding, variables, layoutRes, position, viewModel);
        // This cast throws ClassCastException for any model that is not a VideoItem; the cast item
        // is not otherwise used.
        VideoItem item = (VideoItem) viewModel;
        ImageView iv_is_play = binding.getRoot().findViewById(R.id.iv_is_play);
        Glide.with(context).load(R.drawable.ic_kan_video_is_play).into(iv_is_play);
    }
}
