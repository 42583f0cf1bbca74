/*
 * Tab fragment that inflates its layout, lets ButterKnife attach click listeners, and routes each
 * tapped item by view id to a screen launched from the base activity. The targets include user
 * info, config, videos, drafts and topic lists. It stores no bound fields, so the bind and unbind
 * calls in onCreateView and onDestroyView only manage the listener binding.
 */
package com.evnonix.family.page.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.family.R;
import com.evnonix.family.common.fragment.BaseListFragment;
import com.evnonix.family.page.home.AuthRequired;
import com.evnonix.family.page.mine.activity.ConfigActivity;
import com.evnonix.family.page.mine.activity.MyDraftListActivity;
import com.evnonix.family.page.mine.activity.MyParticipantTopicListActivity;
import com.evnonix.family.page.mine.activity.MyUsefulListActivity;
import com.evnonix.family.page.mine.activity.MyVideoListActivity;
import com.evnonix.family.page.mine.activity.MyWatchTopicListActivity;
import com.evnonix.family.page.mine.activity.UserInfoActivity;

public class MyFragmentTab extends BaseListFragment implements AuthRequired {


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_tab, container, false);
        // Binding must come after inflation because the binder looks up each clickable id in this
        // view; a missing id fails here.
        ButterKnife.bind(this, view);


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Calls the binder's unbind, which has no fields to clear for this fragment.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ImageEdit, R.id.ImageConfig, R.id.UserHeaderView,
            R.id.LayoutVideo, R.id.LayoutDaft, R.id.LayouGrass, R.id.LayoutParticipantTopic, R.id.LayoutWatchTopic})
    public void onClick(View view) {
        // Each case starts one activity from the base activity; the video list is the only one
        // started with an extra argument, null.
        switch (view.getId()) {
            case R.id.ImageEdit:
                UserInfoActivity.launch(getBaseActivity());
                break;
            case R.id.ImageConfig:
                ConfigActivity.launch(getBaseActivity());
                break;
            case R.id.LayoutVideo:
                MyVideoListActivity.start(getBaseActivity(), null);
                break;
            case R.id.LayoutDaft:
                MyDraftListActivity.launch(getBaseActivity());
                break;
            case R.id.LayouGrass:
                MyUsefulListActivity.launch(getBaseActivity());
                break;
            case R.id.LayoutParticipantTopic:
                MyParticipantTopicListActivity.launch(getBaseActivity());
                break;
            case R.id.LayoutWatchTopic:
                MyWatchTopicListActivity.start(getBaseActivity());

                break;
        }
    }
}
