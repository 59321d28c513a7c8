package cz.obrirel.sauto.util;

import android.app.Activity;
import android.view.View;

import cz.obrirel.sauto.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Static helpers that show a Crouton whose on-screen time grows with the message length, using a
 * background colour resource and grid_2 padding.
 */
public class AppCrouton {

  /**
   * Display time per character in milliseconds, so a 25-character message stays for 2500 ms and an
   * empty message gets a duration of 0.
   */
  public static final int MS_PER_CHAR = 100;

  // @formatter:off

  /**
   * Shows a red Crouton (good for displaying error messages).
   * The time of the crouton is dependent on the length of the message (100ms per character).
   *
   * @param activity The activity needed by Crouton for quick messages.
   * @param message The message to be displayed.
   */
  public static void error(final Activity activity, String message) {
    // The colour is passed as a resource id, and Style.Builder.setBackgroundColor takes it as that
    // id.
    show(activity, message, R.color.background_error);
  }

  /**
   * Shows a green Crouton (good for displaying confirmation messages).
   * The time of the crouton is dependent on the length of the message (100ms per character).
   *
   * @param activity The activity needed by Crouton for quick messages.
   * @param message The message to be displayed.
   */
  public static void confirm(final Activity activity, String message) {
    show(activity, message, R.color.background_ok);
  }

  /**
   * Shows a red Crouton (good for displaying error messages).
   * The time of the crouton is dependent on the length of the message (100ms per character).
   *
   * @param activity The activity needed by Crouton for quick messages.
   * @param message The message to be displayed.
   */
  public static void error(final Activity activity, int message) {
    // Resolves the string resource first, so the duration is based on the localized text length
    // and not on the id.
    error(activity, activity.getString(message));
  }

  /**
   * Shows a green Crouton (good for displaying confirmation messages).
   * The time of the crouton is dependent on the length of the message (100ms per character).
   *
   * @param activity The activity needed by Crouton for quick messages.
   * @param message The message to be displayed.
   */
  public static void confirm(final Activity activity, int message) {
    confirm(activity, activity.getString(message));
  }

  // @formatter:on

  private static void show(final Activity activity, String message, int color) {

    // time in milliseconds
    int duration = message.length() * MS_PER_CHAR;

    // Duration is set through the Configuration, not the Style, because that is where Crouton
    // reads the display time.
    Configuration configuration = new Configuration.Builder().setDuration(duration).build();
    final Crouton crouton =
        Crouton.makeText(
            activity,
            message,
            new Style.Builder().setPaddingDimensionResId(R.dimen.grid_2)
                .setBackgroundColor(color)
                .setConfiguration(configuration)
                .build());
    // Tapping the Crouton hides it at once, so a long message can be dismissed before its duration
    // ends.
    crouton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Uses the captured final reference, because the listener is attached before show() is
        // called on the same instance.
        Crouton.hide(crouton);

      }
    }).show();
  }
}
