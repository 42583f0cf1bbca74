/*
 * A Func1 that ignores its input and returns whatever UserInfoActivity.access$5900 gives for the
 * nickname captured in of().
 */
package com.evnonix.family.page.mine.activity;

import rx.functions.Func1;

final class UserInfoNameFunc implements Func1 {
    private final String nickname;

    private UserInfoNameFunc(String nickname) {
        this.nickname = nickname;
    }

    public static Func1 of(String nickname) {
        return new UserInfoNameFunc(nickname);
    }

    @Override
    public final Object call(Object result) {
        return UserInfoActivity.access$5900(this.nickname);
    }
}
