package res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import color.ColorStateListInflater;

/**
 * Resource lookups that go through the project's own inflaters.
 */
public final class CompatResources {

  /**
   * Inflates the colour selector with the context's theme, or returns null where it cannot, so
   * that the caller falls back to the framework.
   */
  public static ColorStateList getColorStateList(Context context, int id) {
    Resources resources = context.getResources();
    try {
      return ColorStateListInflater.createFromXml(resources, resources.getXml(id),
                                                  context.getTheme());
    } catch (Exception e) {
      return null;
    }
  }
}
