/*
 * Binds the feedback form to a ReflectViewModel in both directions. executeBindings pushes six
 * watched observables into the views, and a TextWatcher on the content EditText writes each edit
 * back into the view model's content field. The three id views sit at slots 8-10 of an eleven-slot
 * array, and seven tagged views at slots 1-7 are kept as the mboundView fields. setViewModel,
 * invalidateAll and onFieldChange only set dirty bits and request a rebind; executeBindings clears
 * them, registers the six fields under ids 0-5 and rewrites every bound view.
 */
package com.welnetra.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ui.viewadapter.ClickBindingAdapter;
import cn.www.jiguang.BR;
import cn.www.jiguang.R;

/** Binds activity_reflect: texts, visibility and clicks from the view model; a change of a watched field rebinds. */
public class ActivityReflectBindingImpl extends ActivityReflectBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id views take slots 8-10, after the seven tagged views at 1-7, so the size 11 passed
        // to mapBindings covers slot 10.
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.add_image, 9);
        sViewsWithIds.put(R.id.image_preview, 10);
    }

    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.view.View mboundView6;
    @NonNull
    private final android.view.View mboundView7;

    public ActivityReflectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityReflectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (android.widget.EditText) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
        // Once a view is held in its field, the tag that located it in mapBindings is cleared.
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        // Every edit writes the whole text into getContent(); once that field is registered at
        // slot 0, the write marks the binding dirty. With no view model the edit is not stored
        // anywhere.
        this.content.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.getContent().set(s.toString());
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the view model bit and drops any field bits; executeBindings rebinds
                // everything whichever bits are set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.viewModel == variableId) {
            // Goes through setViewModel so that storing the model and requesting the rebind happen
            // in one place.
            setViewModel((com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Each watched field gets its own bit above the view model bit. For example,
            // localFieldId 3 (editLabel) sets 0x2 << 3 = 0x10. The next pass still rebinds all
            // views regardless of which bit is set.
            mDirtyFlags |= 0x2L << localFieldId;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.welnetra.common.ui.oneself.reflect.viewmodel.ReflectViewModel vm = mViewModel;
        // With no view model nothing is written, so every view keeps what it showed last.
        if (vm != null) {
            updateRegistration(0, vm.getContent());
            updateRegistration(1, vm.getImageShown());
            updateRegistration(2, vm.rightText);
            updateRegistration(3, vm.editLabel);
            updateRegistration(4, vm.rightVisible);
            updateRegistration(5, vm.getCountText());
            // Writing the same text back would fire the TextWatcher again and send the edit round
            // through the view model once more. Comparing first means only text changed on the
            // model side reaches the field.
            if (!BindingValues.text(vm.getContent()).toString().equals(this.content.getText().toString())) {
                TextViewBindingAdapter.setText(this.content, BindingValues.text(vm.getContent()));
            }
            // addImage and imagePreview are opposites: when an image is shown, the add view hides
            // and the preview shows. mboundView6 below shows and hides together with the preview.
            this.addImage.setVisibility(BindingValues.truth(vm.getImageShown()) ? View.GONE : View.VISIBLE);
            this.imagePreview.setVisibility(BindingValues.truth(vm.getImageShown()) ? View.VISIBLE : View.GONE);
            ClickBindingAdapter.onClickCommand(mboundView1, vm.backClick, false);
            TextViewBindingAdapter.setText(mboundView2, BindingValues.text(vm.rightText));
            TextViewBindingAdapter.setText(mboundView3, BindingValues.text(vm.editLabel));
            // mboundView3 carries the edit label, its visibility and the right-hand click command,
            // while mboundView2 only shows rightText.
            mboundView3.setVisibility(BindingValues.truth(vm.rightVisible) ? View.VISIBLE : View.GONE);
            ClickBindingAdapter.onClickCommand(mboundView3, vm.rightClick, false);
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(mboundView4, vm.getItemBinding(), vm.getItemList(), null, null, null, null);
            TextViewBindingAdapter.setText(mboundView5, BindingValues.text(vm.getCountText()));
            mboundView6.setVisibility(BindingValues.truth(vm.getImageShown()) ? View.VISIBLE : View.GONE);
            ClickBindingAdapter.onClickCommand(mboundView6, vm.getClearImageCommand(), false);
            // mboundView7 only gets a click command, so its visibility is never changed here.
            ClickBindingAdapter.onClickCommand(mboundView7, vm.getSubmitCommand(), false);
        }
    }
    // dirty flags: 0x1 view model, 0x2 << n the n-th watched field
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
