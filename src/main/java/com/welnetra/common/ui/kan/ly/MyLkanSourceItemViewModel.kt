package com.welnetra.common.ui.kan.ly

import app.base.ItemViewModel
import com.welnetra.common.data.entry.vd.VideoDetailEntity

/** A video of the uploader's list (item_lkan_my_source): its poster and name. */
class MyLkanSourceItemViewModel(viewModel: MyLkanSourceViewModel, val entity: VideoDetailEntity) :
    ItemViewModel<MyLkanSourceViewModel>(viewModel)
