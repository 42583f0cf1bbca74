/*
 * Fetches the full tag list from /tag/list with no arguments; each entry arrives as a Category in
 * the list field.
 */
package com.evnonix.family.api;

import com.evnonix.family.model.Category;
import com.evnonix.family.model.CommonResult;

import java.io.Serializable;
import java.util.List;

import retrofit.http.POST;

import rx.Observable;

public interface TagApi {
    @POST("/tag/list")
    Observable<TagResponse> getTags();

    class TagResponse extends CommonResult implements Serializable {
        public List<Category> list;
    }

}
