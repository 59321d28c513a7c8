/*
 * Maps a filter name and a value id, both received as strings, to a drawable resource id, or to a
 * sentinel when no picture exists. Five lookup tables are filled once by static initializers when
 * the class loads and are only read afterwards. The single public method picks a table by filter
 * name and then looks up the value id in it.
 */
package cz.obrirel.sauto.util;

import cz.obrirel.sauto.R;

import java.util.HashMap;
import java.util.Map;

public class ImageUtil {

  /**
   * Table for the advert_color_cb filter, keyed by value-id strings. It is read only through
   * getImageByFilterNameAndValueId.
   */
  private static final Map<String, Integer> COLOR_IMAGES = new HashMap<String, Integer>();

  /**
   * Returned instead of a resource id when a lookup misses. Android resource ids are positive, so
   * -1 cannot collide with a real drawable.
   */
  public static final int IMAGE_NOT_FOUND = -1;

  static {
    COLOR_IMAGES.put("1", R.drawable.ic_color_bila);
    COLOR_IMAGES.put("13", R.drawable.ic_color_bezova);
    COLOR_IMAGES.put("12", R.drawable.ic_color_cerna);
    COLOR_IMAGES.put("4", R.drawable.ic_color_cervena);
    COLOR_IMAGES.put("7", R.drawable.ic_color_modra);
    COLOR_IMAGES.put("10", R.drawable.ic_color_hneda);
    COLOR_IMAGES.put("8", R.drawable.ic_color_tyrkysova);
    COLOR_IMAGES.put("3", R.drawable.ic_color_oranzova);
    COLOR_IMAGES.put("6", R.drawable.ic_color_ruzova);
    COLOR_IMAGES.put("14", R.drawable.ic_color_stribrna);
    COLOR_IMAGES.put("11", R.drawable.ic_color_seda);
    COLOR_IMAGES.put("5", R.drawable.ic_color_bordo);
    COLOR_IMAGES.put("9", R.drawable.ic_color_zelena);
    COLOR_IMAGES.put("15", R.drawable.ic_color_zlata);
    COLOR_IMAGES.put("2", R.drawable.ic_color_zluta);
    COLOR_IMAGES.put("16", R.drawable.ic_color_duhova);
  }

  /**
   * Table for the category_main_cb filter. Ids such as "2" or "8" have no entry, so they fall
   * through to IMAGE_NOT_FOUND.
   */
  private static final Map<String, Integer> TYPE_OF_VEHICLE_IMAGES = new HashMap<String, Integer>();

  static {
    TYPE_OF_VEHICLE_IMAGES.put("1", R.drawable.content_ic_vehicle_personal);
    TYPE_OF_VEHICLE_IMAGES.put("4", R.drawable.content_ic_vehicle_utility);
    TYPE_OF_VEHICLE_IMAGES.put("5", R.drawable.content_ic_vehicle_truck);
    TYPE_OF_VEHICLE_IMAGES.put("3", R.drawable.content_ic_vehicle_motorcycle);
    TYPE_OF_VEHICLE_IMAGES.put("11", R.drawable.content_ic_vehicle_quads);
    TYPE_OF_VEHICLE_IMAGES.put("7", R.drawable.content_ic_vehicle_trailers);
    TYPE_OF_VEHICLE_IMAGES.put("9", R.drawable.content_ic_vehicle_caravan);
    TYPE_OF_VEHICLE_IMAGES.put("10", R.drawable.content_ic_vehicle_work);
    TYPE_OF_VEHICLE_IMAGES.put("6", R.drawable.content_ic_vehicle_bus);
    TYPE_OF_VEHICLE_IMAGES.put("12", R.drawable.content_ic_vehicle_parts);
  }

  /**
   * Table for advert_locality_region_id. It covers every id from "0" to "14" with no gaps, so "0"
   * has its own picture like the others.
   */
  private static final Map<String, Integer> REGION_IMAGES = new HashMap<String, Integer>();

  static {
    REGION_IMAGES.put("0", R.drawable.content_ic_region_celacr);
    REGION_IMAGES.put("10", R.drawable.content_ic_region_praha);
    REGION_IMAGES.put("1", R.drawable.content_ic_region_jihocesky);
    REGION_IMAGES.put("14", R.drawable.content_ic_region_jihomoravsky);
    REGION_IMAGES.put("3", R.drawable.content_ic_region_karlovarsky);
    REGION_IMAGES.put("6", R.drawable.content_ic_region_kralovehradecky);
    REGION_IMAGES.put("5", R.drawable.content_ic_region_liberecky);
    REGION_IMAGES.put("12", R.drawable.content_ic_region_moravskoslezky);
    REGION_IMAGES.put("8", R.drawable.content_ic_region_olomoucky);
    REGION_IMAGES.put("7", R.drawable.content_ic_region_pardubicky);
    REGION_IMAGES.put("2", R.drawable.content_ic_region_plzensky);
    REGION_IMAGES.put("11", R.drawable.content_ic_region_stredocesky);
    REGION_IMAGES.put("4", R.drawable.content_ic_region_ustecky);
    REGION_IMAGES.put("13", R.drawable.content_ic_region_vysocina);
    REGION_IMAGES.put("9", R.drawable.content_ic_region_zlinsky);

  }

  /**
   * Unlike the other tables, this one is keyed by filter names rather than value ids. It is
   * reached when the filter name is "filters", so valueId then carries the name of another filter.
   * Keys such as "advert_color_cb" appear here and also select their own tables when passed as the
   * filter name.
   */
  private static final Map<String, Integer> FILTER_IMAGES = new HashMap<String, Integer>();

  static {
    FILTER_IMAGES.put("manufacturer_id", R.drawable.content_filtr_model);
    FILTER_IMAGES.put("advert_condition_cb", R.drawable.content_filtr_condition);
    FILTER_IMAGES.put("advert_price_total", R.drawable.content_filtr_price);
    FILTER_IMAGES.put("search_car_date", R.drawable.content_filtr_year);
    FILTER_IMAGES.put("advert_tachometr", R.drawable.content_filtr_tachometer);
    FILTER_IMAGES.put("advert_fuel_cb", R.drawable.content_filtr_fuel);
    FILTER_IMAGES.put("category_sub_cb", R.drawable.content_filtr_body);
    FILTER_IMAGES.put("advert_engine_power", R.drawable.content_filtr_performace);
    FILTER_IMAGES.put("advert_gearbox_cb", R.drawable.content_filtr_settings);
    FILTER_IMAGES.put("advert_aircondition_cb", R.drawable.content_filtr_airconditioning);
    FILTER_IMAGES.put("advert_engine_volume", R.drawable.content_filtr_engine);
    FILTER_IMAGES.put("search_gas_mileage", R.drawable.content_filtr_consumption);
    FILTER_IMAGES.put("advert_capacity_level", R.drawable.content_filtr_seats);
    FILTER_IMAGES.put("advert_door_level", R.drawable.content_filtr_doors);
    FILTER_IMAGES.put("advert_airbag_level", R.drawable.content_filtr_airbags);
    FILTER_IMAGES.put("advert_state_cb", R.drawable.content_filtr_country);
    FILTER_IMAGES.put("advert_color_cb", R.drawable.content_filtr_color);
    FILTER_IMAGES.put("special_equipment", R.drawable.content_filtr_equipment);
    FILTER_IMAGES.put("special_others", R.drawable.content_filtr_others);
    FILTER_IMAGES.put("advert_fk_company_id", R.drawable.content_filtr_vendor);
    FILTER_IMAGES.put("advert_locality_region_id", R.drawable.content_filtr_region);
  }

  /**
   * Table for advert_state_cb. Ids "10" and "14" have no entry and map to IMAGE_NOT_FOUND.
   */
  private static final Map<String, Integer> COUNTRY_IMAGES = new HashMap<String, Integer>();

  static {
    COUNTRY_IMAGES.put("1", R.drawable.content_ic_country_czech_republic);
    COUNTRY_IMAGES.put("2", R.drawable.content_ic_country_slovakia);
    COUNTRY_IMAGES.put("3", R.drawable.content_ic_country_france);
    COUNTRY_IMAGES.put("4", R.drawable.content_ic_country_italy);
    COUNTRY_IMAGES.put("5", R.drawable.content_ic_country_germany);
    COUNTRY_IMAGES.put("6", R.drawable.content_ic_country_austria);
    COUNTRY_IMAGES.put("7", R.drawable.content_ic_country_switzerland);
    COUNTRY_IMAGES.put("8", R.drawable.content_ic_country_netherlands);
    COUNTRY_IMAGES.put("9", R.drawable.content_ic_country_luxembourg);
    COUNTRY_IMAGES.put("11", R.drawable.content_ic_country_belgium);
    COUNTRY_IMAGES.put("12", R.drawable.content_ic_country_spain);
    COUNTRY_IMAGES.put("13", R.drawable.content_ic_country_denmark);
    COUNTRY_IMAGES.put("15", R.drawable.content_ic_country_united_states);
  }

  /**
   * Picks a table by exact, case-sensitive match on filterName, then looks up valueId in it. An
   * unknown filter name, a null filterName, a missing key or a null valueId all leave image null.
   */
  public static int getImageByFilterNameAndValueId(String filterName, String valueId) {
    Integer image = null;
    if ("category_main_cb".equals(filterName)) {
      image = TYPE_OF_VEHICLE_IMAGES.get(valueId);
    } else if ("advert_locality_region_id".equals(filterName)) {
      image = REGION_IMAGES.get(valueId);
    } else if ("advert_color_cb".equals(filterName)) {
      image = COLOR_IMAGES.get(valueId);
    } else if ("filters".equals(filterName)) {
      image = FILTER_IMAGES.get(valueId);
    } else if ("advert_state_cb".equals(filterName)) {
      image = COUNTRY_IMAGES.get(valueId);
    }
    // Unboxing happens only after the null check, so a miss returns IMAGE_NOT_FOUND instead of
    // throwing. Example: ("advert_color_cb", "99") returns -1.
    return image != null ? image : IMAGE_NOT_FOUND;
  }
}
