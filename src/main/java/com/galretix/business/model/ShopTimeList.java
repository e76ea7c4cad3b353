/*
 * Holds a shop's business hours as a list of BusinessWeekList slots, plus a holiday flag and
 * reason. getShopTimeList builds the default schedule using getWeeks. getShopTimeListToJson builds
 * a map of strings, embeds the slot array that getBusinessListToJson writes by hand, then edits
 * the resulting text so the array is no longer a quoted string.
 */
package com.galretix.business.model;

import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 营业时间列表
 */

public class ShopTimeList implements Serializable{

    private List<BusinessWeekList> shopTimes = new ArrayList<>();

    private boolean isHoliday = false;//是否是放假

    private String reason = "";//放假原因

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<BusinessWeekList> getShopTimes() {
        return shopTimes;
    }

    public void setShopTimes(List<BusinessWeekList> shopTimes) {
        this.shopTimes = shopTimes;
    }

    //默认 时间设置
    public static ShopTimeList getShopTimeList(){

        ShopTimeList shopTimeList = new ShopTimeList();

        List<BusinessWeekList> shopTimes = new ArrayList<>();

        // Default: one slot from 09:00 to 21:00 on every day, not all-day, with addUpdate 0 and no
        // holiday.
        BusinessWeekList shopTime = new BusinessWeekList();
        shopTime.setIsallday(false); //默认显示开始、结束时间
        shopTime.setBusinessEndTime("21:00"); //默认结束时间
        shopTime.setBusinessStartTime("09:00");//默认开始时间
        shopTime.setWeeks(getWeeks()); // 默认全周
        shopTime.setAddUpdate(0);
        shopTimes.add(shopTime);

        shopTimeList.setShopTimes(shopTimes);
        shopTimeList.setIsHoliday(false);
        shopTimeList.setReason("");

        return shopTimeList;
    }

    //获取周集合
    private static List<BusinessWeek> getWeeks() {

        List<BusinessWeek> businessWeeks = new ArrayList<>();

        String[] weekss = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

        // Positions run 1 to 7, so 周一 is 1 and 周日 is 7; every day starts chosen.
        for (int i = 0; i < 7; i++) {
            BusinessWeek businessWeek = new BusinessWeek();
            businessWeek.setWeek(weekss[i]);
            businessWeek.setIsChoice(true);
            businessWeek.setWeekposition(i + 1);
            businessWeeks.add(businessWeek);
        }
        return businessWeeks;
    }

    /**
     * 获取营业时间的JSON串
     *
     * @return String
     */
    public static String getShopTimeListToJson(ShopTimeList shopTimeList) {

        // Stays "" for a null shopTimeList, and the replaces below return it unchanged.
        String json ="";

        if (shopTimeList != null) {

            HashMap<String, String> map = new HashMap<>();

            map.put("reason", shopTimeList.getReason());

            // The reason is sent only on a holiday; otherwise it is forced to "" whatever was
            // stored.
            if (shopTimeList.isHoliday()){

                map.put("isHoliday","1");
                map.put("reason",shopTimeList.getReason());

            } else{

                map.put("reason","");
                map.put("isHoliday","0");

            }

            map.put("shopTimes", getBusinessListToJson(shopTimeList.getShopTimes()));

            json = json +GsonUtils.mapToJson(map);

        }

        // Removes every backslash and turns "[ into [ and ]" into ], so the slot array embedded as
        // a string value reads as a JSON array; backslashes inside the reason are removed as well.
        return json.replace("\\","").replace("\"[","[").replace("]\"","]");
    }

    //营业时间段转成json
    public static String getBusinessListToJson(List<BusinessWeekList> businessWeekLists) {

        // Joins the slots by hand: a comma goes before every entry but the first, and an empty
        // list yields "[]". Every value is a string.
        String businessWeekListsJson = "[";

        for (int i = 0; i < businessWeekLists.size(); i++) {

            BusinessWeekList businessWeekList = businessWeekLists.get(i);

            if (i == 0) {
                businessWeekListsJson = businessWeekListsJson + "";
            } else {
                businessWeekListsJson = businessWeekListsJson + ",";
            }

            HashMap<String, String> map = new HashMap<>();
            // Concatenating with "" turns a null value into the text "null".
            map.put("businessStartTime", "" + businessWeekList.getBusinessStartTime());
            map.put("businessEndTime", "" + businessWeekList.getBusinessEndTime());
            map.put("weeklyDay", CommonUtil.getWeeklyDay(businessWeekList.getWeeks()));
            map.put("id" ,""+ businessWeekList.getId());


            // Booleans are sent as "1" or "0"; status follows isCheck.
            if (businessWeekList.isallday()){   //全天

                map.put("isAllDay","1");

            } else {

                map.put("isAllDay","0");

            }

            if (businessWeekList.isCheck()){

                map.put("status","1");

            } else{
                map.put("status","0");

            }


            businessWeekListsJson = businessWeekListsJson + GsonUtils.mapToJson(map);
        }

        businessWeekListsJson = businessWeekListsJson + "]";
        return businessWeekListsJson;
    }
}
