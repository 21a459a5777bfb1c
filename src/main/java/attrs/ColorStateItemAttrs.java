package attrs;

import com.wdding_soft.www.smsforwardtorest.R;

/**
 * Attributes read from each item of a colour selector, in ascending id order.
 */
public final class ColorStateItemAttrs {

  // Index 0 is the colour, 1 the framework's alpha, 2 the app's own alpha.
  public static final int[] ATTRS = {
      android.R.attr.color,
      android.R.attr.alpha,
      R.attr.alpha,
  };
}
