package com.android.zenvoria.utils;

import java.math.BigDecimal;

/**
 * 精确数学工具类
 */

public class PreciseMath {

    // 做精确的加法运算
    public static double add2(double v1, double v2){
        // BigDecimal.valueOf uses the double's shortest decimal string. The sum is exact, and
        // doubleValue rounds it back to the nearest double.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return  b1.add(b2).doubleValue();

    }

    // 做精确的减法运算
    public static double subtract2(double v1,double v2){
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).doubleValue();
    }

    // 做精确的乘法运算
    public static double multiply2(double v1,double v2){
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * @param v1  被除数
     * @param v2  除数
     * @param scale  表示表示需要精确到小数点以后几位
     * @return  两个参数的商
     * @throws IllegalAccessException
     */

    public static double divide2(double v1,double v2,int scale) throws IllegalAccessException {
        // Checked before dividing. A zero divisor throws ArithmeticException from divide instead.
        // Half-up example: 2 / 3 at scale 2 gives 0.67.
        if (scale < 0){
            throw  new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return  b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
