/*
 * Supplies the province, city and area tree parsed from the bundled pro_city_area.json asset and
 * turns codes into display names. The holder class creates the single shared instance the first
 * time getInstance is called. That instance caches the parsed list, so the asset is read again
 * only while the cache is null or empty. getAddressText fills the cache first and then walks the
 * nested list.
 */
package com.dl.app.ui.user.information.credit.personalprofile.util;

import android.text.TextUtils;

import com.dl.app.MainApp;
import com.dl.app.ui.user.information.credit.personalprofile.bean.LocationResponse;
import com.utils.common.GsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CityRepository {
    private List<LocationResponse> cities;

    private static class CityRepositoryHolder{
        private static CityRepository instance = new CityRepository();
    }

    public static CityRepository getInstance(){
        return CityRepositoryHolder.instance;
    }

    /**
     * Parses again whenever the cache is null or empty, so an unreadable or empty asset is retried
     * on every call.
     */
    public List<LocationResponse> getCities(){
        if (cities != null && cities.size() > 0)
            return cities;

        String data = readCityJson();
        cities = GsonUtils.fromJsonList(data, LocationResponse.class);
        return cities;
    }

    private String readCityJson() {
        // If opening or reading the asset throws an IOException, the stack trace is printed and ""
        // is returned.
        String city="";
        try {
            InputStream is = MainApp.instance.getAssets().open("pro_city_area.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            city = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return city;
    }

    // Resolves province, city and area codes to their names, each followed by a space
    public String getAddressText(String province, String city, String area){
        String provinceName="",cityName="",areaName="";
        // Called only to fill the cities field, which the loop below reads directly.
        getCities();

        // Matching is nested: a city is searched only under a matched province, and an area only
        // under a matched city, so a wrong parent code leaves the child names empty. With repeated
        // codes, the last match wins.
        for (LocationResponse location : cities){
            if (TextUtils.equals(province, location.code)){
                provinceName = location.text;
                for (LocationResponse.City cityItem : location.children){
                    if (TextUtils.equals(city, cityItem.code)){
                        cityName = cityItem.text;
                        for (LocationResponse.City.Area areaItem : cityItem.children){
                            if (TextUtils.equals(area, areaItem.code))
                                areaName = areaItem.text;
                        }
                    }
                }
            }
        }
        // Unmatched parts stay empty. For example, if only the province matches, the result is
        // that province's name followed by three spaces.
        return  provinceName + " " + cityName + " " + areaName + " ";
    }
}
