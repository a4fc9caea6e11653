package com.basis.floor.basis;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.basis.floor.basisbus.event.SingleLiveEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the screens' view models: keeps their requests' disposables, and asks the hosting
 * screen (BaseFootCompatActivity / FootCompatFragment) to start pages, finish and show loading.
 */
public class BaseFootViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Requests the host observes: an Intent to start, a finish, the loading state. */
    public final SingleLiveEvent<Intent> startActivityEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> loadingEvent = new SingleLiveEvent<>();

    public BaseFootViewModel(@NonNull Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void showLoading() {
        loadingEvent.setValue(true);
    }

    public void dismissLoading() {
        loadingEvent.setValue(false);
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getApplication(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityEvent.setValue(intent);
    }

    public void finish() {
        finishEvent.call();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
