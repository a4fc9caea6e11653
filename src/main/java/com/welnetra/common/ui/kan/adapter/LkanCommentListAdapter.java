/*
 * Binds comment rows through the library base class, then wires each row's rl_filter view to open
 * a CommentPopupWindow for that row's CommentItem. The popup is anchored below the tapped view and
 * shifted 35 dp to the left. When the user picks an action, the popup closes and a
 * CommentFilterEvent carrying the item and the action code is posted on the shared EventBus. The
 * popupWindow field always refers to the most recently opened popup.
 */
package com.welnetra.common.ui.kan.adapter;

import a.c.nn.comment.CommentPopupWindow;
import app.core.lib.model.CommentItem;
import app.core.lib.event.CommentFilterEvent;
import app.core.lib.display.DensityUtils;
import app.core.lib.bus.EventBus;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.www.jiguang.R;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class LkanCommentListAdapter extends BindingRecyclerViewAdapter {
    public Context context;
    public CommentPopupWindow popupWindow;
    public LkanCommentListAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
    @Override
    public void onBindBinding(ViewDataBinding binding, int variables, int layoutRes, int position, Object viewModel) {
        // The base call runs first so the row's binding variables are set before the click wiring
        // is added.
        super.onBindBinding(binding, variables, layoutRes, position, viewModel);
        // Every row model must be a CommentItem; any other type throws ClassCastException here.
        CommentItem item = (CommentItem) viewModel;
        View cl_root = binding.getRoot().findViewById(R.id.rl_filter);
        // This runs on every bind, so a recycled row's listener is replaced with one tied to its
        // current item.
        cl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = new CommentPopupWindow(context, item);
                popupWindow.showAsDropDown(v, DensityUtils.dp(-35.0F), 0);
                popupWindow.setListener(new CommentPopupWindow.CommentActionListener() {
                    @Override
                    public void onActionSelected(CommentItem item, int action) {
                        popupWindow.dismiss();
                        // Here item is the callback's own parameter, which shadows the bound row's
                        // item.
                        EventBus.getInstance().post(new CommentFilterEvent(item, action));
                    }
                });
            }
        });
    }
}
