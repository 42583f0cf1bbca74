/*
 * Binds one Model to the screen. The model is created in onCreate, loaded on the first start if it
 * has no data, scheduled and cancelled with resume and pause when it is a DelayedModel, and
 * detached on destroy. Each load event maps the model's state to one of the base state views, and
 * tapping the error view reloads.
 */
package com.evnonix.family.common.activity;

import android.os.Bundle;

import com.evnonix.family.common.model.DelayedModel;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.ModelListener;
import com.evnonix.family.common.model.ObservableModel;

public class BaseModelActivity extends BaseActivity implements ModelListener {
  private Model model;
  private boolean needsInitialLoad = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Any earlier model is detached before the new one is subscribed.
    Model model = createModel();
    detachModel();
    this.model = model;
    if (this.model != null) {
      this.model.addListener(this);
    }
    getStateLayout().getErrorView().setOnClickListener(v -> reload());
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (needsInitialLoad) {
      // Runs only on the first onStart; later starts never trigger a load here.
      if (model != null && !model.isLoading() && !model.hasData()) {
        model.load();
      }
      needsInitialLoad = false;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (model instanceof DelayedModel) {
      ((DelayedModel) model).scheduleLoad();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (model instanceof DelayedModel) {
      ((DelayedModel) model).cancelPending();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    detachModel();
  }

  @Override
  public void onModelLoadStarted(Model model) {
    updateStateView();
  }

  @Override
  public final void onModelLoaded(Model model) {
    updateStateView();
  }

  @Override
  public void onModelLoadFailed(Model model, Throwable throwable) {
    updateStateView();
    onError2(throwable);
  }

  public final Model getModel() {
    return model;
  }

  public void reload() {
    if (model != null) {
      model.load();
    }
  }

  /**
   * The default model always reports that it has data, so screens without their own model show
   * their content.
   */
  protected Model createModel() {
    return new ObservableModel() {
      @Override
      public final boolean hasData() {
        return true;   // 默认认为有数据
      }
    };
  }

  private void detachModel() {
    if (model != null) {
      model.removeListener(this);
      model.cancel();
    }
  }

  /**
   * Priority is data, then loading, then error, then empty: a model that reloads while it already
   * holds data keeps showing content.
   */
  private void updateStateView() {
    if (model.hasData()) {
      showContentView();
    } else if (model.isLoading()) {
      showLoadingView();
    } else if (model.getError() != null) {
      model.getError().printStackTrace();
      showErrorView();
    } else {
      showEmptyView();
    }
  }
}
