/*
 * Stores the given multiType on the inherited field at construction, for a ReflectRecordViewModel
 * list item.
 */
package app.reflect

import app.base.MultiItemViewModel
import com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectRecordViewModel

class ReflectRecordItem(viewModel: ReflectRecordViewModel,multiType:String) :
MultiItemViewModel<ReflectRecordViewModel>(viewModel) {
    init {
        this.multiType = multiType
    }
}
