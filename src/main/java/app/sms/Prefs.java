/*
 * Reads one boolean from the app's default shared preferences for the given context.
 */
package app.sms;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public final class Prefs {

  /**
   * Returns def when nothing is stored under the key.
   */
  public static boolean getBoolean(String key, boolean def, Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
  }
}
