/*
 * Stand-in for a member of the list-adapter library (bindingcollectionadapter2, served at 4.0.0)
 * that the home rows' bindings (ItemMuLuContentNewBindingImpl, ItemMuLuContentNoTitleBindingImpl)
 * call under this name: it hands on to the library's RecyclerView binding adapter, which takes the
 * same seven arguments.
 */
package me.tatarka.bindingcollectionadapter2;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class u16f1u16f1u16f1 {
    public static <T> void ᛱᛱᛱ(RecyclerView recyclerView, ItemBinding<? super T> itemBinding, List<T> items,
            BindingRecyclerViewAdapter<T> adapter, BindingRecyclerViewAdapter.ItemIds<? super T> itemIds,
            BindingRecyclerViewAdapter.ViewHolderFactory viewHolderFactory, AsyncDifferConfig<T> diffConfig) {
        BindingRecyclerViewAdapters.setAdapter(recyclerView, itemBinding, items, adapter, itemIds, viewHolderFactory, diffConfig);
    }
}
