/*
 * Computes a whole-year age from a yyyy-MM-dd birth date string against the current system date.
 * It returns 0 instead of throwing when the date cannot be parsed or lies in the future; main runs
 * it on one sample string and prints the result.
 */
package com.example.lanct_unicom_health.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {

    /**
     * 根据出生日期，计算实数年龄
     * 参数为出生日期字符串，格式 yyyy-MM-dd；无法计算时返回 0
     */
    public static int getAge(String birthDay) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int age = 0;
        try {
            // Parse failures, a null input and the future-date check below all land in the catch,
            // so callers never see an exception despite the throws clause.
            Date date=format.parse(birthDay);
            Calendar now = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            //出生日期晚于当前时间，无法计算
            if (now.before(birth)) {
                throw new IllegalArgumentException("The birthday is before Now,It's unbelievable");
            }

            //获取当前时间的年、月、日
            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.MONTH);
            int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
            //获取出生时间的年、月、日
            int yearBirth = birth.get(Calendar.YEAR);
            int monthBirth = birth.get(Calendar.MONTH);
            int dayOfMonthBirth = birth.get(Calendar.DAY_OF_MONTH);

            //当前年份与出生年份相减，初步计算年龄
            age = yearNow - yearBirth;
            //当前月份与出生日期的月份相比，如果月份小于出生月份，则年龄上减1
            if (monthNow <= monthBirth) {
                //如果月份相等，在比较日期，如果当前日，小于出生日，减1
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) age--;
                } else {
                    age--;
                }
            }
        } catch (Exception e) {
            age = 0;
        }

        return age;
    }
    public static void main(String[] args) {
        int age = 0;
        try {
            age = AgeUtils.getAge("06/08/1992");
            System.out.println("age:" + age);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
