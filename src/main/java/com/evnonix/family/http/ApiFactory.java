/*
 * Builds Retrofit service proxies for a given endpoint. Each call to create builds its own
 * RestAdapter. That adapter sends requests through a SignedClient, converts bodies with a
 * Gson-based converter, maps failures through ApiErrorHandler and passes requests through
 * ApiRequestInterceptor. Callers then obtain typed interfaces through getService.
 */
package com.evnonix.family.http;

import com.evnonix.family.common.api.ApiRequestInterceptor;
import com.evnonix.family.utils.JsonUtils;

import retrofit.RestAdapter;

public final class ApiFactory {

    private static final class RestServiceImpl implements ServiceLocator {
        private RestAdapter adapter;

        public RestServiceImpl(String endpoint) {
            adapter = new RestAdapter.Builder().setClient(new SignedClient())
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setConverter(new ApiIssueGsonConverter(JsonUtils.EXCLUDING_GSON))
                    .setErrorHandler(new ApiErrorHandler())
                    .setRequestInterceptor(new ApiRequestInterceptor())
                    .build();
        }

        @Override
        public final <T> T getService(Class<T> clazz) {
            // Proxies obtained from one locator share this adapter, so they share its client,
            // converter, error handler and interceptor.
            return adapter.create(clazz);
        }
    }

    public static ServiceLocator create(String endpoint) {
        return new RestServiceImpl(endpoint);
    }

}
