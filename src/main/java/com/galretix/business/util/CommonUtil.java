/*
 * Static helpers shared by the app's screens: converting epoch-millisecond strings and
 * "yyyy-MM-dd"-style text into display text; null-to-empty cleanup; phone, email, goods and
 * shop-status checks with toast feedback; weekday encodings; address assembly; money formatting
 * and comparison; MD5 hex; and view and package helpers. Many helpers route text through isNull,
 * so null, empty and the literal "null" are handled as one empty case. Week data travels as a
 * comma-separated string of day numbers 1 to 7: getBusinessWeeks expands it into seven
 * BusinessWeek entries, getWeeklyDay folds the chosen ones back, and getWeek renders it for
 * display. The date-text parsers catch parse failures and return a fallback ("", 0 or the current
 * time) instead of throwing. The class keeps no state.
 */
package com.galretix.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ServerListActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.BusinessWeek;
import com.galretix.business.model.Goods;
import com.galretix.business.model.ServerModelList;
import com.galretix.business.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    /**
     * 将时间转为"yyyy-MM-dd HH:mm"格式
     *
     * @param datetime
     * @return
     */
    public static String formatDate(String datetime) {
        // Empty or null input yields ""; a value containing a dash is treated as already formatted
        // and returned unchanged.
        if(TextUtils.isEmpty(datetime)){
            datetime="";
        }else{
            if (!datetime.contains("-")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Any other value must be epoch milliseconds, and non-numeric text throws
                // NumberFormatException. Example: "0" formats at the device time zone's offset,
                // giving "1970-01-01 08:00" in UTC+8.
                long time = Long.parseLong(datetime);
                Date date = new java.util.Date(time);
                String resultTime = dateFormat.format(date);
                datetime = resultTime;
            }

        }

        return datetime;
    }

    /**
     * 将时间转为"yyyy-MM-dd HH:mm:ss"格式
     *
     * @param datetime
     * @return
     */
    public static String formatDate1(String datetime) {
        if(TextUtils.isEmpty(datetime)){
            datetime="";
        }else{
            // Same rules as formatDate, only with seconds in the output.
            if (!datetime.contains("-")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long time = Long.parseLong(datetime);
                Date date = new java.util.Date(time);
                String resultTime = dateFormat.format(date);
                datetime = resultTime;
            }

        }
        return datetime;
    }
    /**
     * 转化时间
     *
     * @param datetime yyyy-MM-dd HH:mm格式的时间
     * @return
     */
    public static String stringToFormat(String datetime) {
        String formatDatetime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // The millisecond value only rebuilds the same instant under the second pattern; a
            // ParseException is printed and "" is returned.
            Date date = dateFormat.parse(datetime);
            long time = date.getTime();
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            date = new java.util.Date(time);
            formatDatetime = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDatetime;
    }

    /**
     * Date-only variant of stringToFormat: parses "yyyy-MM-dd" and returns year, month and day
     * text with Chinese unit characters, or "" on a parse failure.
     */
    public static String stringToFormat2(String datetime) {
        String formatDatetime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(datetime);
            long time = date.getTime();
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            date = new java.util.Date(time);
            formatDatetime = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDatetime;
    }
    /**
     * Each call builds a new SimpleDateFormat, so callers never share one instance; the pattern
     * uses dashes in place of spaces and colons.
     */
    public static SimpleDateFormat dateFormat3(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return formatter;
    }

    // 验证手机格式
    public static boolean isMobile(String strMobile) {
        // Accepts exactly 11 digits starting with 1, so spaces, a leading + or a country code
        // fail.
        String reg = "^1[0-9]{10}$";
        return strMobile.matches(reg);
    }

    // 验证邮箱格式
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 将null的字符串改为空
     *
     * @param str
     * @return
     */
    public static String isNull(String str, String suffix) {
        // Null, empty and the literal text "null" all collapse to ""; the suffix is appended only
        // to a real value, so isNull("5", "%") gives "5%" while isNull("null", "%") gives "".
        String strTemp = "";
        if (str == null || "".equals(str) || "null".equals(str)) {
        } else {
            if (!"".equals(suffix)) {
                str = str + suffix;
            }
            strTemp = str;
        }
        return strTemp;
    }

    public static String isNull(String str) {
        return isNull(str, "");
    }

    /**
     * 获取日期转成long类型值
     *
     * @param time
     * @return
     */
    public static long getTimeLong(String time) {
        // Returns 0 when the text does not fit "yyyy-MM-dd HH:mm", so a failed parse compares as
        // earlier than any time after 1970.
        long timel = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date day = dateFormat.parse(time);
            timel = day.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timel;
    }

    /**
     * 判断是否为空，包括空格
     *
     * @param value
     * @return
     */
    public static boolean isEmpty(Object value) {
        // Whitespace-only text, and the literal strings "null", "[]" and a pair of quotes, also
        // count as empty; the last three compare the object itself, so they match only String
        // values.
        if (value == null ||
                "".equals(value.toString()) ||
                "".equals(value.toString().trim()) ||
                "null".equals(value) ||
                "[]".equals(value) ||
                "\"\"".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * @param shopStatus
     * @return
     */
    public static boolean isInto(Activity activity, String shopStatus, boolean isOpen, ServerModelList serverModelList) {
        // Status codes: empty, 0, 1, 3 and 4 each show their own message and refuse. 2 means
        // allowed, but when the shop is not open the user is also sent to ServerListActivity with
        // serverModelList, and false is still returned. Any other code returns false with no
        // message.
        if (CommonUtil.isNull(shopStatus).equals("") || CommonUtil.isNull(shopStatus).equals("0")) {
            MyToast.showToast(activity, activity.getResources().getString(R.string.shopAuth_0));
        } else if (CommonUtil.isNull(shopStatus).equals("1")) {
            MyToast.showToast(activity, activity.getResources().getString(R.string.shopAuth_1));
        } else if (CommonUtil.isNull(shopStatus).equals("3")) {
            MyToast.showToast(activity, activity.getResources().getString(R.string.shopAuth_3));
        } else if (CommonUtil.isNull(shopStatus).equals("4")) {
            MyToast.showToast(activity, activity.getResources().getString(R.string.shopAuth_4));
        } else if (CommonUtil.isNull(shopStatus).equals("2") && !isOpen) {
            MyToast.showToast(activity, activity.getResources().getString(R.string.shopAuth_isOpen));
            Intent in = new Intent(activity,ServerListActivity.class);
            in.putExtra("serverModelList",serverModelList);
            activity.startActivity(in);
            // The transition is applied to the launch made just before it, so it has to follow
            // startActivity.
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (CommonUtil.isNull(shopStatus).equals("2")) {
            return true;
        }
        return false;
    }

    public static String getText(TextView tv) {
        // Trims, then collapses the literal "null" to "" as isNull does.
        return isNull(tv.getText().toString().trim());
    }

    public static String getEdit(EditText et) {
        return isNull(et.getText().toString().trim());
    }

    /**
     * Returns false only when both fields hold text and the start parses later than the end; a
     * null start view or an empty field passes. Times are read as "yyyy-MM-dd HH:mm" via
     * getTimeLong, so an unparseable one counts as 0.
     */
    public static boolean getStartVSEndTime(Activity activity, TextView startTime, TextView endTime) {
        if (startTime != null) {
            String startTimeStr = getText(startTime);
            String endTimeStr = getText(endTime);
            if (!startTimeStr.equals("") && !endTimeStr.equals("")) {
                long startTimeLong = CommonUtil.getTimeLong(getText(startTime));
                long endTimeLong = CommonUtil.getTimeLong(getText(endTime));
                if (startTimeLong > endTimeLong) {
                    MyToast.showToast(activity, "请注意时间的先后顺序");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same check as the overload above; isShow only decides whether the ordering toast appears.
     */
    public static boolean getStartVSEndTime(Activity activity, TextView startTime, TextView endTime, boolean isShow) {
        if (startTime != null) {
            String startTimeStr = getText(startTime);
            String endTimeStr = getText(endTime);
            if (!startTimeStr.equals("") && !endTimeStr.equals("")) {
                long startTimeLong = CommonUtil.getTimeLong(getText(startTime));
                long endTimeLong = CommonUtil.getTimeLong(getText(endTime));
                if (startTimeLong > endTimeLong) {
                    if (isShow)
                        MyToast.showToast(activity, "请注意时间的先后顺序");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Renders a day-number string such as getWeeklyDay produces; a single number becomes one
     * weekday name.
     */
    public static String getWeek(String weeks) {
        String weekstr = "";
        String[] weeklist = weeks.split(",");
        switch (weeklist.length) {
            case 0:
                weekstr = getWeekStr(Integer.valueOf(weeks));
                break;
            case 1:
                weekstr = getWeekStr(Integer.valueOf(weeks));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Entries are expected in ascending order. A span wider than the count minus one
                // means a gap: "1,3,5" gives 5-1=4 > 2, so each day is listed with commas; "1,2,3"
                // gives 2, so a first-to-last range joined by 至 is printed. More than seven
                // entries yields "".
                if ((Integer.valueOf(weeklist[weeklist.length - 1]) - Integer.valueOf(weeklist[0])) > weeklist.length - 1) {
                    for (int i = 0; i < weeklist.length; i++) {
                        if (weekstr.equals("")) {
                            weekstr = getWeekStr(Integer.valueOf(weeklist[i]));
                        } else {
                            weekstr += "," + getWeekStr(Integer.valueOf(weeklist[i]));
                        }
                    }
                } else {
                    weekstr = getWeekStr(Integer.valueOf(weeklist[0])) + "至" + getWeekStr(Integer.valueOf(weeklist[weeklist.length - 1]));

                }
                break;
        }
        return weekstr;
    }

    /**
     * Maps 1 to 7 to the Monday through Sunday names; any other number gives "".
     */
    public static String getWeekStr(int week) {
        String weekStr = "";
        switch (week) {
            case 1:
                weekStr = "周一";
                break;
            case 2:
                weekStr = "周二";
                break;
            case 3:
                weekStr = "周三";
                break;
            case 4:
                weekStr = "周四";
                break;
            case 5:
                weekStr = "周五";
                break;
            case 6:
                weekStr = "周六";
                break;
            case 7:
                weekStr = "周日";
                break;
        }
        return weekStr;
    }

    /**
     * Joins the weekposition of each chosen entry with commas in list order; the empty check keeps
     * a comma off the front even when early entries are unchosen. Example: only days 2 and 5
     * chosen gives "2,5".
     */
    public static String getWeeklyDay(List<BusinessWeek> businessWeeks) {
        String weeklyDay = "";
        for (int i = 0; i < businessWeeks.size(); i++) {
            if (weeklyDay.equals("")) {
                if (businessWeeks.get(i).isChoice())
                    weeklyDay += businessWeeks.get(i).getWeekposition();
            } else {
                if (businessWeeks.get(i).isChoice())
                    weeklyDay += "," + businessWeeks.get(i).getWeekposition();
            }
        }
        return weeklyDay;
    }

    /**
     * Builds the seven-day list for a selection screen; null, empty or "null" input gives an empty
     * list rather than seven unchosen days.
     */
    public static List<BusinessWeek> getBusinessWeeks(String s) {
        List<BusinessWeek> businessWeeks = new ArrayList<>();
        if (!CommonUtil.isNull(s).equals("")) {
            for (int i = 0; i < 7; i++) {
                BusinessWeek businessWeek = new BusinessWeek();
                businessWeek.setWeekposition(i + 1);
                businessWeek.setWeek(getWeekStr(i + 1));
                // Matching uses contains on the raw string, which works because each day number is
                // one digit; "2,5" marks only days 2 and 5.
                if (s.contains(i + 1 + ""))
                    businessWeek.setIsChoice(true);
                else
                    businessWeek.setIsChoice(false);
                businessWeeks.add(businessWeek);
            }
        }
        return businessWeeks;
    }

    /**
     * 判断商品上下架
     *
     * @return
     */
    public static boolean getShelves(Goods goods, Activity activity, boolean marketPrice) {
        // Checks run in order and stop at the first failure with its toast: name, sale price,
        // market price (skipped when marketPrice is true), then stock. Stock is checked only for
        // being non-empty.
        if (CommonUtil.isNull(goods.getName()).equals("")) {
            MyToast.showToast(activity, "商品名称不能为空");
        } else if (CommonUtil.isNull(goods.getShopPrice()).equals("")) {
            MyToast.showToast(activity, "销售价不能为空");
        } else if (!marketPrice && CommonUtil.isNull(goods.getMarketPrice()).equals("")) {
            MyToast.showToast(activity, "市场价不能为空");
        } else if (!CommonUtil.isNull(goods.getStore()).equals("")) {
            return true;
        } else {
            MyToast.showToast(activity, "库存不能为零");
        }
        return false;
    }

    public static void CallPhone1(Context context, String phone) {// 拨打电话
        // Dialing opens only when the telephony service reports a phone type. Otherwise only a
        // toast is shown.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } else {
            MyToast.showToast(context, "T_T!您的设备不支持拨号功能哦！");
        }
    }

    /**
     * 根据生日获取年龄
     * @param
     * @return
     */
    public static String getAge(String age) {
        try {
            if (!TextUtils.isEmpty(age)) {
                // Only the year before the first dash is used, so month and day are ignored, and
                // the current year is taken in GMT+8. A birth year 30 years back gives "30". Short
                // text, no dash, a non-numeric year or a future year all fall through to the
                // privacy text.
                if (age.length() >= 10 && age.contains("-")) {
                    int year = Integer.parseInt(age.split("-")[0]);
                    Time time = new Time("GMT+8");
                    time.setToNow();
                    int newYear = time.year;
                    if (newYear >= year)
                        return (newYear - year) + "";
                }
            }
        } catch (Exception e) {

        }
        return "保密";
    }

    /**
     * 获取详细地址 其中有省 市 区
     *
     * @param mCurrentProviceName 省
     * @param mCurrentCityName    市
     * @param mCurrentDistrictName
     * @return
     */
    public static String getAddress(String mCurrentProviceName, String mCurrentCityName, String mCurrentDistrictName) {
        String addr = "";
        // When the province name contains any of these names, the city part is left out of the
        // address.
        String[] defaultCity = {"北京", "天津", "上海", "香港", "澳门", "台湾", "重庆"};
        // The else branch rewrites the full address on each non-match, and break keeps the short
        // form once a name matches. Example: 广东省, 广州市, 天河区 gives 广东广州天河区.
        for (String city : defaultCity) {
            if (CommonUtil.isNull(mCurrentProviceName).contains(city.trim())) {
                addr = getProvince(mCurrentProviceName) + CommonUtil.isNull(mCurrentDistrictName);
                break;
            } else
                addr = getProvince(mCurrentProviceName) + getCity(mCurrentCityName) + CommonUtil.isNull(mCurrentDistrictName);
        }
        return CommonUtil.isNull(addr);
    }

    /**
     * 如果为“省”则去掉
     *
     * @return
     */
    public static String getProvince(String province) {
        String city = "";
        if (CommonUtil.isNull(province).equals("")) {
            return city;
        }
        //去掉 “省”之后的数据
        String suffix = province.substring(province.length() - 1);
        if (suffix.equals("省"))
            city = province.substring(0, province.length() - 1);
        else
            city = province;
        return city;
    }

    /**
     * 如果为“市”则去掉
     *
     * @return
     */
    public static String getCity(String city) {
        if (CommonUtil.isNull(city).equals("")) {
            return "";
        }
        //去掉 “市”之后的数据
        String suffix = city.substring(city.length() - 1);
        if (CommonUtil.isNull(suffix).equals("市"))
            city = city.substring(0, city.length() - 1);
        return city;
    }

    //保留两位小数
    public static String convert(double price) {
        // Always two decimals, using half-even rounding and the default locale's symbols: 3.456
        // gives "3.46", and 2 gives "2.00".
        DecimalFormat df = new DecimalFormat("0.00");
        final String priceStr = df.format(price);
        return priceStr;
    }

    /***
     * -1：小于
     * 1：大于
     * 0：等于
     * */
    public static String moneyCompare(String money, String money2) {
        // BigDecimal compareTo ignores scale, so "1.0" and "1.00" give "="; non-numeric text
        // throws NumberFormatException. The result is one of "<", ">" or "=".
        BigDecimal bd1 = new BigDecimal(money);
        BigDecimal bd2 = new BigDecimal(money2);
        return bd1.compareTo(bd2) == -1 ? "<" : (bd1.compareTo(bd2) == 1 ? ">" : "=");
    }

    /**
     * 转化时间
     *
     * @param datetime yyyy-MM-dd格式的时间
     * @return
     */
    public static String stringToFormat3(String datetime) {
        String formatDatetime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing and formatting with the same pattern normalises the text: a month written as
            // 1 comes back as 01, and anything after the date, such as a time, is dropped because
            // parse reads only from the start. Failure returns "".
            Date date = dateFormat.parse(datetime);
            long time = date.getTime();
            date = new java.util.Date(time);
            formatDatetime = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDatetime;
    }

    public static String getDateToString(String time) {
        if (CommonUtil.isNull(time).equals(""))
            return "";
        String s = "";
        try {
            // The text must be epoch milliseconds; anything unparseable returns "".
            long ltime = Long.valueOf(time);
            Date d = new Date(ltime);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            s = sf.format(d);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Date-only form of getDateToString.
     */
    public static String getDateToString1(String time) {
        if (CommonUtil.isNull(time).equals(""))
            return "";
        String s = "";
        try {
            long ltime = Long.valueOf(time);
            Date d = new Date(ltime);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            s = sf.format(d);
        } catch (Exception e) {

        }
        return s;
    }

    //时间戳转换
    public static String getDateShow(long time) {
        // The first 10 characters are the yyyy-MM-dd part. For a time that is not in the future
        // and falls on today's date, only the part from index 11 (HH:mm:ss) is returned; future
        // times and other days keep the full text.
        String times = getDateToString(time + "");
        long nowTime = System.currentTimeMillis();
        if (nowTime >= time) {
            String now = getDateToString(System.currentTimeMillis() + "");
            if (now.startsWith(times.substring(0, 10))) {
                times = times.substring(11, times.length()) + "";
            }
        }
        return times;
    }

    //字符串转成数字
    public static int getInteger(String src) {
        // Empty, null or non-integer text gives 0, so 0 cannot be told apart from invalid input.
        try {
            if (!TextUtils.isEmpty(src)) {
                return Integer.parseInt(src);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取日期转成long类型值
     *
     * @param time
     * @return
     */
    public static long getStringToDate(String time) {
        // Empty or unparseable text falls back to the current time rather than to 0.
        if (CommonUtil.isNull(time).equals(""))
            return System.currentTimeMillis();
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            Date day = sf.parse(time);
            return day.getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    //商家主页截取轮播图的URL
    public static String getBanner(String banner) {
        if (CommonUtil.isNull(banner).equals(""))
            return "";
        // Splits on the fixed storage host name and returns the part after it. If the host is
        // absent, appears more than once, or ends the string (split drops the trailing empty
        // part), the input comes back unchanged.
        String[] banners = banner.split("file.myqcloud.com");
        if (banners.length == 2)
            return banners[1];
        else
            return banner;
    }

    public static String getMD5(String info) {
        String s = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The digest is over UTF-8 bytes. Each byte becomes two lowercase hex digits,
            // zero-padded (0x0a gives "0a"), for 32 characters in all. If MD5 or UTF-8 is
            // unavailable the result is "".
            md5.update(info.getBytes("UTF-8"));
            byte[] encryption = md5.digest();

            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                if(Integer.toHexString(0xff & encryption[i]).length()==1){
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                }else{
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            s = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    /**
     * 获取手机屏幕宽度
     *
     * @param activity
     * @return
     */
    public static int getWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Pixel width of the default display, read through the activity's window manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）

        return width;
    }

    /**
     * 设置editText
     *
     * @param et
     * @param isEdit  是否可编辑
     * @param content
     */
    public static void setEdit(EditText et, boolean isEdit, String content) {
        // Only the focus flags change: with isEdit false the field still shows its content but
        // cannot take focus or be typed into.
        et.setText(CommonUtil.isNull(content));
        et.setFocusable(isEdit);  /**设置是否可获得焦点**/
        et.setFocusableInTouchMode(isEdit);  /**设置是否可编辑**/
    }

    /**
     * 设置TextView
     *
     * @param et
     * @param isEdit  是否可编辑
     * @param content
     */
    public static void setText(TextView et, boolean isEdit, String content) {
        // Unlike setEdit, this also toggles enabled and clickable, so with isEdit false the view
        // is disabled and not clickable.
        et.setText(CommonUtil.isNull(content));
        et.setEnabled(isEdit);// 设置是否可用
        et.setFocusable(isEdit);// 设置是否可获得焦点
        et.setClickable(isEdit);
    }

    /**
     * 设置图片
     *
     * @param img
     * @param et
     * @param isEdit  是否可编辑
     * @param content
     */
    public static void setImg(ImageView img, ImageView et, boolean isEdit, String content) {
        // The image is loaded into et, while the click, focus and enabled state is set on img, so
        // the two views can differ; content is handed to the loader as the image source.
        ImageLoader.getInstance().displayImage(content, et, MyApplication.getDisplayImageOptions(R.drawable.auth_pic_demo, false));//修改图片
        img.setClickable(isEdit);
        img.setFocusable(isEdit);
        img.setEnabled(isEdit);
    }

    /**
     * 获取版本名称
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi.versionCode;
    }

    /**
     * Also requests configuration data. Returns null when the lookup throws, and both callers read
     * fields from the result directly.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

}
