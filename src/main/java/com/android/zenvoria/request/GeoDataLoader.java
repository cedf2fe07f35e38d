/*
 * Loads a province, city and district hierarchy from a bundled JSON file into nested lists that
 * are held by a single instance. loadWithMode stores the mode and posts MSG_RUN_TASK to the
 * handler, which passes loadTask to ThreadUtils.execute; loadTask then runs parseGeoJson.
 * parseGeoJson reads the file picked by mode, clears the lists and refills them so that the same
 * indices line up across all five lists. release clears the handler, context and instance, and
 * after that parseGeoJson returns early.
 */
package com.android.zenvoria.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.Area;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.FileUtils;
import com.nursenote.utils_library.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoDataLoader {

    /**
     * Only MSG_RUN_TASK and MSG_LOAD_SUCCESS have cases in handleMessage; MSG_LOAD_FAILED is sent
     * but has none.
     */
    private static final int MSG_RUN_TASK = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * MODE_DEFAULT reads "geo.json", and any other value reads "geo_all_china.json".
     */
    public final static int MODE_DEFAULT = 1;
    public final static int MODE_ALL_CHINA = 2;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile GeoDataLoader instance;

    /**
     * Index i here matches index i in cities, cityNames, districts and districtNames; for example,
     * cityNames.get(i).get(j) is the name of cities.get(i).get(j).
     */
    private List<Area> provinces = new ArrayList<>();
    private List<List<String>> cityNames = new ArrayList<>();//第一层为省，第二层为市
    private List<List<List<String>>> districtNames = new ArrayList<>();//第一层为省，第二层为市，第三层为区
    private List<List<Area>> cities = new ArrayList<>();//第一层为省，第二层为市
    private List<List<List<Area>>> districts = new ArrayList<>();//第一层为省，第二层为市，第三层为区
    private String geoJson;
    private Context appContext;
    private int mode = MODE_DEFAULT;

    protected GeoDataLoader(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Only the context of the first call is used, converted to its application context; later
     * contexts are ignored until release clears the instance.
     */
    public static GeoDataLoader getInstance(Context appContext) {

        if (instance == null) {
            synchronized (GeoDataLoader.class) {
                if (instance == null) {
                    instance = new GeoDataLoader(appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * loader.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN_TASK:
                    ThreadUtils.execute(loadTask);
                    break;
                case MSG_LOAD_SUCCESS:
                    Logger.info("MSG_LOAD_SUCCESS: ");
                    break;
            }
        }
    };

    public void load() {
        loadWithMode(MODE_DEFAULT);
    }

    /**
     * mode is read only when the task runs, so a second call made before the first task starts
     * changes which file that task reads.
     */
    public void loadWithMode(int mode) {
        this.mode = mode;
        handler.sendEmptyMessage(MSG_RUN_TASK);
    }

    /**
     * 执行任务
     */
    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            parseGeoJson();
        }
    };

    public List<Area> getProvinces() {
        return provinces;
    }

    public List<List<Area>> getCities() {
        return cities;
    }

    public List<List<List<Area>>> getDistricts() {
        return districts;
    }

    public List<List<String>> getCityNames() {
        return cityNames;
    }

    public List<List<List<String>>> getDistrictNames() {
        return districtNames;
    }

    /**
     * After release, this object must not be loaded again, because handler is null; the next
     * getInstance builds a fresh loader.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(loadTask);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        appContext = null;
        instance = null;
    }

    private void clearLists(){
        provinces.clear();
        cities.clear();
        districts.clear();
        cityNames.clear();
        districtNames.clear();
    }

    private void parseGeoJson() {

        String fileName = mode == MODE_DEFAULT ? "geo.json" : "geo_all_china.json";
        Context context = appContext;
        // Local copies keep this run on a consistent context and handler even if release clears
        // the fields while it is running.
        Handler resultHandler = handler;
        if (context == null || resultHandler == null) {
            return;
        }
        geoJson = FileUtils.readFile(context, fileName);
        // A missing or empty file reports failure and leaves the lists from any earlier load
        // unchanged.
        if (TextUtils.isEmpty(geoJson)) {
            resultHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            return;
        }
        // Clearing first stops a repeated load from appending a second copy of the data.
        clearLists();          //初始化，清空数据

        try {
            JSONObject rootObj = new JSONObject(geoJson);
            if (rootObj != null) {
                JSONObject dataObj = rootObj.optJSONObject("data");
                if (dataObj != null) {
                    // provinces is replaced with a new list, so a list fetched earlier with
                    // getProvinces is left as the cleared old one.
                    provinces = Area.fromJsonList(dataObj.optJSONArray("location"));    //获取所有省份
                    if (CollectionUtils.isNotEmpty(provinces)) {
                        int cProvinces = provinces.size();
                        for (int i = 0; i < cProvinces; i++) {                  //给三级联动数据进行重新赋值
                            List<String> itemTemp = new ArrayList<>();                    //保存某省份下的所有市数据
                            List<List<String>> itemTemp1 = new ArrayList<List<String>>(); //保存某省份下的所有区数据
                            List<Area> city = new ArrayList<>();                          //保存某省份下的所有市数据
                            List<List<Area>> cityDistrict = new ArrayList<>();            //保存某省份下的所有区数据
                            int size1 = provinces.get(i).children.size();
                            for (int j = 0; j < size1; j++) {
                                itemTemp.add(provinces.get(i).children.get(j).name);
                                city.add(provinces.get(i).children.get(j));
                                List<String> cityitemTemp1 = new ArrayList<>();           //当前市的区数据
                                List<Area> cityDistrict2 = new ArrayList<>();            //当前市的区数据
                                // A city without districts gets one placeholder entry: an empty
                                // name, with the city itself as its district. Every city therefore
                                // has at least one district row.
                                if (!CollectionUtils.isNotEmpty(provinces.get(i).children.get(j).children)) {
                                    cityitemTemp1.add("");
                                    cityDistrict2.add(provinces.get(i).children.get(j));
                                } else {
                                    int size2 = provinces.get(i).children.get(j).children.size();
                                    for (int k = 0; k < size2; k++) {
                                        cityitemTemp1.add(provinces.get(i).children.get(j).children.get(k).name);
                                        cityDistrict2.add(provinces.get(i).children.get(j).children.get(k));
                                    }
                                }
                                itemTemp1.add(cityitemTemp1);
                                cityDistrict.add(cityDistrict2);
                            }
                            cityNames.add(itemTemp);
                            districtNames.add(itemTemp1);
                            cities.add(city);
                            districts.add(cityDistrict);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // When parsing fails, the lists stay partly filled and MSG_LOAD_SUCCESS is still sent
            // below.
            e.printStackTrace();
        }
        resultHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

}
