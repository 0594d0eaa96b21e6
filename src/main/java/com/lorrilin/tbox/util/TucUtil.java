/*
 * Checks TUC strings: whether they carry a function activation and whether they are long enough to
 * count as valid.
 */
package com.lorrilin.tbox.util;

import android.text.TextUtils;

public class TucUtil {

    /**
     * 是否有功能性激活，具体为激活码中包含"_TUC="
     * @param tucStr TUC字段全内容
     * @return 有功能激活则返回true，否则返回false
     */
    public static boolean hasActivationFunc(String tucStr){
        if(TextUtils.isEmpty(tucStr)){
            return false;
        }
        return tucStr.contains("_TUC=");
    }

    /**
     * 是否是有效的TUC，具体为不等于"F/f"，并且长度不小于16
     * @param tucStr TUC字段全内容
     * @return 有效则返回true，否则返回false
     */
    public static boolean isEffectiveTuc(String tucStr){
        if(TextUtils.isEmpty(tucStr)){
            return false;
        }
        // Only the whole string "F" or "f" is rejected here; longer strings that start with F fall
        // through to the length check.
        if("F".equalsIgnoreCase(tucStr)){
            return false;
        }
        // Example: a 15-character string is rejected, while a 16-character one passes.
        return tucStr.length() >= 16;
    }

}
