/*
 * Shows the user's collected articles as a list with pull-to-refresh and load-more. The
 * BaseListViewActivity base pairs the ArticleListAdapter from createAdapter with the
 * CollectListModel from createModel, which fetches each page through UserApi.getCollectList, takes
 * the articles from the ArticleResponse and reports whether another page exists. Tapping an item
 * either opens it in WebDetailActivity or, for status 1, shows an offline toast.
 */
package com.evnonix.family.page.mine.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.family.R;
import com.evnonix.family.api.ArticleApi;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.page.mine.adapter.ArticleListAdapter;
import com.evnonix.family.utils.ToastUtil;

import java.util.List;

public class CollectArticleListActivity extends BaseListViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "收藏");
        setContentView(R.layout.activity_user_collect);
        ButterKnife.bind(this);
        // Text the state layout shows when the collection list has no articles.
        getStateLayout().setEmptyText("暂无收藏");
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
    }


    @Override
    protected final void onListItemClick(View view, int position, Object item) {
        super.onListItemClick(view, position, item);
        // Items with status 1 are reported as offline and not opened; any other status opens the
        // article by its sn and link.
        if (((ArticleDetail) item).status == 1)
            ToastUtil.show(this, "作品已下线");
        else {
            ArticleDetail article = (ArticleDetail) item;
            WebDetailActivity.launch(this, article.sn, article.link);
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new ArticleListAdapter(this);//自定义适配器
    }

    @Override
    protected final com.evnonix.family.common.model.Model createModel() {
        return new CollectListModel();
    }

    private final class CollectListModel extends PageRequestModel<ArticleDetail> {

        @Override
        protected final rx.Observable createPageObservable(int page, int size) {
            return AppComponents.getInstance().getHttpClient().getService(UserApi.class)
                    .getCollectList(page, size);
        }

        @Override
        protected final List<ArticleDetail> parsePage(Object object) {
            // The raw page object is cast to ArticleApi.ArticleResponse, so a different response
            // type would throw ClassCastException.
            return ((ArticleApi.ArticleResponse) object).articles;
        }

        @Override
        protected final boolean hasMorePages(Object object, List page) {
            // Loading continues only while the response's has_more equals 1; any other value ends
            // paging.
            return ((ArticleApi.ArticleResponse) object).page.has_more == 1;
        }
    }
}
