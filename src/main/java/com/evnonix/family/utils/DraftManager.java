/*
 * Keeps the user's drafts as one JSON string under the key "content", in a SharedPreferences file
 * named after the current user id. load must run before saveDraft, removeDraft or getDrafts,
 * because it creates the prefs, editor and list they use. Run load again after the user id changes
 * or to reread storage. Each change rewrites the whole list and commits synchronously. The manager
 * also records which draft is being edited and its index.
 */
package com.evnonix.family.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evnonix.family.TTYCApplication;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.model.Draft;
import com.evnonix.family.model.DraftList;

import java.util.List;

public final class DraftManager {
    private static DraftManager instance;
    public static DraftManager getInstance() {
        if(instance == null) {
            instance = new DraftManager();
        }
        return instance;
    }

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    DraftList draftList;

    public DraftManager() {}

    public DraftManager load() {
        prefs = TTYCApplication.appContext.getSharedPreferences(AccountManager.getInstance().getUserId(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        String content = prefs.getString("content", "");
        if(TextUtils.isEmpty(content)) {
            draftList = new DraftList();
        } else {
            // Gson rebuilds the DraftList, including its drafts list, from the stored JSON.
            draftList = JsonUtils.GSON.fromJson(content, DraftList.class);
        }
        return this;
    }


    /**
     * 设置当前被编辑的草稿及其index
     */
    public DraftManager setCurrentDraft(Draft currentDraft, int position) {
        this.currentDraft = currentDraft;
        this.currentIndex = position;
        return this;
    }

    /**
     * 存放当前被编辑的草稿
     */
    private Draft currentDraft;
    /**
     * 当前被编辑的草稿对应的index
     */
    int currentIndex = -1;

    /**
     * 保存草稿并放到最前，同一project的旧草稿被替换
     */
    public DraftManager saveDraft(Draft draft) {
        // Removes at most the first stored draft with the same project and then breaks at once, so
        // the for-each iterator is never advanced after the list changes. Needs draft.project to
        // be non-null. Example: saving C(p2) into [A(p1), B(p2)] gives [C, A].
        for(Draft draft1 : draftList.drafts) {
            Log.d("zhoumin", "draft.project="+draft.project);
            Log.d("zhoumin", "draft1.project="+draft1.project);
            if(draft.project.equals(draft1.project)) {
                draftList.drafts.remove(draft1);
                break;
            }
        }
        // The saved draft becomes current with index -1, the value currentIndex starts with.
        setCurrentDraft(draft, -1);
        draftList.drafts.add(0, draft);
        editor.putString("content", JsonUtils.GSON.toJson(draftList)).commit();
        return this;
    }

    /**
     * 删除一条草稿
     */
    public DraftManager removeDraft(Draft draft) {
        // List.remove matches by equals and drops only the first match. When nothing matches, the
        // unchanged list is still written back.
        draftList.drafts.remove(draft);
        editor.putString("content", JsonUtils.GSON.toJson(draftList)).commit();
        return this;
    }

    /**
     * 所有草稿
     */
    public List<Draft> getDrafts() {
        // Returns the live list, so a caller's changes show here but are stored only by the next
        // save or remove.
        return draftList.drafts;
    }
}
