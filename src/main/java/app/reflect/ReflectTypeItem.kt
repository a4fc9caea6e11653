/*
 * Represents one option in a single-choice type list. It starts checked according to its entry's
 * flag and shares the siblings list with every other option.
 */
package app.reflect

import app.base.ItemViewModel
import app.core.lib.binding.BindingCommand

import androidx.databinding.ObservableField
import androidx.databinding.ObservableList

import com.welnetra.common.data.entry.oneself.reflect.ReflectTypeEntry
import com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel

class ReflectTypeItem(viewModel: ReflectViewModel,entry: ReflectTypeEntry,items:ObservableList<ReflectTypeItem>,index:Int) :
    ItemViewModel<ReflectViewModel>(viewModel) {
    /**
     * Must equal this item's position in siblings, because clickCommand skips the sibling at that
     * index rather than comparing identity.
     */
    private val index = index
    var checked: ObservableField<Boolean> = ObservableField(false)
    private val reflectViewModel = viewModel
    private val siblings:ObservableList<ReflectTypeItem> = items
    val typeEntry = entry
    init {
        checked.set(typeEntry.flag)
    }

    // Single choice: checking this item unchecks all the others
    val clickCommand = BindingCommand<Any> {
        // Clicking an already checked item does nothing, so the choice can move to another option
        // but never be cleared.
        if(!checked.get()!!){
            checked.set(true)
            for (i in 0 until siblings.size){
                if(i != index){
                    siblings[i].checked.set(false)
                }

            }
        }
    }
}
