/*
 * Static helpers: three converters between the filter map (Key to set of Value) and flat key/value
 * pairs for requests, plus small Android wrappers for sharing, package checks, launching a maps
 * app or the store, reading the version code, and building an analytics string. getFilterValues
 * and getFiltersForRequest apply the same rule. Each ordinary filter becomes one comma-joined
 * pair, while all keys tagged manufacturer_id are merged into one manufacturer_id pair and one
 * model_id pair. getFiltersStringForFlurry builds on getFiltersForRequest and mapToString.
 */
package cz.obrirel.sauto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.FilterValue;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;

import eu.inmite.android.fw.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Utils {

  /**
   * Ordinary keys with empty value sets are skipped. Example: key K with values "1" and "2", plus
   * manufacturers "A" (models "x") and "B" (no models), yields K=1,2, manufacturer_id=A,B and
   * model_id=x. The order of A and B is not fixed because a HashSet is used.
   */
  public static ArrayList<FilterValue> getFilterValues(Map<Key, Set<Value>> filters) {

    Set<Key> manufacturesKeys = new HashSet<Key>();
    ArrayList<FilterValue> result = new ArrayList<FilterValue>();
    for (Map.Entry<Key, Set<Value>> entry : filters.entrySet()) {
      FilterValue fv = null;
      // A manufacturer key with no models fails the first test but matches the second branch, so
      // that manufacturer is still included.
      if (entry.getValue().size() > 0 && !"manufacturer_id".equals(entry.getKey().getFilterKey())) {
        fv = new FilterValue();
        fv.setKey(entry.getKey().getValue());
        fv.setValue(TextUtils.join(",", getValues(entry.getValue())));
        result.add(fv);
      } else if ("manufacturer_id".equals(entry.getKey().getFilterKey())) {
        manufacturesKeys.add(entry.getKey());
      }
    }

    if (manufacturesKeys.size() > 0) {
      Set<String> vals = new HashSet<String>();
      Set<String> models = new HashSet<String>();
      for (Key key : manufacturesKeys) {

        vals.add(key.getValue());
        // Models from all manufacturers are merged into one set, so the result no longer records
        // which model belongs to which manufacturer.
        if (filters.get(key).size() > 0) {
          models.addAll(getValues(filters.get(key)));
        }

      }
      if (vals.size() > 0) {
        FilterValue fv = new FilterValue();
        fv.setKey("manufacturer_id");
        fv.setValue(TextUtils.join(",", vals));
        result.add(fv);
      }

      if (models.size() > 0) {
        FilterValue fv = new FilterValue();
        fv.setKey("model_id");
        fv.setValue(TextUtils.join(",", models));
        result.add(fv);
      }
    }
    return result;
  }

  /**
   * Only partly the inverse of getFilterValues. Each pair becomes a Key built from its key string,
   * with values named "". No filter key is assigned here, so manufacturer_id and model_id come
   * back as separate, unlinked keys.
   */
  public static Map<Key, Set<Value>> getConvertedFilters(ArrayList<FilterValue> filterValues) {
    Map<Key, Set<Value>> inputFilters = new HashMap<Key, Set<Value>>();
    if (filterValues != null && filterValues.size() > 0) {
      for (FilterValue fv : filterValues) {
        Set<Value> values = new HashSet<Value>();

        // TextUtils.split returns an empty array for an empty string, so a pair with value "" adds
        // no key. "a,b" gives the values "a" and "b".
        String[] splittedValues = TextUtils.split(fv.getValue(), ",");
        if (splittedValues != null && splittedValues.length > 0) {
          for (String value : splittedValues) {
            Value v = new Value();
            v.setName("");
            v.setValue(value);
            values.add(v);
          }
          inputFilters.put(new Key(fv.getKey()), values);
        }
      }
    }
    return inputFilters;
  }

  /**
   * Uses the same grouping as getFilterValues, but each pair is a map holding the entries "key"
   * and "value".
   */
  public static List<Map<String, String>> getFiltersForRequest(Map<Key, Set<Value>> filters) {

    Set<Key> manufacturesKeys = new HashSet<Key>();
    List<Map<String, String>> requestFilters = new LinkedList<Map<String, String>>();

    for (Map.Entry<Key, Set<Value>> entry : filters.entrySet()) {
      Map<String, String> fv = null;
      if (entry.getValue().size() > 0 && !"manufacturer_id".equals(entry.getKey().getFilterKey())) {
        fv = new HashMap<String, String>();
        fv.put("key", entry.getKey().getValue());
        fv.put("value", TextUtils.join(",", getValues(entry.getValue())));
        requestFilters.add(fv);
      } else if ("manufacturer_id".equals(entry.getKey().getFilterKey())) {
        manufacturesKeys.add(entry.getKey());
      }
    }

    if (manufacturesKeys.size() > 0) {
      Set<String> vals = new HashSet<String>();
      Set<String> models = new HashSet<String>();
      for (Key key : manufacturesKeys) {

        vals.add(key.getValue());
        if (filters.get(key).size() > 0) {
          models.addAll(getValues(filters.get(key)));
        }
      }
      if (vals.size() > 0) {
        Map<String, String> fv = new HashMap<String, String>();
        fv.put("key", "manufacturer_id");
        fv.put("value", TextUtils.join(",", vals));
        requestFilters.add(fv);
      }

      if (models.size() > 0) {
        Map<String, String> fv = new HashMap<String, String>();
        fv.put("key", "model_id");
        fv.put("value", TextUtils.join(",", models));
        requestFilters.add(fv);
      }
    }
    return requestFilters;
  }

  /**
   * Null entries are skipped, and the LinkedHashSet keeps first-seen order while dropping
   * duplicate value strings.
   */
  private static Set<String> getValues(Set<Value> values) {
    Set<String> result = new LinkedHashSet<String>();
    for (Value v : values) {
      if (v != null) {
        result.add(v.getValue());
      }
    }
    return result;
  }

  /**
   * Wraps a plain-text ACTION_SEND intent in a chooser titled with title, so the user picks the
   * target app each time.
   */
  public static void shareLink(Activity context, String url, String title, String subject) {
    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    context.startActivity(Intent.createChooser(sharingIntent, title));
  }

  /**
   * Installation is decided only by whether getPackageInfo throws NameNotFoundException; the
   * returned info is ignored.
   */
  public static boolean isPackageInstalled(String packagename, Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Any failure is caught and only logged. This includes the case where getLaunchIntentForPackage
   * returns null for a package without a launcher intent, which makes setData throw.
   */
  public static void launchMaps(String packageName, double lat, double lon, Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      Intent i = pm.getLaunchIntentForPackage(packageName);
      // Example: lat 50.08, lon 14.42 gives geo:50.08,14.42?q=50.08,14.42, which repeats the point
      // as the query.
      i.setData(Uri.parse("geo:" + Double.toString(lat) + "," + Double.toString(lon) + "?q="
          + Double.toString(lat) + "," + Double.toString(lon)));
      i.setAction(Intent.ACTION_VIEW);
      // NEW_TASK is needed because the context may not be an Activity.
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(i);
    } catch (Exception e) {
      DebugLog.e("Luanch Mapy.cz - failed", e);
    }
  }

  /**
   * If starting the intent fails, for example when no app handles the store link, this shows a
   * long toast and logs the error. The caller gets no return value or exception.
   */
  public static void openPlayStore(String packageName, Context context) {
    String link = "https://play.google.com/store/apps/details?id=";
    Uri uri = Uri.parse(link + packageName);
    DebugLog.d("Trying to open PlayStore with link " + link + packageName);
    Intent i = new Intent(Intent.ACTION_VIEW, uri);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(i);
    } catch (Exception e) {
      Toast.makeText(context, R.string.error_open_play_store, Toast.LENGTH_LONG).show();
      DebugLog.e("Open PlayStore - failed", e);
    }
  }

  /**
   * Reads the versionCode of this app's own package. NameNotFoundException is rethrown as an
   * unchecked RuntimeException, so callers need no checked handling.
   */
  public static int getAppVersion(Context context) {
    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  public static String getAppVersionString(Context context) {
    return Integer.toString(getAppVersion(context));
  }

  /**
   * Example: manufacturer "M" and model "X1" give "M X1". No trimming or deduplication is done.
   */
  public static String getDeviceName() {
    return Build.MANUFACTURER + " " + Build.MODEL;
  }

  /**
   * Joins each request pair as key=value, with "&" between pairs; an empty filter map gives "".
   * Example: pairs (K, "1,2") and (manufacturer_id, "A") give "K=1,2&manufacturer_id=A", in the
   * list's order.
   */
  public static String getFiltersStringForFlurry(Map<Key, Set<Value>> filters) {
    String filtersString = "";
    for (Map filterForRequest : getFiltersForRequest(filters)) {
      // The emptiness check on the accumulated string decides whether a separator is needed. After
      // the first pair the string always holds at least "=".
      if (TextUtils.isEmpty(filtersString)) {
        filtersString += mapToString(filterForRequest);
      } else {
        filtersString += "&" + mapToString(filterForRequest);
      }
    }
    return filtersString;
  }

  /**
   * Only the "key" and "value" entries are read. A null entry prints as empty, so a missing value
   * gives "key=".
   */
  public static String mapToString(Map<String, String> map) {
    StringBuilder stringBuilder = new StringBuilder();
    String val = map.get("value");
    String key = map.get("key");
    stringBuilder.append(key == null ? "" : key);
    stringBuilder.append("=");
    stringBuilder.append(val == null ? "" : val);
    return stringBuilder.toString();
  }
}
