package app.core.support.discover

import app.core.lib.base.BaseItem
import app.core.lib.binding.BindingCommand
import a.c.nn.binding.BindingAction
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.welnetra.common.ui.discover.neirong.MyDiscoverResultViewModel

/** A search result; a tap opens the video. The note under its name depends on the kind of video. */
abstract class SearchResultItem(viewModel: MyDiscoverResultViewModel, val entity: VideoDetailEntity, type: String, val keyword: String) :
    BaseItem<MyDiscoverResultViewModel>(viewModel) {
    val itemClick = BindingCommand<Any>(BindingAction { viewModel.detailClickEvent.value = entity })

    init {
        multiType = type
    }

    abstract fun getNote(): String

    protected fun episodes(): String =
        if (entity.vod_isend == 1) "${entity.vod_total}集全" else "更新至${entity.vod_serial}集"
}

/** A film: its douban score. */
class MovieItem(viewModel: MyDiscoverResultViewModel, entity: VideoDetailEntity, type: String, keyword: String) :
    SearchResultItem(viewModel, entity, type, keyword) {
    override fun getNote(): String = if (entity.vod_douban_score.isNullOrEmpty()) "" else "${entity.vod_douban_score}分"
}

/** A series: its episodes. */
class TvItem(viewModel: MyDiscoverResultViewModel, entity: VideoDetailEntity, type: String, keyword: String) :
    SearchResultItem(viewModel, entity, type, keyword) {
    override fun getNote(): String = episodes()
}

/** A variety show: its latest issue. */
class VarietyItem(viewModel: MyDiscoverResultViewModel, entity: VideoDetailEntity, type: String, keyword: String) :
    SearchResultItem(viewModel, entity, type, keyword) {
    override fun getNote(): String = entity.collection_new_title ?: ""
}

/** An animation: its episodes. */
class ComicItem(viewModel: MyDiscoverResultViewModel, entity: VideoDetailEntity, type: String, keyword: String) :
    SearchResultItem(viewModel, entity, type, keyword) {
    override fun getNote(): String = episodes()
}
