/*
 * Binding-library recycler adapter over arbitrary items, adding no behaviour to its base.
 */
package com.welnetra.common.ui.xz.ising;

import androidx.annotation.Keep;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

@Keep
public final class MyIsKanDownloadingAdapter extends BindingRecyclerViewAdapter<Object> {
}
