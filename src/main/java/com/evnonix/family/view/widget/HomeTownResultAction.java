/*
 * Rx success callback for the city list request that HomeTownProvider starts. It casts the emitted
 * value to SysApi.HomeTownResult and hands it, with the captured provider, to onCityListLoaded to
 * be stored and cached.
 */
package com.evnonix.family.view.widget;

import com.evnonix.family.api.SysApi;

import rx.functions.Action1;

final class HomeTownResultAction implements Action1 {

    private final HomeTownProvider provider;

    private HomeTownResultAction(HomeTownProvider provider) {
        this.provider = provider;
    }

    public static Action1 create(HomeTownProvider provider) {
        return new HomeTownResultAction(provider);
    }

    @Override
    public final void call(Object o) {
        HomeTownProvider.onCityListLoaded(this.provider, (SysApi.HomeTownResult) o);
    }
}
