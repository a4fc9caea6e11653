package com.welnetra.common.basis.init;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import com.basis.floor.basis.BaseFootViewModel;
import app.core.lib.stack.ActivityStack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The base of the app's screens: inflates the layout through data binding, creates the view
 * model (createViewModel), binds it as the layout's variable, and runs the hooks the screens
 * override in this order: initData, initView, initFootViewObservable, initViewObservable,
 * prepareStartup; onResumeCheck on every resume. releaseResources runs when the last screen of
 * the app is destroyed.
 */
public abstract class BaseFootCompatActivity<B extends ViewDataBinding, VM extends BaseFootViewModel>
        extends AppCompatActivity {
    private final int layoutId;
    private final int variableId;
    private final CompositeDisposable disposables = new CompositeDisposable();
    protected B binding;
    protected VM viewModel;

    public BaseFootCompatActivity(int layoutId, int variableId) {
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        binding = DataBindingUtil.setContentView(this, layoutId);
        viewModel = createViewModel();
        if (binding != null) {
            binding.setVariable(variableId, viewModel);
            binding.setLifecycleOwner(this);
        }
        if (viewModel != null) {
            // Kept in the screen's ViewModelStore, so that onCleared runs when the screen goes.
            final VM created = viewModel;
            new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @SuppressWarnings("unchecked")
                @Override
                public <T extends ViewModel> T create(Class<T> c) {
                    return (T) created;
                }
            }).get(created.getClass());
            viewModel.startActivityEvent.observe(this, this::startActivity);
            viewModel.finishEvent.observe(this, v -> finish());
        }
        parseIntent();
        initData();
        initView();
        initFootViewObservable();
        initViewObservable();
        prepareStartup();
        initLoad();
    }

    /** The screen's view model; by default the class of the second type argument, built with the Application. */
    @SuppressWarnings("unchecked")
    protected VM createViewModel() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type vm = ((ParameterizedType) type).getActualTypeArguments()[1];
        try {
            return ((Class<VM>) vm).getConstructor(Application.class).newInstance(getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the starting intent's extras; runs once the binding and view model exist. */
    protected void parseIntent() {
    }

    /** Starts what the screen loads once it is set up; runs last in onCreate. */
    protected void initLoad() {
    }

    /** Loads the screen's ad slot; the screens with one override it. */
    protected void loadAd() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initFootViewObservable() {
    }

    protected void initViewObservable() {
    }

    protected void prepareStartup() {
    }

    protected void onResumeCheck() {
    }

    protected void releaseResources() {
    }

    /** Styles the status bar before the layout is set; the app keeps the theme's. */
    protected void initStatusBar() {
    }

    /** Loads the screen's data again; runs on every resume. */
    protected void reloadData() {
    }

    /** Runs on every resume, after reloadData. */
    protected void onPageResume() {
    }

    /** Runs when the user presses back, before the screen closes. */
    protected void onPageBack() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
        onPageResume();
        onResumeCheck();
    }

    @Override
    public void onBackPressed() {
        onPageBack();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        ActivityStack stack = ActivityStack.getInstance();
        boolean last = stack == null || stack.size() <= 1;
        super.onDestroy();
        if (last && isFinishing()) {
            releaseResources();
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Sends the form a screen holds once it is on top again; screens with a form to send override
     * it, the base has none.
     */
    protected void submitLogin() {
    }

    /** Asks for the permissions the app needs; it needs none at run time. */
    public void checkPermissions() {
    }
}
