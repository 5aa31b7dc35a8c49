// Stand-in for the DeviceCompat library (com.hjq.device.compat), not served here: tells the
// phone's brand from Build.BRAND and Build.MANUFACTURER.
package com.hjq.device.compat;

import android.os.Build;

import java.util.Locale;

public final class DeviceBrand {

    private DeviceBrand() {
    }

    /** A readable brand name for the known brands, else Build.BRAND as the device gives it. */
    public static String getBrandName() {
        if (isHuaWei()) return "HuaWei";
        if (isHonor()) return "Honor";
        if (isRedMi()) return "RedMi";
        if (isXiaoMi()) return "XiaoMi";
        if (isOnePlus()) return "OnePlus";
        if (isOppo()) return "Oppo";
        if (isVivo()) return "Vivo";
        if (isSamsung()) return "Samsung";
        if (isMeiZu()) return "MeiZu";
        if (isNubia()) return "Nubia";
        if (isLenovo()) return "Lenovo";
        return Build.BRAND != null ? Build.BRAND : "";
    }

    public static boolean isHuaWei() {
        return is("huawei");
    }

    public static boolean isHonor() {
        return is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isOnePlus() {
        return is("oneplus");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    /** Xiaomi phones, Redmi included (Redmi is sold under Xiaomi's maker name). */
    public static boolean isXiaoMi() {
        return is("xiaomi");
    }

    public static boolean isRedMi() {
        return lower(Build.BRAND).equals("redmi");
    }

    public static boolean isMeiZu() {
        return is("meizu");
    }

    public static boolean isNubia() {
        return is("nubia");
    }

    public static boolean isLenovo() {
        return is("lenovo");
    }

    private static boolean is(String brand) {
        return lower(Build.BRAND).equals(brand) || lower(Build.MANUFACTURER).equals(brand);
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
