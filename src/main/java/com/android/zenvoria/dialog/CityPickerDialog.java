/*
 * Shows a three-column province, city and district picker and reports the chosen district to a
 * subclass. The constructor pulls parallel lists from GeoDataLoader and then builds the picker.
 * onCitySelected receives the district id and a joined display string, and show opens the picker.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.Area;
import com.android.zenvoria.request.GeoDataLoader;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

/**
 * 城市选择
 */

public abstract class CityPickerDialog {

    private OptionsPickerView pickerView;

    private Context context;
    private List<Area> provinces;
    /**
     * Names grouped by province index, so cities.get(i) lists the cities of provinces.get(i);
     * districts and districtObjs nest one level deeper in the same order.
     */
    private List<List<String>> cities;
    private List<List<List<String>>> districts;
    private List<List<Area>> cityObjs;
    private List<List<List<Area>>> districtObjs;

    public CityPickerDialog(Context context) {
        this.context = context;
        provinces = GeoDataLoader.getInstance(context).getProvinces();
        cities = GeoDataLoader.getInstance(context).getCityNames();
        districts = GeoDataLoader.getInstance(context).getDistrictNames();
        cityObjs = GeoDataLoader.getInstance(context).getCities();
        districtObjs = GeoDataLoader.getInstance(context).getDistricts();
        initPicker();
    }

    private void initPicker() {
        pickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three option indices address the parallel lists: picking (0, 1, 2) joins
                // province 0's name, its second city and that city's third district into one
                // string with no separator.
                String tx = provinces.get(options1).name + cities.get(options1).get(options2) + districts.get(options1).get(options2).get(options3);
                Logger.info("tx: " + tx);
                onCitySelected(districtObjs.get(options1).get(options2).get(options3).id, tx);
            }
        })
                .setTitleText("选择所在城市")
                .setTextColorCenter(Color.BLACK)
                .setTextColorOut(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pickerView.setPicker(provinces, cities, districts);
    }

    public void show() {
        pickerView.show();
    }

    public abstract void onCitySelected(String districtId, String text);
}
