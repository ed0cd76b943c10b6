/*
 * Gathers device, OS and app facts as strings for reporting, and also draws a random number. The
 * methods are independent static helpers, and only getDeviceName uses the private capitalize.
 * Package-manager lookups fall back to a default or an empty string instead of throwing.
 */
package com.pelnorix.android.tracking.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DeviceInfo {

    public static String getOsInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("OS: ").append("android").append(" : ").append(Build.VERSION.RELEASE);
        // Reflection over the public constants of VERSION_CODES finds the name whose value equals
        // the running SDK level, giving output such as "OS: android : 8.0.0 : O : sdk = 26".
        Field[] fields = Build.VERSION_CODES.class.getFields();
        boolean isOsResolved = false;
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // The fields are static, so the Object argument is ignored; a field that can't be
                // read as an int keeps -1, which never equals SDK_INT.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (NullPointerException e) {
            }
            // Every matching constant is appended, so constants sharing one value each show up.
            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append(" : ").append(fieldName).append(" : ");
                builder.append("sdk = ").append(fieldValue);
                isOsResolved = true;
            }
        }
        if (!isOsResolved) {
            // No separator is added, so an unresolved version ends like "8.0.0UNDEFINE".
            builder.append("UNDEFINE");
        }

        return builder.toString();
    }

    public static String getRegion(Context context) {
        return "ru";
    }

    /**
     * Returns the app's own package name when the package manager knows it, and defaultValue
     * otherwise.
     */
    public static String resolvePackageName(Context context, String defaultValue) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return ai != null ? context.getApplicationContext().getPackageName() : defaultValue;
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive: manufacturer "samsung" with model "SM-G900" gives "Samsung
        // SM-G900".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int pickRandomId() {
        // maxNumber is one of 50, 60 and so on up to 140. The list holds 1 to maxNumber-1 and the
        // index stays below maxNumber-1, so with maxNumber 50 the result is one of 1 to 49.
        int maxNumber = new Random().nextInt(10)*10 + 50;
        ArrayList<Integer> parrentList = new ArrayList<>(maxNumber);
        for(int i = 1; i < maxNumber; i++) {
            parrentList.add(i);
        }
        Collections.shuffle(parrentList);
        return parrentList.get(new Random().nextInt(maxNumber - 1));
    }

    public static String getAppVersion(Context context) {
        try {
            // Joins name and code, so versionName "1.2" with versionCode 15 gives "1.2.15"; a
            // missing package yields "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "."
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
