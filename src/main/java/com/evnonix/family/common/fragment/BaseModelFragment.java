/*
 * Fragment that owns a Model and mirrors its state in the state view manager. The model is created
 * lazily by getModel from createModel, registered with this fragment as listener, and loaded only
 * if it is neither loading nor holding data. Each start, success or failure runs refreshView,
 * which picks one view state, and a click on the error view reloads. onDestroy detaches and
 * cancels the model.
 */
package com.evnonix.family.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.ModelListener;

public class BaseModelFragment extends BaseFragment implements ModelListener {
    public Model model;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the error view reloads through reloadData, so subclass overrides of reloadData
        // apply.
        getLoadingController().getErrorView().setOnClickListener(ReloadClickListener.create(this));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Creates the model on the first start, which also triggers its first load.
        getModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseModel();
    }

    @Override
    public void onModelLoadStarted(Model model) {
        refreshView();
    }

    @Override
    public void onModelLoaded(Model model) {
        refreshView();
    }

    @Override
    public void onModelLoadFailed(Model model, Throwable throwable) {
        if (!shouldSkipError()) {
            refreshView();
            showError(throwable);
        }
    }

    protected boolean shouldSkipError() {
        return false;
    }

    public final Model getModel() {
        if (model == null) {
            setModel(createModel());
        }
        return model;
    }

    public final void setModel(Model m) {
        // The previous model is detached and cancelled before the new one is attached.
        releaseModel();
        model = m;
        if (model != null) {
            model.addListener(this);
            boolean isLoading = m.isLoading();
            boolean isHasData = m.hasData();
            if (!isLoading && !isHasData) {
                m.load();
            }
        }
    }

    public void reloadData() {
        if (model != null) {
            model.load();
        }
    }

    protected Model createModel() {
        return null;
    }

    private void releaseModel() {
        if (model != null) {
            model.removeListener(this);
            model.cancel();
        }
    }

    private void refreshView() {
        // Order matters: loading wins over an error, an error over data, and only a model with
        // none of these shows the empty view.
        if (getModel().isLoading()) {
            hideLoading();
        } else if (getModel().getError() != null) {
            cancelLoading();
        } else if (getModel().hasData()) {
            clearLoading();
        } else {
            showLoading();
        }
    }
}
