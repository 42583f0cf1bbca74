/*
 * Bridges HomeTownPickerDialog's set-listener callback to UserInfoActivity. of() wraps one
 * activity in a new listener and returns it typed as the dialog's listener interface, so the
 * dialog never holds the activity type directly. Each pick made on that dialog then reaches the
 * one wrapped activity, and the private constructor leaves of() as the only entry point.
 */
package com.evnonix.family.page.mine.activity;

import com.evnonix.family.model.HomeCityBean;
import com.evnonix.family.model.HomeDistrictBean;
import com.evnonix.family.model.HomeProvinceBean;
import com.evnonix.family.view.widget.HomeTownPickerDialog;

/**
 * Forwards the picked province, city and district unchanged, in that order, to
 * UserInfoActivity.onHomeTownSelected for the held activity.
 */
final class UserInfoHomeTownListener implements HomeTownPickerDialog.OnHomeTownSetListener {
    private final UserInfoActivity activity;

    private UserInfoHomeTownListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static HomeTownPickerDialog.OnHomeTownSetListener of(UserInfoActivity activity) {
        return new UserInfoHomeTownListener(activity);
    }

    @Override
    public final void onHomeTownSetListener(HomeProvinceBean province, HomeCityBean city, HomeDistrictBean district) {
        this.activity.onHomeTownSelected(province, city, district);
    }
}
