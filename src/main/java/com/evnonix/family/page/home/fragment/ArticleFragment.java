/*
 * Shows a paged article list with pull-to-refresh and opens a tapped article in a web detail
 * screen. ArticleRequestModel fetches each page through ArticleApi and returns its articles. After
 * every loaded page, the model's full item list is written to the ArticleResponse in ConfigCache.
 * When loading fails, shouldSkipError fills the adapter from that cached copy instead. The
 * fragment registers on the app's event bus in onViewCreated and unregisters in onDestroyView, and
 * onVisible scrolls to the top and refreshes.
 */
package com.evnonix.family.page.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.adapter.BaseArticleListAdapter;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.cache.ConfigCache;
import com.evnonix.family.common.fragment.BaseListFragment;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.log.EventLog;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.page.home.ShowCallback;
import com.evnonix.family.page.home.VisibleCallback;

import java.util.List;

import rx.Observable;

public class ArticleFragment extends BaseListFragment implements VisibleCallback, ShowCallback {

    @Bind(R.id.ContentContainer)
    ViewGroup mContentContainer;

    Bus bus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        ButterKnife.bind(this, view);
        // The loading controller needs the bound container, so this must come after
        // ButterKnife.bind; before that call mContentContainer is still null.
        getLoadingController().setContainer(mContentContainer);
        getLoadingController().setEmptyText("暂无文章");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bus = AppComponents.getInstance().getBus();
        // Registration here is paired with the unregister in onDestroyView; the two must stay in
        // these two callbacks so each view lifetime registers exactly once.
        bus.register(this);
        getListView().setPullLoadEnable(true);
        getListView().setPullRefreshEnable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        bus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new BaseArticleListAdapter(getBaseActivity());
    }

    @Override
    protected final Model createModel() {
        return new ArticleRequestModel();
    }

    @Override
    protected final void onItemSelected(Object object) {
        // The cast holds because ArticleRequestModel's parsePage returns only ArticleDetail lists,
        // so every list item is an ArticleDetail.
        ArticleDetail detail = (ArticleDetail) object;
        WebDetailActivity.launch(getBaseActivity(), detail.sn, detail.link);
    }

    @Override
    public final void onVisible() {
        getListView().smoothScrollToPosition(0);
        getListView().refresh();
    }

    @Override
    public final void onShow() {
        // The page name and postLoad run on a later pass of this thread's looper, about one
        // millisecond after onShow returns, not inside the call itself.
        new Handler().postDelayed(() -> {
            getBaseActivity().setPageName("首页");
            getBaseActivity().postLoad();
        }, 1);
    }

    @Override
    public final void onModelLoadStarted(Model model) {
        // Starts the activity-level loading indicator before the base class begins its own load
        // handling; onModelDidLoadPage stops it again.
        startActivityLoading();
        super.onModelLoadStarted(model);
    }

    @Override
    public void onModelDidLoadPage(int page, List items, boolean isMore) {
        super.onModelDidLoadPage(page, items, isMore);
        stopActivityLoading();

        // Logs a load-duration event whose value is taken from getActivityScale.
        EventLog.log(getBaseActivity().createEvent("加载时长").addParam("秒数", getActivityScale()));

        // Overwrites the cached response's articles with the model's whole item list, not just
        // this page, so the cache mirrors everything the list shows.
        ArticleApi.ArticleResponse response = ConfigCache.defaultConfig(ArticleApi.ArticleResponse.class);
        response.articles = ((PageRequestModel) getModel()).getItems();
        ConfigCache.save(response);
    }

    @Override
    protected final boolean shouldSkipError() {
        // On a load error this shows the cached article list, clears the loading state and reports
        // true to the base class.
        ArticleApi.ArticleResponse response = ConfigCache.defaultConfig(ArticleApi.ArticleResponse.class);
        getListAdapter().setItems(response.articles);
        clearLoading();
        return true;
    }

    final class ArticleRequestModel extends PageRequestModel<ArticleDetail> {

        public ArticleRequestModel() {
            super((byte) 0);
        }

        @Override
        protected final Observable createPageObservable(int index, int maxId) {
            return AppComponents.getInstance().getHttpClient().getService(ArticleApi.class).getArticles(index, maxId);
        }

        @Override
        protected final List<ArticleDetail> parsePage(Object data) {
            // data is the value emitted by the getArticles observable; its articles list is
            // returned as it stands, even if it is null.
            ArticleApi.ArticleResponse response = (ArticleApi.ArticleResponse) data;
            return response.articles;
        }
    }

}
