/*
 * Shows the locally saved drafts. DraftPageModel reads every draft from DraftManager instead of
 * the network, and MyViewPageListAdapter renders each draft in a ListViewDraftItem. The activity
 * stays registered on the app bus from onCreate to onDestroy. A DeleteDraftEvent removes the
 * matching draft from the loaded items, and a DraftChangedEvent reloads the whole list.
 */
package com.evnonix.family.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.family.R;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.common.activity.BaseListViewActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.common.adapter.BaseListAdapter;
import com.evnonix.family.common.adapter.PageListAdapter;
import com.evnonix.family.common.model.Model;
import com.evnonix.family.common.model.PageRequestModel;
import com.evnonix.family.event.DeleteDraftEvent;
import com.evnonix.family.event.DraftChangedEvent;
import com.evnonix.family.model.Draft;
import com.evnonix.family.page.home.VideoScrollListener;
import com.evnonix.family.utils.DraftManager;
import com.evnonix.family.view.widget.ListViewDraftItem;

import java.util.List;

import rx.Observable;

public class MyDraftListActivity extends BaseListViewActivity {


    public static void launch(final Context context) {
        final Intent intent = new Intent(context, MyDraftListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "草稿");
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        getStateLayout().setEmptyText("暂无草稿");
        // With pull-to-refresh off, the bus handlers below are what reload the list after a draft
        // is deleted or changed.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
        getListView().setHeaderDividersEnabled(false);
        getListView().setOnScrollListener(new VideoScrollListener());
        AppComponents.getInstance().getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    private final class DraftPageModel extends PageRequestModel<Draft> {

        // Drafts are read from local storage in parsePage
        @Override
        protected final Observable createPageObservable(final int page, final int count) {
            // The emitted values are never read, since parsePage ignores its argument; the
            // observable only serves as the trigger for the base model's load.
            return Observable.just(1, 2);
        }

        @Override
        protected final List<Draft> parsePage(final Object data) {
            // Every call returns the full draft list from DraftManager, whatever page was asked
            // for.
            return DraftManager.getInstance().load().getDrafts();
        }
    }

    @Subscribe
    public void onDraftDelete(DeleteDraftEvent event) {
        if (event != null) {
            DraftPageModel pageModel = (DraftPageModel) getModel();
            List<Draft> drafts = pageModel.getItems();
            for (Draft draft : drafts) {
                // The match is by reference, so only the very Draft object carried by the event is
                // removed, and an equal but distinct copy stays in place. The loop stops at the
                // first match, right after the list has been changed.
                if (draft == event.mDraft) {
                    pageModel.removeItem(draft);
                    getListAdapter().notifyDataSetChanged();
                    break;
                }
            }

            // Once the last draft is removed, the model is loaded again with load.
            if (pageModel.getItems().size() == 0) {
                pageModel.load();
            }
        }

    }

    @Subscribe
    public void onDraftChanged(DraftChangedEvent event) {
        DraftPageModel pageModel = (DraftPageModel) getModel();
        // Any change reloads all drafts from DraftManager rather than patching single rows.
        pageModel.load();
    }
    public class MyViewPageListAdapter extends PageListAdapter<Draft> {

        public MyViewPageListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A new ListViewDraftItem is built only when no view is offered for reuse; this
                // adapter creates no other kind of view, so the cast below also holds for reused
                // ones.
                view = new ListViewDraftItem(mContext);
            }

            final Draft draft = (Draft) getItem(position);
            ((ListViewDraftItem) view).setData(draft, position);
            return view;
        }
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new MyViewPageListAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new DraftPageModel();
    }
}
