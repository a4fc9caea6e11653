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
    public B binding;
    public VM viewModel;

    public BaseFootCompatActivity(int layoutId, int variableId) {
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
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
        initListener();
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

    /** Styles the status bar before the layout is set; the app keeps the theme's. */
    protected void initStatusBar() {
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

    /** Loads the screen's data again; runs first on every resume. */
    protected void reloadData() {
    }

    /**
     * Sends the form a screen holds once it is on top again; screens with a form to send override
     * it, the base has none.
     */
    protected void submitLogin() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initFootViewObservable() {
    }

    /** Runs on every resume, after onResumeCheck. */
    protected void onPageResume() {
    }

    /** Runs on a back press; the screen is left unless the hook has already finished it. */
    protected void onPageBack() {
    }

    @Override
    public void onBackPressed() {
        onPageBack();
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    protected void initViewObservable() {
    }

    protected void prepareStartup() {
    }

    protected void onResumeCheck() {
    }

    protected void releaseResources() {
    }

    /** Runs with releaseResources, when the last screen of the app is destroyed. */
    protected void onDestroyCleanup() {
    }

    /** Runs on every start of the screen. */
    protected void onActivityStarted() {
    }

    /** Runs on every stop of the screen. */
    protected void onActivityStopped() {
    }

    /** Called by a screen that finds itself the top one when it stops; nothing to do by default. */
    protected void onTopActivityStopped() {
    }

    /** Runs on every resume, after onResumeCheck. */
    protected void onTopActivityCheck() {
    }

    /** Called by a screen that finds itself the top one on resume; nothing to do by default. */
    protected void finishAdCheck() {
    }

    /** Whether the screen is finishing or gone, so that it must not navigate any more. */
    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /** Runs when the app goes to the background: no screen of it is started any more (after onStop). */
    protected void onAppBackground() {
    }

    private static int startedScreens;

    @Override
    protected void onStart() {
        super.onStart();
        onActivityStarted();
        startedScreens++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        onActivityStopped();
        startedScreens--;
        if (startedScreens <= 0 && !isChangingConfigurations()) {
            startedScreens = 0;
            // After the screen's own onStop work, and only if no screen started meanwhile.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (startedScreens == 0) {
                    onAppBackground();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
        onResumeCheck();
        onTopActivityCheck();
        onPageResume();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        ActivityStack stack = ActivityStack.getInstance();
        boolean last = stack == null || stack.size() <= 1;
        super.onDestroy();
        if (last && isFinishing()) {
            releaseResources();
            onDestroyCleanup();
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

    /** Starts a screen for its result under request code 1, the code the screens read back. */
    public void startActivityForResult(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 1);
    }

    /** Asks for the permissions the app needs; it needs none at run time. */
    public void checkPermissions() {
    }
}
