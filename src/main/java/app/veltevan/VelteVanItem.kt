/*
 * Builds a row for one collected video, with init choosing an icon and either a score span or a
 * subtitle from type_pid. Both commands share VelteVanViewModel state. While hasItems is true, a
 * click toggles membership in selectedItems, and only while it is false is the entity id forwarded
 * for playback.
 */
package app.veltevan

import app.base.ItemViewModel
import app.core.lib.binding.BindingCommand
import android.text.TextUtils
import app.core.lib.util.NetUtils

import android.graphics.drawable.Drawable
import android.text.SpannableString

import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField

import cn.www.jiguang.R

import com.welnetra.common.data.entry.oneself.sc.VideoCollectionBeanEntry
import com.welnetra.common.ui.oneself.scenshrined.fragment.VelteVanViewModel

class VelteVanItem(viewModel: VelteVanViewModel, val entity: VideoCollectionBeanEntry) :
    ItemViewModel<VelteVanViewModel>(viewModel) {

    private val title = ObservableField<String>()
    var titleSpan = ObservableField<SpannableString>()
    var subtitle = ObservableField<String>()
    var icon: Drawable? = null
    var selected:ObservableField<Boolean> = ObservableField(false)

    val enShrinedViewModel = viewModel
    /**
     * Each toggle adds or removes this item in selectedItems. The selectAllText label is updated
     * when the selection count reaches items.size and reset on any deselect.
     */
    val selectCommand: BindingCommand<Any> = BindingCommand<Any> {
        if(enShrinedViewModel.hasItems.get()) {
            selected.set(!selected.get()!!)
            if (selected.get()!!) {
                enShrinedViewModel.selectedItems.add(this)
                if (enShrinedViewModel.items.size == enShrinedViewModel.selectedItems.size) {
                    enShrinedViewModel.selectAllText.set("取消全选")
                }
            } else {
                enShrinedViewModel.selectedItems.remove(this)
                enShrinedViewModel.selectAllText.set("全选")
            }
        }
    }
    val playCommand = BindingCommand<Any> {
        if(!enShrinedViewModel.hasItems.get()){
            enShrinedViewModel.postItemClick(entity.id)
        }

    }

    init {
        // Type_pid values 1, 2 or 31, 4 and 3 each get their own drawable. Any other value leaves
        // icon null.
        when{
            entity.type_pid == 1 -> {
                icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_basis_movie)
            }
            entity.type_pid == 2||entity.type_pid==31 -> {
                icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_basis_tv)
            }
            entity.type_pid == 4 -> {
                icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_basis_comic)
            }
            entity.type_pid == 3 -> {
                icon = ContextCompat.getDrawable(viewModel.getApplication(), R.drawable.ic_basis_variety)
            }
        }
        // Type 1 gets only a title span, and only when vod_douban_score is non-empty. Otherwise
        // neither titleSpan nor subtitle is set.
        if (entity.type_pid == 1) {
            if (!TextUtils.isEmpty(entity.vod_douban_score)) {
                titleSpan.set(
                    NetUtils.formatScore(entity.vod_douban_score)
                )

            }
        }else if(entity.type_pid == 2||entity.type_pid == 4||entity.type_pid==31){
            // A vod_isend of 1 shows vod_total, and any other value shows vod_serial. Type 3 and
            // unlisted types fall through to collection_new_title.
            if(entity.vod_isend==1){
                subtitle.set("${entity.vod_total}集全")
            }else {
                subtitle.set("更新至"+entity.vod_serial + "集")
            }
        }else {
            subtitle.set(""  + entity.collection_new_title)
        }

    }
}
