/*
 * Applies an app-chosen language to the process default Locale and to the context's resource
 * configuration, and restarts the current activity when that choice has changed.
 * setRequiredLanguage stores the wanted code, checkAndSwitchLanguage applies it when the default
 * locale's language differs, and checkAndRestart compares it with an earlier value. Static state
 * is shared between calls: the first switch to a non-empty code records the system language, so
 * that a later empty code restores it.
 */
package eu.inmite.android.fw.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import eu.inmite.android.fw.DebugLog;

import java.util.Locale;

/**
 * Language switcher to set language
 *
 */
public class LanguageSwitcher {

    /**
     * Required language code. It is null until setRequiredLanguage runs, and the check methods
     * call equals on it.
     */
    private static String mLang;
    /**
     * Empty means no system language has been recorded. Otherwise it holds the language that was
     * in effect before the first switch.
     */
    private static String systemDefault = "";

    public static String checkAndSwitchLanguage(Context context) {

        final String requiredLanguage = getRequiredLanguage();
        // Only the language part of the default locale is compared, so a code such as pt-rBR never
        // equals pt and is applied again on each call.
        if (!isRequiredLanguageActive()) {
            switchlanguage(context, requiredLanguage);
        }

        return requiredLanguage;
    }

    public static void checkAndRestart(Context context, String previousLanguage) {

        final String requiredLanguage = getRequiredLanguage();

        // if language has been changed recreate UI
        if (!requiredLanguage.equals(previousLanguage)) {
            // An empty required code with no recorded system language means no switch ever
            // happened, so the activity is not restarted.
            if (requiredLanguage.length() > 0 || systemDefault.length() > 0) {
                if (context instanceof Activity) {
                    Activity currentActivity = (Activity) context;
                    Intent i = currentActivity.getIntent();
                    // restart without transition animations
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    currentActivity.getWindow().setWindowAnimations(0);
                    currentActivity.finish();
                    currentActivity.startActivity(i);
                } else {
                    throw new IllegalArgumentException("Context must be an Activity!");
                }
            }
        }
    }

    /**
     * Switch language to required language
     *
     * @param iLang
     */
    public static void switchlanguage(Context context, String iLang) {

        DebugLog.v("Switching language: " + iLang);

        if ("".equals(systemDefault) && iLang.length() > 0) {
            systemDefault = Locale.getDefault().getLanguage();
        }
        if ("".equals(systemDefault) && "".equals(iLang)) {
            return;
        }
        // An empty code restores the recorded system language and clears the record, so the next
        // non-empty switch records the default afresh.
        if (systemDefault.length() > 0 && "".equals(iLang)) {
            iLang = systemDefault;
            // prevent from deinitialization in the next call because
            // second call differs from the default
            systemDefault = "";
        }

        Locale locale = new Locale(iLang);
        if (iLang.contains("-")) {
            final String[] split = iLang.split("-");
            if (split.length > 1) {
                // Handles the resource-style region prefix: pt-rBR splits into pt and rBR, the
                // leading r is dropped, and the result is Locale pt_BR. en-GB gives en_GB.
                String country = split[1].startsWith("r") ? split[1].replaceFirst("r", "") : split[1];
                locale = new Locale(split[0], country);
            }
        }
        Locale.setDefault(locale);
        //request update of locale
        Configuration conf = new Configuration();
        conf.locale = locale;
        context.getResources().updateConfiguration(conf, null);
    }

    /**
     * @return true if the required language is the language of the default locale
     */
    private static boolean isRequiredLanguageActive() {
        return getRequiredLanguage().equals(Locale.getDefault().getLanguage());
    }

    private static String getRequiredLanguage() {
        return mLang;
    }

    public static void setRequiredLanguage(String language) {
        LanguageSwitcher.mLang = language;
    }
}
