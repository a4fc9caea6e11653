/*
 * Recycler adapter with no members of its own; it keeps the library's default binding behaviour.
 */
package com.welnetra.common.ui.choose;

import androidx.annotation.Keep;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

@Keep
public final class ChooseChannelAdapter extends BindingRecyclerViewAdapter<Object> {
}
