/*
 * Rx callback that casts each received item to UserDetail and passes it, with the
 * UserDetailActivity captured by create, to UserDetailActivity.access$4700.
 */
package com.evnonix.family.page.mine.activity;

import com.evnonix.family.account.UserDetail;

import rx.functions.Action1;

final class UserDetailLoadAction implements Action1
{
    private final UserDetailActivity activity;

    private UserDetailLoadAction(UserDetailActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(UserDetailActivity activity)
    {
        return new UserDetailLoadAction(activity);
    }

    @Override
    public final void call(Object obj)
    {
        // An item that is not a UserDetail makes this cast throw ClassCastException.
        UserDetailActivity.access$4700(activity, (UserDetail)obj);
    }
}
