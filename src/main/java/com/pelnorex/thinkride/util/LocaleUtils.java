/*
 * Resolves the app's display language from a code stored in the default SharedPreferences under
 * the key LOCAL_DEFAULT_LANGUAGE. When nothing usable is stored, it falls back to a system locale
 * captured into systemLocale. saveLanguage writes the code and getLanguage reads it. getLocale and
 * getLocalString turn the code into a Locale or a request tag. The resource helpers build a
 * configuration context for that Locale to load strings and arrays, while setLanguage and
 * updateLanguageToPage push a Locale into the process defaults. init should run first so
 * systemLocale holds the startup locale.
 */
package com.pelnorex.thinkride.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import com.pelnorex.thinkride.annotation.NotProguard;

import java.util.Locale;

/**
 * 多语言工具类
 */
@NotProguard
public class LocaleUtils {

    public static final String LOCAL_ENGLISH_LANGUAGE            = "EN";
    public static final String LOCAL_SIMPLE_CHINESE_LANGUAGE     = "CN";
    public static final String LOCAL_JAPANESE_LANGUAGE           = "JA";
    public static final String LOCAL_GERMAN_LANGUAGE             = "DE";

    public static final String  LOCAL_TURKEY_LANGUAGE             = "TR";
    public static final String LOCAL_DEFAULT_LANGUAGE          = "LOCAL_DEFAULT_LANGUAGE";
    /**
     * Stored when no language has been picked, and returned by getLanguage when the key is absent.
     */
    public static final String LOCAL_NO_CACHE                  = "";

    private static final String TAG = LocaleUtils.class.getSimpleName();

    private static Context mContext;

    /**
     * Set by init each time it runs, or lazily by checkSystemLocale when still null, so later
     * system locale changes are only picked up when init runs again.
     */
    public static Locale systemLocale;

    private static void checkSystemLocale(){
        if (systemLocale == null){
            systemLocale = getDefault();
        }
    }

    /**
     * Reads the DISPLAY category default, which Locale.setDefault(Locale) also changes, so calling
     * this after updateLanguageToPage or setLanguage can return the app-chosen locale rather than
     * the system one.
     */
    public static Locale getDefault() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    public static String getLanguage(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sharedPreferences.getString(LOCAL_DEFAULT_LANGUAGE, LOCAL_NO_CACHE);
    }

    /**
     * Converts the saved language to the language code used in requests
     *
     * @return "zh-cn" or "en-us"
     */
    public static String getLocalString(Context context) {
        // Only CN and EN map directly; JA, DE, TR or an empty code fall through to the system
        // locale, comparing only its language, so zh_TW gives "zh-cn" here while getLocale would
        // give English.
        String language = getLanguage(context);
        String localLanguage = "";
        if (LOCAL_SIMPLE_CHINESE_LANGUAGE.equals(language)) {
            localLanguage = "zh-cn";
        }else if(LOCAL_ENGLISH_LANGUAGE.equals(language)){
            localLanguage = "en-us";
        } else {
            //没选中语言的 根据系统语言显示
            checkSystemLocale();
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(systemLocale.getLanguage())) {
                localLanguage = "zh-cn";
            }else {
                localLanguage = "en-us";
            }
        }
        return localLanguage;
    }

    public static Locale getLocale(Context context) {
        String language = getLanguage(context);
        Locale locale;
        // Same two explicit codes as getLocalString; any other stored code resolves from
        // systemLocale, where Chinese needs both language zh and country CN.
        switch (language) {
            case LOCAL_SIMPLE_CHINESE_LANGUAGE:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LocaleUtils.LOCAL_ENGLISH_LANGUAGE:
                locale = Locale.ENGLISH;
                break;
            default:
                checkSystemLocale();
                //如果系统选中的是中文
                if(isSimplisiedChinese(systemLocale)){
                    locale = Locale.SIMPLIFIED_CHINESE;
                }else {
                    locale = Locale.ENGLISH;
                }
                break;
        }
        return locale;
    }

    /**
     * Copies the current configuration so the passed context's own resources stay unchanged, then
     * returns resources from a new configuration context for the desired locale; each call builds
     * a fresh context.
     */
    public static Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        Configuration config = new Configuration(conf);
        config.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(config);
        return localizedContext.getResources();
    }

    public static Resources getLocalizedResources(Context context) {
        return getLocalizedResources(context, getLocale(context));
    }

    /**
     * 保存本地的应用语言
     *
     * @param language
     * @param context
     */
    public static void saveLanguage(String language, Context context) {
        // A null language throws at the first equals; a code not in the list writes nothing, so
        // apply() leaves the stored value as it was, e.g. "FR" keeps a previous "EN".
        LogWrapper.e(TAG, "saveLanguage:: " + language);

        //修改APP语言
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (language.equals(LOCAL_SIMPLE_CHINESE_LANGUAGE)) {
            editor.putString(LOCAL_DEFAULT_LANGUAGE, LOCAL_SIMPLE_CHINESE_LANGUAGE);
        } else if (language.equals(LOCAL_ENGLISH_LANGUAGE)) {
            editor.putString(LOCAL_DEFAULT_LANGUAGE, LOCAL_ENGLISH_LANGUAGE);
        } else if (language.equals(LOCAL_JAPANESE_LANGUAGE)) {
            editor.putString(LOCAL_DEFAULT_LANGUAGE, LOCAL_JAPANESE_LANGUAGE);
        } else if (language.equals(LOCAL_GERMAN_LANGUAGE)) {
            editor.putString(LOCAL_DEFAULT_LANGUAGE, LOCAL_GERMAN_LANGUAGE);
        }else if (language.equals(LOCAL_TURKEY_LANGUAGE)) {
            editor.putString(LOCAL_DEFAULT_LANGUAGE, LOCAL_TURKEY_LANGUAGE);
        }else if (language.equals(LOCAL_NO_CACHE)) {
            editor.putString(LOCAL_DEFAULT_LANGUAGE, LOCAL_NO_CACHE);
        }
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // getLanguage right after sees the new value.
        editor.apply();
    }

    public static String[] getStringArray(Context context,@ArrayRes int arrayRes){
        return getLocalizedResources(context).getStringArray(arrayRes);
    }

    /**
     * 不需要在base里bind,java生产多语言
     * @param context
     * @param stringRes
     * @return
     */
    @Deprecated
    public static String getString(Context context,@StringRes int stringRes,Object... params){
        // A call with no extra arguments arrives with an empty array, so this uses getString
        // without format arguments.
        if(params==null || params.length==0){
            return getLocalizedResources(context).getString(stringRes);
        }else{
            return getLocalizedResources(context).getString(stringRes,params);
        }
    }

    @Deprecated
    public static String getString(Context context,@StringRes int stringRes){
        return getLocalizedResources(context).getString(stringRes);
    }

    /**
     * Edits the activity's current Configuration object in place and sets the process-wide
     * LocaleList default, which also changes the Locale defaults; updateConfiguration then applies
     * it to the base context's resources. A null activity throws with the message given.
     */
    public static void setLanguage(Activity act, Locale locale) {
        if(act == null)
            throw new NullPointerException("activity cannot be null");
        android.content.res.Configuration config = act.getResources().getConfiguration();
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        act.getBaseContext().getResources().updateConfiguration(config,act.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * 如果传入为空，则自动判断，
     * 如果当前为中文系统,则直接显示中;
     * 否则显示英文
     * @param context
     * @return
     */
    public static boolean isSimplisiedChinese(Context context){
        // Uses the resolved locale, so a stored EN gives false even on a Chinese system.
        return isSimplisiedChinese(getLocale(context));
    }

    /**
     * 判断是否为英文页面
     * @param context
     * @return
     */
    public static boolean isEnglishLocale(Context context){
        // True for any resolved locale other than zh-CN, which getLocale only yields as ENGLISH.
        return !isSimplisiedChinese(getLocale(context));
    }

    public static boolean isSimplisiedChinese(Locale locale){
        if(locale==null)
            return false;
        // Prefix checks: language "zh" with country "CN" passes; zh_TW, zh with an empty country,
        // or en_US give false.
        if(locale.getLanguage().startsWith("zh")&&locale.getCountry().startsWith("CN")){
            return true;//是中文并且是中国
        }else{
            return false;
        }
    }

    /**
     * Overwrites systemLocale with the current default on every call.
     */
    public static void init(Context context) {
        LocaleUtils.mContext = context;
        systemLocale = LocaleUtils.getDefault();
    }

    public static void updateLanguageToPage(Context context){

        String language = LocaleUtils.getLanguage(context);
        Locale locale;
        // Empty means no stored choice; this path reads systemLocale without checkSystemLocale, so
        // it relies on init or an earlier lazy capture. Non-CN codes, including JA, DE and TR,
        // become ENGLISH here, and the CN check ignores case.
        if (TextUtils.isEmpty(language)){
            locale = systemLocale;
        }else{
            if(LOCAL_SIMPLE_CHINESE_LANGUAGE.equalsIgnoreCase(language)){
                locale = Locale.SIMPLIFIED_CHINESE;
            }else{
                locale = Locale.ENGLISH;
            }
        }
        // Changes the process default Locale for every category, which later getDefault calls will
        // return.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        context.createConfigurationContext(configuration);
    }

}
