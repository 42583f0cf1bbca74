/*
 * Shows a three-level province, city and district chooser built from three NumberPicker wheels
 * that read the shared list from HomeTownProvider. The constructor selects the first entry at each
 * level and gives each wheel its range and label formatter. A change on any wheel goes to
 * onPickerValueChanged, which updates the chosen beans and indices, resets the levels below, and
 * then rebuilds all three wheels. The getters expose the current beans for a caller to read after
 * the user has scrolled.
 */
package com.evnonix.family.view.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.evnonix.family.R;
import com.evnonix.family.model.HomeCityBean;
import com.evnonix.family.model.HomeDistrictBean;
import com.evnonix.family.model.HomeProvinceBean;
import com.evnonix.family.view.widget.datedialog.NumberPicker;

import java.util.List;

public class HomeTownPicker extends FrameLayout {

    NumberPicker provincePicker;
    NumberPicker cityPicker;
    NumberPicker districtPicker;

    HomeProvinceBean province;
    HomeCityBean city;
    HomeDistrictBean district;

    List<HomeProvinceBean> provinces;

    /**
     * These hold the current selection and are pushed back into the wheels after each rebuild,
     * because the rebuild resets every wheel's range.
     */
    int provinceIndex = 0;
    int cityIndex = 0;
    int districtIndex = 0;

    public HomeTownPicker(Context context) {
        super(context);
        final View view = View.inflate(context, R.layout.home_town_picker, this);
        provincePicker = (NumberPicker) view.findViewById(R.id.home_province);
        cityPicker = (NumberPicker) view.findViewById(R.id.home_city);
        districtPicker = (NumberPicker) view.findViewById(R.id.home_district);
        provinces = HomeTownProvider.getInstance().getProvinces();

        // One listener serves all three wheels, and onPickerValueChanged tells the wheels apart by
        // identity.
        final NumberPicker.OnValueChangeListener onValueChangeListener =
                (picker, oldVal, newVal) -> onPickerValueChanged(picker, newVal);
        // Any failure here, such as an empty list at some level, is printed and the rest of the
        // setup is skipped, but the listeners below are still attached.
        try {
            province = provinces.get(0);
            city = province.cities.get(0);
            district = city.districts.get(0);
            provincePicker.setMinValue(0);
            provincePicker.setMaxValue(provinces.size() - 1 < 0 ? 0 : provinces.size() - 1);
            provincePicker.setFormatter(value -> provinces.get(value).name);
            provincePicker.setValue(0);
            provincePicker.setWrapSelectorWheel(false);

            cityPicker.setMinValue(0);
            cityPicker.setMaxValue(province.cities.size() - 1);
            cityPicker.setFormatter(value -> province.cities.get(value).name);
            cityPicker.setValue(0);
            cityPicker.setWrapSelectorWheel(false);

            districtPicker.setMinValue(0);
            districtPicker.setMaxValue(city.districts.size() - 1);
            // This guards the label lookup, so a value past the end of the district list shows an
            // empty label instead of throwing.
            districtPicker.setFormatter(value -> value < city.districts.size() ? city.districts.get(value).name : "");
            districtPicker.setValue(0);
            districtPicker.setWrapSelectorWheel(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        provincePicker.setOnValueChangedListener(onValueChangeListener);
        cityPicker.setOnValueChangedListener(onValueChangeListener);
        districtPicker.setOnValueChangedListener(onValueChangeListener);
    }

    /**
     * This returns null after the district wheel reports a value outside the current city's
     * district list.
     */
    public final HomeDistrictBean getDistrict() {
        return district;
    }


    public final HomeProvinceBean getProvince() {
        return province;
    }


    public final HomeCityBean getCity() {
        return city;
    }

    /**
     * It works in two stages: it updates the chosen beans and indices and resets every level below
     * the changed wheel to its first entry, then it rebuilds all the wheels so their ranges match
     * the new parents. For example, moving the province wheel to 2 picks provinces.get(2), that
     * province's first city and that city's first district, and sets the indices to 2, 0 and 0.
     */
    void onPickerValueChanged(NumberPicker picker, int newVal) {
        try {
            if (picker == provincePicker) {
                province = provinces.get(newVal);
                city = province.cities.get(0);
                district = city.districts.get(0);
                provinceIndex = newVal;
                cityIndex = 0;
                districtIndex = 0;
            } else if (picker == cityPicker) {
                Log.d("Logger", "currentProvince.cities.size()=" + province.cities.size() + " ,newVal=" + newVal);
                city = province.cities.get(newVal);
                district = city.districts.get(0);
                cityIndex = newVal;
                districtIndex = 0;
            } else if (picker == districtPicker) {
                Log.d("Logger", "currentCity.districts.size()=" + city.districts.size() + " ,newVal=" + newVal);
                // A value is accepted only inside a non-empty district list; otherwise the
                // district is cleared and districtIndex keeps its old value.
                if (city.districts != null && city.districts.size() > 0 && newVal < city.districts.size()) {
                    district = city.districts.get(newVal);
                    districtIndex = newVal;
                } else {
                    district = null;
                }
            }
            try {
                // Each wheel is rebuilt in the same order: remove the formatter, reset the range,
                // set a new formatter, then restore the stored index.
                provincePicker.setFormatter(null);
                provincePicker.setMinValue(0);
                provincePicker.setMaxValue(provinces.size() - 1 < 0 ? 0 : provinces.size() - 1);
                provincePicker.setFormatter(value -> provinces.get(value).name);
                provincePicker.setWrapSelectorWheel(false);
                provincePicker.setValue(provinceIndex);

                cityPicker.setFormatter(null);
                cityPicker.setMinValue(0);
                // An empty city list clamps the maximum to 0 rather than -1.
                cityPicker.setMaxValue(province.cities.size() - 1 < 0 ? 0 : province.cities.size() - 1);
                // The city and district labels find their parents through the wheels' current
                // values, not through the province and city fields.
                cityPicker.setFormatter(value -> provinces.get(provincePicker.getValue()).cities.get(value).name);
                cityPicker.setValue(cityIndex);
                cityPicker.setWrapSelectorWheel(false);

                districtPicker.setFormatter(null);
                districtPicker.setMinValue(0);
                Log.d("", "");
                districtPicker.setMaxValue(city.districts.size() - 1 < 0 ? 0 : city.districts.size() - 1);
                districtPicker.setFormatter(value -> provinces.get(provincePicker.getValue())
                        .cities.get(cityPicker.getValue()).districts.get(value).name);
                districtPicker.setValue(districtIndex);
                districtPicker.setWrapSelectorWheel(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // invalid selection data is ignored
        }
    }
}
