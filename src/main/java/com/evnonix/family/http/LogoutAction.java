/*
 * Action that ignores the emitted value and asks the AccountManager given to create to show its
 * expired dialog.
 */
package com.evnonix.family.http;

import com.evnonix.family.account.AccountManager;

import rx.functions.Action1;

final class LogoutAction implements Action1<Object> {

    private final AccountManager manager;

    private LogoutAction(AccountManager manager) {
        this.manager = manager;
    }

    public static Action1<Object> create(AccountManager manager) {
        return new LogoutAction(manager);
    }

    @Override
    public void call(Object o) {
        manager.showExpiredDialog();
    }
}
