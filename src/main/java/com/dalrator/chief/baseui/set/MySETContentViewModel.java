/*
 * Holds the settings screen's state and turns its taps into one-shot events for the hosting
 * activity. Each row and dialog button is a BindingCommand whose action fires a SingleLiveEvent.
 * Rows send a valueless event through call. Each confirm dialog shares one Boolean event, true
 * from its confirm button and false from its cancel, so one observer handles both answers. The
 * cache-size text and login flag are observable fields that the layout binding reads.
 */
package com.dalrator.chief.baseui.set;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.basis.floor.basis.BaseFootViewModel;
import com.basis.floor.basisbus.event.SingleLiveEvent;

import a.c.nn.binding.BindingAction;
import app.core.lib.binding.BindingCommand;
import app.core.lib.config.AppConfig;

/**
 * The other version's settings page: the rows and the dialog buttons raise the events that
 * MySETContentActivity acts on (cache clearing, logout, account, teen-mode restart, statistics).
 */
public class MySETContentViewModel extends BaseFootViewModel {
    /**
     * Starts empty; the binding shows whatever text is set here later.
     */
    private final ObservableField<String> cacheSizeText = new ObservableField<>("");
    /**
     * Read once from the stored token when the view model is made, logged in meaning a non-empty
     * token; nothing in this class changes it afterwards.
     */
    private final ObservableBoolean isLogin = new ObservableBoolean(!AppConfig.getToken().isEmpty());

    private final SingleLiveEvent<Void> clearCacheEvent = new SingleLiveEvent<>();
    /** true: delete the cache; false: the confirm dialog was cancelled. */
    private final SingleLiveEvent<Boolean> confirmClearCacheEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> restartAppEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> logoutEvent = new SingleLiveEvent<>();
    /** true: log out; false: the logout dialog was cancelled. */
    private final SingleLiveEvent<Boolean> confirmLogoutEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> accountEvent = new SingleLiveEvent<>();
    /** true: restart now for the teen-mode change; false: later. */
    private final SingleLiveEvent<Boolean> qsnConfirmEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> statsClickEvent = new SingleLiveEvent<>();

    /**
     * The BindingAction cast fixes the target type of each lambda and method reference; call sends
     * null, which SingleLiveEvent still delivers once.
     */
    public final BindingCommand<Object> clearCacheCommand = new BindingCommand<>((BindingAction) clearCacheEvent::call);
    /**
     * Sets true even if the last value was already true; SingleLiveEvent re-arms its pending flag
     * on every setValue, so each press is delivered.
     */
    public final BindingCommand<Object> confirmClearCacheCommand = new BindingCommand<>((BindingAction) () -> confirmClearCacheEvent.setValue(true));
    public final BindingCommand<Object> cancelClearCacheCommand = new BindingCommand<>((BindingAction) () -> confirmClearCacheEvent.setValue(false));
    public final BindingCommand<Object> restartAppCommand = new BindingCommand<>((BindingAction) restartAppEvent::call);
    public final BindingCommand<Object> logoutCommand = new BindingCommand<>((BindingAction) logoutEvent::call);
    public final BindingCommand<Object> confirmLogoutCommand = new BindingCommand<>((BindingAction) () -> confirmLogoutEvent.setValue(true));
    public final BindingCommand<Object> cancelLogoutCommand = new BindingCommand<>((BindingAction) () -> confirmLogoutEvent.setValue(false));
    public final BindingCommand<Object> accountCommand = new BindingCommand<>((BindingAction) accountEvent::call);
    public final BindingCommand<Object> qsnConfirmCommand = new BindingCommand<>((BindingAction) () -> qsnConfirmEvent.setValue(true));
    public final BindingCommand<Object> qsnCancelCommand = new BindingCommand<>((BindingAction) () -> qsnConfirmEvent.setValue(false));
    public final BindingCommand<Object> statsClickCommand = new BindingCommand<>((BindingAction) statsClickEvent::call);

    /**
     * Takes only the Application, the constructor shape that FootCompatFragment's default
     * createViewModel looks up by reflection.
     */
    public MySETContentViewModel(Application application) {
        super(application);
    }

    /**
     * The getters hand out the fields themselves, so observers and the binding see the same
     * objects.
     */
    public ObservableField<String> getCacheSizeText() { return cacheSizeText; }
    public ObservableBoolean getIsLogin() { return isLogin; }
    public SingleLiveEvent<Void> getClearCacheEvent() { return clearCacheEvent; }
    public SingleLiveEvent<Boolean> getConfirmClearCacheEvent() { return confirmClearCacheEvent; }
    public SingleLiveEvent<Void> getRestartAppEvent() { return restartAppEvent; }
    public SingleLiveEvent<Void> getLogoutEvent() { return logoutEvent; }
    public SingleLiveEvent<Boolean> getConfirmLogoutEvent() { return confirmLogoutEvent; }
    public SingleLiveEvent<Void> getAccountEvent() { return accountEvent; }
    public SingleLiveEvent<Boolean> getQsnConfirmEvent() { return qsnConfirmEvent; }
    public SingleLiveEvent<Void> getStatsClickEvent() { return statsClickEvent; }
}
