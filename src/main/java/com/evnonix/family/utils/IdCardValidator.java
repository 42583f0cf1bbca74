/*
 * Checks identity card numbers of 15 or 18 characters in one method. Every character must be a
 * digit except a final 'X', and each character before the last is multiplied by its WEIGHTS entry
 * and summed. The two-digit region prefix, year, month, day and, for 18 characters, the check
 * character are then tested in that order. The first failing test returns false.
 */
package com.evnonix.family.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public final class IdCardValidator {

    /**
     * Keys are the accepted two-digit prefixes; isValid reads only membership, never the names.
     */
    static final Map<Integer, String> PROVINCE_NAMES = new HashMap<Integer, String>();

    static {
        // 初始化
        PROVINCE_NAMES.put(11, "北京");
        PROVINCE_NAMES.put(12, "天津");
        PROVINCE_NAMES.put(13, "河北");
        PROVINCE_NAMES.put(14, "山西");
        PROVINCE_NAMES.put(15, "内蒙古");
        PROVINCE_NAMES.put(21, "辽宁");
        PROVINCE_NAMES.put(22, "吉林");
        PROVINCE_NAMES.put(23, "黑龙江");
        PROVINCE_NAMES.put(31, "上海");
        PROVINCE_NAMES.put(32, "江苏");
        PROVINCE_NAMES.put(33, "浙江");
        PROVINCE_NAMES.put(34, "安徽");
        PROVINCE_NAMES.put(35, "福建");
        PROVINCE_NAMES.put(36, "江西");
        PROVINCE_NAMES.put(37, "山东");
        PROVINCE_NAMES.put(41, "河南");
        PROVINCE_NAMES.put(42, "湖北");
        PROVINCE_NAMES.put(43, "湖南");
        PROVINCE_NAMES.put(44, "广东");
        PROVINCE_NAMES.put(45, "广西");
        PROVINCE_NAMES.put(46, "海南");
        PROVINCE_NAMES.put(50, "重庆");
        PROVINCE_NAMES.put(51, "四川");
        PROVINCE_NAMES.put(52, "贵州");
        PROVINCE_NAMES.put(53, "云南");
        PROVINCE_NAMES.put(54, "西藏");
        PROVINCE_NAMES.put(61, "陕西");
        PROVINCE_NAMES.put(62, "甘肃");
        PROVINCE_NAMES.put(63, "青海");
        PROVINCE_NAMES.put(64, "宁夏");
        PROVINCE_NAMES.put(65, "新疆");
        PROVINCE_NAMES.put(71, "台湾");
        PROVINCE_NAMES.put(81, "香港");
        PROVINCE_NAMES.put(82, "澳门");
        PROVINCE_NAMES.put(91, "外国");
    }

    /**
     * Indexed by the weighted sum modulo 11; the entry is compared as a character code with the
     * last character of an 18-character number.
     */
    static final int[] CHECK_CODES = {
            49, 48, 88, 57, 56, 55, 54, 53, 52, 51, 50
    };

    /**
     * One weight per position before the check character of the 18-character form; the
     * 15-character form has no check character.
     */
    static final int[] WEIGHTS = {
            7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2
    };

    /**
     * 身份证验证.
     *
     * @param idCard 身份证号码
     * @return true 身份证号码合法 false 身份证号码不合法
     */
    public static boolean isValid(final String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            // 身份证号码为空,或者长度不为15,18,直接返回失败
            return false;
        }
        // Upper-casing lets a trailing lowercase x pass as 'X'.
        char[] idCardChars = idCard.toUpperCase().toCharArray();
        int sum = 0;
        // A final 'X' skips the digit test; in the 15-character form it also passes, since no
        // later step reads that character.
        for (int i = 0; i < idCardChars.length; i++) {
            // 除了最后面的校验码位以外,不在0~9区间的,直接返回失败
            if (i == idCardChars.length - 1 && idCardChars[i] == 'X') {
                continue;
            }
            if (idCardChars[i] < '0' || idCardChars[i] > '9') {
                return false;
            }
            // The last character is never weighted; for 15 characters the sum is built but never
            // compared.
            if (i < idCardChars.length - 1) {
                // 将每位数乘对应位上的加权因子,累加
                sum += (idCardChars[i] - 48) * WEIGHTS[i];
            }
        }
        // 判断省份
        if (!PROVINCE_NAMES.containsKey(Integer.valueOf(idCard.substring(0, 2)))) {
            return false;
        }
        // 判断年
        int year = Integer.parseInt(idCard.length() == 15 ? "19" + idCard.substring(6, 8) : idCard.substring(6, 10));
        // 判断年份是否合法
        if (year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR)) {
            // The 15-character form stores a two-digit year read as 19xx, so "85" at index 6 gives
            // 1985, while 18 characters carry four digits; years before 1900 or after the current
            // year fail.
            return false;
        }
        // 判断月
        int month = Integer.parseInt(idCard.length() == 15 ? idCard.substring(8, 10) : idCard.substring(10, 12));
        // Month and day follow the year: indices 8 and 10 for 15 characters, and 10 and 12 for 18.
        if (month <= 0 || month > 12) {
            return false;
        }
        // 判断日
        int day = Integer.parseInt(idCard.length() == 15 ? idCard.substring(10, 12) : idCard.substring(12, 14));
        // Any day from 1 to 31 passes for every month.
        if (day <= 0 || day > 31) {
            return false;
        }
        // 判断校验位,和11为一组进行取模; 15位号码没有校验位
        if (idCardChars.length == 18 && idCardChars[idCardChars.length - 1] != CHECK_CODES[sum % 11]) {
            // sum % 11 picks one of the 11 entries; for example, a sum of 200 gives index 2.
            return false;
        }
        return true;
    }
}
