/*
 * Pages VideoDetail lists for three feeds through PageRequestModel hooks. createPageObservable
 * picks the request by requestType, parsePage pulls the video list out of the response, and
 * hasMorePages reads its paging block. For MYLIST, the first page also fetches a user detail and
 * stores it in userDetail. Any StatusVideoResponse reports its status to statusListener.
 */
package com.evnonix.family.page.video.view;

import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.PageCommonResult;
import com.evnonix.family.model.VideoDetail;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public final class VideoPageRequestModel extends PageRequestModel<VideoDetail> {
    /**
     * Filled as a side effect of loading MYLIST page 1; it stays null for the other request types
     * and until that page arrives.
     */
    public UserDetail userDetail;
    private String userId;
    private RequestType requestType;
    public static enum RequestType{
        FOLLOWLIST,RECOMMANDLIST,MYLIST
    }
    public VideoPageRequestModel(RequestType pRequestType) {
        super((byte) 0);
        requestType=pRequestType;
        // userId "0" makes the first MYLIST page call getUserDetail instead of
        // getOtherDetail(userId); the video list itself is still requested with "0".
        userId="0";
    }
    public VideoPageRequestModel(RequestType pRequestType,String pName) {
        super((byte) 0);
        userId=pName;
        requestType=pRequestType;
    }
    @Override
    protected final Observable createPageObservable(int page, int size) {
        Observable obs=null;
        if(requestType == RequestType.FOLLOWLIST) {
            // The follow and recommend feeds call the same endpoint and differ only in its first
            // argument.
            obs = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).getVideoFollowList(1, 0, page, size);
        }else if(requestType == RequestType.RECOMMANDLIST){
            obs = AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).getVideoFollowList(2, 0, page, size);
        }else if(requestType == RequestType.MYLIST){
            if(page == 1) {
                Observable videoListObserable = AppComponents.getInstance().getHttpClient().getService(UserApi.class).getVideoList(userId, page, size);
                Observable userInfoObserable =
                        "0".equals(userId) ?
                                AppComponents.getInstance().getHttpClient().getService(UserApi.class).getUserDetail()
                                :
                                AppComponents.getInstance().getHttpClient().getService(UserApi.class).getOtherDetail(userId);
                // zip waits for both requests and emits the list response, storing the user detail
                // on the way, so userDetail is set before that page is parsed. If either request
                // fails, the page fails. Later pages skip the user detail call.
                obs = Observable.zip(userInfoObserable, videoListObserable, new Func2<UserDetail, ArticleApi.FollowVideoResponse, ArticleApi.FollowVideoResponse>() {
                    @Override
                    public ArticleApi.FollowVideoResponse call(UserDetail userDetail, ArticleApi.FollowVideoResponse invitations) {
                        VideoPageRequestModel.this.userDetail=userDetail;
                        return invitations;
                    }
                });
            }else{
                obs=AppComponents.getInstance().getHttpClient().getService(UserApi.class).getVideoList(userId, page, size);
            }
        }
        return obs;
    }

    /**
     * Optional callback that, when set, receives the status of every StatusVideoResponse page, not
     * just the first.
     */
    public IVideoStatus statusListener;

    @Override
    protected final List<VideoDetail> parsePage(Object response) {
        List<VideoDetail> videos=null;
        if (response instanceof ArticleApi.StatusVideoResponse) {
            ArticleApi.StatusVideoResponse videoResponse = (ArticleApi.StatusVideoResponse) response;
            if(statusListener!=null) statusListener.onStatus(videoResponse.status);
            videos = videoResponse.videos;
        } else {
            // Any other response is treated as a FollowVideoResponse; a response of a different
            // type makes this cast throw.
            ArticleApi.FollowVideoResponse videoResponse = (ArticleApi.FollowVideoResponse) response;
            videos = videoResponse.videos;
        }
        return videos;
    }

    @Override
    protected final boolean hasMorePages(Object response, List allResults) {
        // has_more must be exactly 1 for another page to load, and a missing page block ends
        // paging; for example, has_more 0 gives false.
        PageCommonResult result = (PageCommonResult) response;
        return result.page == null ? false : result.page.has_more == 1;
    }
    public interface IVideoStatus{
        void onStatus(int status);
    }
}
