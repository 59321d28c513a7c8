/*
 * Formats prices in Czech koruna and appends a horse-power figure to labels that hold a plain
 * kilowatt number. Both static helpers are stateless apart from the shared currency field.
 */
package cz.obrirel.sauto.util;

import android.content.Context;
import android.text.TextUtils;

import cz.obrirel.sauto.R;

import java.text.NumberFormat;
import java.util.Currency;

public class FormatUtil {
  public static Currency sCurrency = Currency.getInstance("CZK");

  public static String formatPrice(String format, int price) {
    NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
    numberFormat.setMaximumFractionDigits(0);
    numberFormat.setCurrency(sCurrency);

    return format != null ? numberFormat.format(price).replace("CZK", format)
        : numberFormat.format(price);
  }

  public static String formatLabelWithHorsePower(String label, Context ctx) {
    if (TextUtils.isEmpty(label)) {
      return label;
    }
    String kwLabel = label.replace(" kW", "");
    if (TextUtils.isDigitsOnly(kwLabel)) {
      int kwParsed = Integer.parseInt(kwLabel);
      // The cast truncates: 100 kW gives 135.962, so 135. A label of 3 kW or less yields under 5
      // and is returned unchanged.
      int hpParsed = (int) (kwParsed * 1.35962);
      if (hpParsed >= 5) {
        return label + " " + ctx.getString(R.string.horse_power, hpParsed);
      }
    }
    return label;
  }
}
