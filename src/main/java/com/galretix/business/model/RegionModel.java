/*
 * Parses a region payload into lookup tables for a province, city and district picker. The
 * constructor runs resolveRegions once; it walks the allRegion array and fills the province name
 * array plus three maps keyed by names: province to city names, city to district names, and
 * concatenated names to region ids. The getters then hand out these tables for reading.
 */
package com.galretix.business.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择三级（省、市、区）
 */
public class RegionModel {

    /**
     * 所有省
     */
    protected String[] provinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> citisDatasMap = new HashMap<>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> districtDatasMap = new HashMap<>();

    /**
     * key - 省 / 省+市 / 省+市+区 名称 values - 地区id
     */
    protected Map<String, String> zipcodeDatasMap = new HashMap<>();


    /**
     * A parse error is printed and swallowed. A bad payload therefore leaves the maps empty
     * and provinceDatas an empty array, and construction still succeeds.
     */
    public RegionModel(JSONObject dataObject)
    {
        try {
            resolveRegions(dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception can strike midway, after some entries were already put, so every table
            // is reset to one consistent empty state.
            provinceDatas = new String[0];
            citisDatasMap.clear();
            districtDatasMap.clear();
            zipcodeDatasMap.clear();
        }

    }

    /**
     * Returns the internal array itself; callers that change it change this model.
     */
    public String[] getProvinceDatas() {

        return provinceDatas;
    }

    public Map<String, String[]> getCitisDatasMap() {

        return citisDatasMap;
    }

    public Map<String, String[]> getDistrictDatasMap() {

        return districtDatasMap;
    }

    public Map<String, String> getZipcodeDatasMap() {

        return zipcodeDatasMap;
    }

    private void resolveRegions(JSONObject dataObject) throws JSONException {

        // org.json throws JSONException when the key is missing or not an array, which sends the
        // constructor to its reset branch.
        JSONArray regions = dataObject.getJSONArray("allRegion");

        // Sized from the array length so index i lines up with the i-th province in payload order.
        provinceDatas = new String[regions.length()];

        for (int i=0;i<regions.length();i++){

            JSONObject serverJson = regions.getJSONObject(i);

            String name = serverJson.getString("regionName");
            String pId = serverJson.getString("regionId");
            provinceDatas[i]= name;
            zipcodeDatasMap.put(name,pId);

            JSONArray childCitys = serverJson.getJSONArray("childCitys");

            String[] cityNames = new String[childCitys.length()];

            for (int m=0;m<childCitys.length();m++){

                JSONObject childJson = childCitys.getJSONObject(m);
                JSONArray childDistricts = childJson.getJSONArray("childDistricts");

                String cityName = childJson.getString("regionName");
                String cId = childJson.getString("regionId");
                cityNames[m] = cityName;
                // Keys are plain concatenations with no separator, e.g. province "Guangdong" and
                // city "Shenzhen" give "GuangdongShenzhen".
                String cityKey =name+cityName;
                zipcodeDatasMap.put(cityKey,cId);

                String[] distrinctNameArray = new String[childDistricts.length()];
                DistrictModel[] distrinctArray = new DistrictModel[childDistricts.length()];

                for (int k=0;k<childDistricts.length();k++){

                    JSONObject districtsJson = childDistricts.getJSONObject(k);

                    String regionName = districtsJson.getString("regionName");
                    String regionId = districtsJson.getString("regionId");

                    DistrictModel districtModel = new DistrictModel(regionName, regionId);
                    // Same scheme one level down: "Guangdong", "Shenzhen" and "Nanshan" give
                    // "GuangdongShenzhenNanshan".
                    String key = name+cityName+regionName;
                    zipcodeDatasMap.put(key, regionId);
                    distrinctArray[k] = districtModel;
                    distrinctNameArray[k] = districtModel.getName();
                }
                // Keyed by city name alone; if two provinces list a city with the same name, the
                // later one's district names replace the earlier.
                districtDatasMap.put(cityNames[m], distrinctNameArray);
            }
            citisDatasMap.put(name, cityNames);
        }

    }

}
