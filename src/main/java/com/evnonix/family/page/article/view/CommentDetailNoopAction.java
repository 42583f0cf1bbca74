/*
 * A stateless Action1 whose call does nothing with its value. A single eagerly created instance is
 * shared through getInstance.
 */
package com.evnonix.family.page.article.view;

import rx.functions.Action1;

final class CommentDetailNoopAction implements Action1 {
    private static final CommentDetailNoopAction instance = new CommentDetailNoopAction();

    private CommentDetailNoopAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
    }
}
