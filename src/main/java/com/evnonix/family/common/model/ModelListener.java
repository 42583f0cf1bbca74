/*
 * Callbacks a model fires when a load starts, fails or finishes.
 */
package com.evnonix.family.common.model;

public interface ModelListener {

    void onModelLoadStarted(Model model);

    void onModelLoadFailed(Model model, Throwable error);

    void onModelLoaded(Model model);
}
