/*
 * Lists articles page by page from UserApi.getArticleList, with both pull-to-refresh and
 * pull-to-load enabled. ArticleListModel fetches each page, takes the articles from the
 * ArticleResponse, and decides from the response's paging flag whether more pages exist.
 * ArticleListAdapter renders the rows. Tapping a row either opens the article in WebDetailActivity
 * or, when its status is 1, only shows a toast.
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
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.model.ArticleDetail;
import com.evnonix.family.page.article.activity.WebDetailActivity;
import com.evnonix.family.page.mine.adapter.ArticleListAdapter;
import com.evnonix.family.utils.ToastUtil;

import java.util.List;

import rx.Observable;

public class ArticleListActivity extends BaseListViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbar(ToolbarStyle.RETURN_TITLE, "作品");
        this.setContentView(R.layout.activity_common_list);

        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无作品");

        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
    }

    @Override
    protected final void onListItemClick(View v, int index, Object itemData) {
        super.onListItemClick(v, index, itemData);
        // Status 1 blocks opening: the toast is shown and nothing is launched. Any other status
        // opens WebDetailActivity with the article's sn and link.
        if (((ArticleDetail) itemData).status == 1) {
            ToastUtil.show(this, "作品已下线");
        } else {
            WebDetailActivity.launch(this, ((ArticleDetail) itemData).sn, ((ArticleDetail) itemData).link);
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new ArticleListAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new ArticleListModel();
    }

    private final class ArticleListModel extends PageRequestModel<ArticleDetail> {
        @Override
        protected final Observable createPageObservable(int page, int size) {
            return AppComponents.getInstance().getHttpClient().getService(UserApi.class).getArticleList(page, size);
        }

        @Override
        protected final List<ArticleDetail> parsePage(Object response) {
            // The cast assumes getArticleList emits ArticleApi.ArticleResponse objects.
            ArticleApi.ArticleResponse result = (ArticleApi.ArticleResponse) response;
            return result.articles;
        }


        /**
         * Paging continues only while page.has_more is exactly 1; a value of 0, for example, ends
         * the list after this page. The list of items passed in is not consulted.
         */
        @Override
        protected final boolean hasMorePages(Object response, List data) {
            ArticleApi.ArticleResponse res = (ArticleApi.ArticleResponse) response;
            return res.page.has_more == 1;
        }
    }
}
