/*
 * Holds shared string constants: one filter key and a group of event names, each compared or sent
 * as its literal value.
 */
package cz.obrirel.sauto.core;

public class Constants {

    /**
     * Code that looks a filter up by this key needs the exact literal, so renaming the string
     * breaks those lookups.
     */
    public static final String FILTER_KEY = "manufacturer_id";

    public static final String FLURRY_OPENING_ADVERT = "OtevreniInzeratu";
    public static final String FLURRY_ADVERT_TIME = "DobaInzeratu";
    public static final String FLURRY_PHOTOS = "ZobrazeniFotek";
    public static final String FLURRY_ANSWER = "typOdpovedi";
    public static final String FLURRY_FIRST_LAUNCH = "PrvniSpusteni";
    public static final String FLURRY_SAVE_FILTER = "UlozeniFiltru";
    public static final String FLURRY_USING_SAVED_FILTER = "PouzitiUlozeniFiltru";

}
