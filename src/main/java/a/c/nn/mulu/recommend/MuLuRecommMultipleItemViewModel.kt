/*
 * Builds the row model for a recommendation module laid out as a banner above a strip of videos.
 * The constructor reads the banner picture, text and featured video from the first block. It
 * chooses a score line or an episode line from the featured video's type_pid. It then wraps every
 * video of the optional second block in a child row model. playCommand forwards the featured
 * video, tagged with the module id, to the parent's video event, and channelCommand posts a
 * channel-jump event on the app event bus.
 */
package a.c.nn.mulu.recommend

import app.core.lib.base.BaseItem
import a.c.nn.binding.BindingAction
import app.core.lib.binding.BindingCommand
import app.core.lib.bus.EventBus
import me.tatarka.bindingcollectionadapter2.ItemBinding
import a.c.nn.event.JumpChannelEvent
import app.core.lib.util.NetUtils
import android.text.TextUtils
import android.text.SpannableString
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import cn.www.jiguang.BR
import cn.www.jiguang.R
import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry
import com.welnetra.common.data.entry.vd.BlockListEntry
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.mulu.mulu.tj.MuLuRecommListViewModel

class MuLuRecommMultipleItemViewModel : BaseItem<MuLuRecommListViewModel> {

    val entry: SouYeMultipleEntry
    val bannerPic = ObservableField<String>()
    val doubanScore = ObservableField<SpannableString>()
    val episodeText = ObservableField<String>()
    val content = ObservableField<String>()
    /**
     * True only for type_pid 1; it stays false for every other type, including 3.
     */
    val isMovie = ObservableField<Boolean>(false)
    val items = ObservableArrayList<MuLuRecommVideoItemViewModel>()
    val itemBinding: ItemBinding<MuLuRecommVideoItemViewModel> =
        ItemBinding.of { itemBinding, position, item ->
            itemBinding.set(
                BR.viewModel, R.layout.item_mu_lu_recomm_list_item_multiple
            )
        }
    val playCommand: BindingCommand<*>

    constructor(recommListViewModel: MuLuRecommListViewModel,
                entry: SouYeMultipleEntry,
                multiType: String) : super(recommListViewModel) {
        this.entry = entry
        this.multiType = multiType

        playCommand = BindingCommand<Any>(BindingAction {
            // Nothing is posted when the first block has no featured video; module_id is written
            // onto the entity itself before it goes out.
            if ((entry.block_list[0] as BlockListEntry).vod_info != null) {
                val vod_info: VideoDetailEntity = (entry.block_list[0] as BlockListEntry).vod_info
                vod_info.module_id=entry.module_id
                recommListViewModel.videoEvent().postValue(vod_info)
            }
        })

        if (!entry.block_list.isNullOrEmpty()) {
            items.clear()
            val banner_entry: BlockListEntry = entry.block_list[0] as BlockListEntry
            items.clear()
            bannerPic.set(banner_entry.banner_pic)
            content.set(banner_entry.content)
            // type_pid 1 gets a score, 2, 4 and 31 an episode count, 3 the newest collection
            // title; any other value leaves these fields unset.
            when (banner_entry.vod_info?.type_pid) {
                1 -> {
                    isMovie.set(true)
                    // The score is filled only when a score string exists; NetUtils.formatScore
                    // turns it into the styled text.
                    if (!TextUtils.isEmpty(banner_entry.vod_info?.vod_douban_score)) {
                        doubanScore.set(NetUtils.formatScore(banner_entry.vod_info?.vod_douban_score))
                    }
                }
                2, 4, 31 -> {
                    isMovie.set(false)
                    // vod_isend 1 marks a finished series, so vod_total 24 gives "24集全"; otherwise
                    // vod_serial 10 gives "更新至10集".
                    if (banner_entry.vod_info?.vod_isend==1) {
                        episodeText.set(banner_entry.vod_info?.vod_total.toString()+"集全")
                    }else{
                        episodeText.set("更新至"+banner_entry.vod_info?.vod_serial+"集")
                    }
                }
                3->{
                    episodeText.set(""+banner_entry.vod_info?.collection_new_title)
                }
                else->{}
            }
            // Without a second block the video strip stays empty.
            if(entry.block_list.size>1){
                if (!(entry.block_list[1] as BlockListEntry).vod_list.isNullOrEmpty()) {
                    for (i in 0..(entry.block_list[1] as BlockListEntry).vod_list.size - 1) {
                        items.add(
                            MuLuRecommVideoItemViewModel(
                                recommListViewModel,
                                (entry.block_list[1] as BlockListEntry).vod_list[i] as VideoDetailEntity,
                                entry.module_id
                            )
                        )
                    }
                }
            }


        }
    }

    /**
     * The lambda reads entry only when the command runs, and by then the constructor has assigned
     * it.
     */
    val channelCommand: BindingCommand<*> = BindingCommand<Any>(BindingAction {
        EventBus.getInstance().post(JumpChannelEvent(entry.jump_channel_id))
    })

}
