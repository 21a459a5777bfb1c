package res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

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
    // The parser is closed on both the return and the failure path.
    try (XmlResourceParser parser = resources.getXml(id)) {
      return ColorStateListInflater.createFromXml(resources, parser, context.getTheme());
    } catch (Exception e) {
      return null;
    }
  }
}
