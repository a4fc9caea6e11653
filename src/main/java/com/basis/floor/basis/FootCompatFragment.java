package com.basis.floor.basis;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the app's tab and page fragments: inflates the layout through data binding,
 * creates the view model (createViewModel), binds it as the layout's variable, and runs the hooks
 * the fragments override once the view exists: initData, initFootData, initView, initLoading,
 * then the observers (initFootViewObservable, observeViewModel, observeFootViewModel,
 * observeData), then loadData.
 */
public abstract class FootCompatFragment<B extends ViewDataBinding, VM extends BaseFootViewModel> extends Fragment {
    private final int layoutId;
    private final int variableId;
    private final CompositeDisposable disposables = new CompositeDisposable();
    protected B binding;
    protected VM viewModel;

    public FootCompatFragment(int layoutId, int variableId) {
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The one the fragment's ViewModelStore keeps (a page whose view is made again gets it back, and
        // onCleared runs when the fragment goes); createViewModel runs only when the store has none.
        viewModel = (VM) new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> c) {
                return (T) createViewModel();
            }
        }).get(BaseFootViewModel.class);
        if (viewModel != null) {
            binding.setVariable(variableId, viewModel);
            viewModel.startActivityEvent.observe(getViewLifecycleOwner(), this::startActivity);
            viewModel.finishEvent.observe(getViewLifecycleOwner(), v -> requireActivity().finish());
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        initData();
        initFootData();
        initView();
        initLoading();
        initFootViewObservable();
        observeViewModel();
        observeFootViewModel();
        observeData();
        loadData();
    }

    /** The fragment's view model; by default the class of the second type argument, built with the Application. */
    @SuppressWarnings("unchecked")
    protected VM createViewModel() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type vm = ((ParameterizedType) type).getActualTypeArguments()[1];
        try {
            return ((Class<VM>) vm).getConstructor(Application.class).newInstance(requireActivity().getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void initData() {
    }

    protected void initFootData() {
    }

    protected void initView() {
    }

    protected void initLoading() {
    }

    protected void initFootViewObservable() {
    }

    protected void observeViewModel() {
    }

    protected void observeFootViewModel() {
    }

    protected void observeData() {
    }

    protected void loadData() {
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(requireContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }
}
