/*
 * Wraps a HomeTownPicker in an AlertDialog whose yes and no buttons live inside the picker's own
 * layout. Yes dismisses the dialog and then hands the picker's current province, city and district
 * to the optional listener; no only dismisses it.
 */
package com.evnonix.family.view.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.evnonix.family.R;
import com.evnonix.family.model.HomeCityBean;
import com.evnonix.family.model.HomeDistrictBean;
import com.evnonix.family.model.HomeProvinceBean;

public final class HomeTownPickerDialog extends AlertDialog {

    HomeTownPicker picker;
    OnHomeTownSetListener listener;

    public HomeTownPickerDialog(Context context) {
        super(context);
        picker = new HomeTownPicker(context);
        setView(picker, 0, 0, 0, 0);
        // This clears the window's background drawable, so the window itself draws nothing behind
        // the picker view.
        getWindow().setBackgroundDrawable(null);

        picker.findViewById(R.id.yes).setOnClickListener(v -> onConfirm());
        picker.findViewById(R.id.no).setOnClickListener(v -> dismiss());
    }

    public static interface OnHomeTownSetListener {
        public void onHomeTownSetListener(HomeProvinceBean province, HomeCityBean city, HomeDistrictBean
                district);
    }

    public final void setListener(OnHomeTownSetListener listener) {
        this.listener = listener;
    }

    void onConfirm() {
        dismiss();
        if (listener != null) {
            listener.onHomeTownSetListener(picker.getProvince(), picker.getCity(), picker.getDistrict());
        }
    }

}
