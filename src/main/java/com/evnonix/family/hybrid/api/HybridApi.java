/*
 * Retrofit interface that fetches the list of resource packages for an OS name and app version,
 * delivered as an Rx Observable.
 */
package com.evnonix.family.hybrid.api;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface HybridApi {
    @GET("/v3/misc/resource")
    Observable<PackageInfoListResponse> queryPackageList(
            @Query("system") String os,
            @Query("version") String version
    );

    /**
     * Gson target; packageList stays null if the response omits it.
     */
    public class PackageInfoListResponse {
        public List<PackageInfo> packageList;
    }
}
