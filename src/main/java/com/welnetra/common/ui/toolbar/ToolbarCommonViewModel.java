/*
 * Bindable toolbar state for screens: observable title, right-button text, edit label and
 * visibility flags that layouts read, plus two click commands routed to overridable handlers. The
 * back command calls onBackClick, which finishes the screen. The right command calls onRightClick,
 * which does nothing here.
 */
package com.welnetra.common.ui.toolbar;

import app.core.lib.binding.BindingCommand;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.basis.floor.basis.BaseFootViewModel;

public class ToolbarCommonViewModel extends BaseFootViewModel {

    public ObservableField<String> titleText = new ObservableField<>("");
    public ObservableField<String> rightText = new ObservableField<>("");

    public ObservableField<String> editLabel = new ObservableField<>("编辑");
    public ObservableBoolean rightVisible = new ObservableBoolean(false);

    public ObservableBoolean backVisible = new ObservableBoolean(true);

    public BindingCommand backClick = new BindingCommand<>(this::onBackClick);

    public BindingCommand rightClick = new BindingCommand<>(this::onRightClick);

    public ToolbarCommonViewModel selfModel = this;
    public ToolbarCommonViewModel(@NonNull Application application) {
        super(application);
    }

    public void onBackClick() {
        finish();
    }

    /**
     * Empty hook reached through rightClick; a subclass overrides it to give the right toolbar
     * button an action.
     */
    public void onRightClick(){

    }

}
