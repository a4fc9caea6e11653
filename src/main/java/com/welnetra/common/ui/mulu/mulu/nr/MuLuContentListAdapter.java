/*
 * Binds BaseItem rows and adds extra handling only for home video slide rows. For such a row it
 * turns the slide's block list into BannerView.Banner entries for the home_banner view. It may
 * pass the partly built list to AdPopupManager, then appends the remaining blocks and installs a
 * click handler. A click either opens the detail screen through the slide's router, for jump type
 * 1, or hands the block's jump type, URL and content to JumpUtils.
 */
package com.welnetra.common.ui.mulu.mulu.nr;

import app.core.lib.home.HomeVideoSlide;
import app.core.lib.config.AppConfig;
import app.core.lib.util.JumpUtils;
import app.core.lib.ad.AdPopupManager;
import app.core.lib.base.BaseItem;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.www.jiguang.R;

import com.welnetra.common.basis.init.MyApplication;
import com.welnetra.common.data.entry.vd.BlockListEntry;
import com.welnetra.common.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class MuLuContentListAdapter<T extends BaseItem> extends BindingRecyclerViewAdapter<T> {
    public Context context;

    public Activity activity;

    public MuLuContentListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
    @Override
    public void onBindBinding(ViewDataBinding binding, int variables, int layoutRes, int position, T viewModel) {
        super.onBindBinding(binding, variables, layoutRes, position, viewModel);
        // Rows of any other type get only the base class binding.
        if ("TYPE_HOME_VIDEO_SLIDE".equals(viewModel.getType())) {
            if (viewModel instanceof HomeVideoSlide) {
                final HomeVideoSlide slide = (HomeVideoSlide) viewModel;
                BannerView homeBanner = binding.getRoot().findViewById(R.id.home_banner);
                ArrayList<BannerView.Banner> bannerList = new ArrayList<>();
                // With a null or empty block list, setBanners is never called, so this bind does
                // not update the banner view.
                if (slide.getBlockList() != null && slide.getBlockList().size() > 0) {
                    // The first block always becomes the list's first entry, built from its banner
                    // picture and content.
                    BannerView.Banner banner = new BannerView.Banner(null, null, null, slide.getBlockList().get(0).getBanner_pic(), "", slide.getBlockList().get(0).getContent(), true, true);
                    bannerList.add(banner);
                    // The ad manager is called while the list holds only the first block; it
                    // requires ads not hidden on the slide, a non-empty position-2 ad list and ads
                    // not closed in AppConfig.
                    if (!slide.isAdHidden() && MyApplication.adInfoEntry.getAd_position_2() != null && MyApplication.adInfoEntry.getAd_position_2().size() > 0) {
                                        if (!AppConfig.isAdClosed()) {
                            AdPopupManager.show(activity, bannerList, MyApplication.adInfoEntry.getAd_position_2());
                        }
                    }
                    if (slide.getBlockList().size() > 1) {
                        // The index starts at 1 because block 0 was already added above.
                        for (int i = 1; i < slide.getBlockList().size(); i++) {
                            bannerList.add(new BannerView.Banner(null, null, null, slide.getBlockList().get(i).getBanner_pic(), "", slide.getBlockList().get(i).getContent(), true, true));
                        }
                    }
                    homeBanner.setBanners(bannerList, new BannerView.OnBannerClickListener() {
                        @Override
                        public void onBannerClick(int position, BannerView.Banner banner, boolean isAd) {
                            // This maps a banner index back to a block index; for example, an ad
                            // click at position 3 reads block 2, while position 0 is never
                            // shifted.
                            if (position > 0 && isAd) {
                                position--;
                            }
                            if (slide.getBlockList().get(position).getJump_type() == 1) {
                                // The slide's module id is copied onto the vod info before that
                                // info is published to vodInfoData and the detail screen is
                                // opened.
                                slide.getBlockList().get(position).getVod_info().setModule_id(slide.getModuleId());
                                slide.getVodInfoData().setValue(slide.getBlockList().get(position).getVod_info());
                                slide.getRouter().openDetail();
                            } else {
                                // Every jump type other than 1 is handed to JumpUtils with the
                                // same block's URL and content.
                                JumpUtils.jump(context, slide.getBlockList().get(position).getJump_type(), slide.getBlockList().get(position).getJump_url(),slide.getBlockList().get(position).getContent());
                            }
                        }
                    });
                }
            }
        }
    }
}
