/*
 * Static helpers for device storage, formatting, sound, math, Properties lookups and byte parsing.
 * Also includes exception, list, color and animator utilities. The storage helpers compute bytes
 * as block count times block size from StatFs, and the external ones return -1 when the card is
 * not mounted. The Properties helpers share getProperty, which returns the raw table value first,
 * then the string lookup, so typed values and strings are both accepted. No state is kept between
 * calls apart from the reflected method and preferences read from other classes.
 */
package util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.StatFs;

import collections.EmptyLists;

import platform.ReflectiveMethods;

import app.sms.Prefs;

import res.CompatResources;

import result.Outcome;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class DeviceUtil {

  public static long getDataAvailableSpace() {
    // 空き容量のチェック
    File internalStorage = Environment.getDataDirectory();
    StatFs fs_di = new StatFs(internalStorage.getPath());
    long bs_di = fs_di.getBlockSize();
    // The block size is a long, so the int block count is widened before the multiply and the
    // product does not wrap at 2 GiB.
    long capacity_di = fs_di.getAvailableBlocks() * bs_di;

    return capacity_di;
  }

  public static long getExternalAvailableSpace() {
    // -1 marks an unmounted card, kept apart from a mounted card with zero bytes free.
    if (!isExternalStorageMounted()) {
      return -1;
    }

    // 空き容量のチェック
    File sdcard = Environment.getExternalStorageDirectory();
    StatFs fs_sdcard = new StatFs(sdcard.getPath());
    long bs_sdcard = fs_sdcard.getBlockSize();
    long capacity_sdcard = fs_sdcard.getAvailableBlocks() * bs_sdcard;

    return capacity_sdcard;
  }

  public static long getExternalTotalSpace() {
    if (!isExternalStorageMounted()) {
      return -1;
    }

    // 総容量の取得
    File sdcard = Environment.getExternalStorageDirectory();
    StatFs fs_sdcard = new StatFs(sdcard.getPath());
    long bs_sdcard = fs_sdcard.getBlockSize();
    // Uses the total block count rather than the available count, giving capacity instead of free
    // space.
    long capacity_sdcard = fs_sdcard.getBlockCount() * bs_sdcard;

    return capacity_sdcard;
  }

  /**
   * Divides by 1024 at most twice with truncation, then groups digits in threes. For example,
   * 1,500,000,000 bytes becomes 1464843 KiB, then 1430 MiB, and is returned as "1,430MiB". Sizes
   * below 1024 get no suffix.
   */
  public static String formatSize(long size) {
    String suffix = null;

    if (size >= 1024) {
      suffix = "KiB";
      size /= 1024;
      if (size >= 1024) {
        suffix = "MiB";
        size /= 1024;
      }
    }

    StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

    // Commas are inserted from the right every three digits; inserting at lower offsets later
    // keeps earlier offsets valid.
    int commaOffset = resultBuffer.length() - 3;
    while (commaOffset > 0) {
      resultBuffer.insert(commaOffset, ',');
      commaOffset -= 3;
    }

    if (suffix != null) resultBuffer.append(suffix);
    return resultBuffer.toString();
  }

  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public static void playSound(Context context, int resId) {
    // Sound plays unless the "playSound" preference is set to false.
    boolean sound = Prefs.getBoolean("playSound", true, context);
    if (!sound) return;
    MediaPlayer player = MediaPlayer.create(context, resId);
    // MediaPlayer.create returns null when the player cannot be created, and then nothing plays.
    if (player == null) return;
    // The player releases itself when playback completes, so no reference has to be kept.
    player.setOnCompletionListener(MediaPlayer::release);
    player.start();
  }

  /**
   * Get a float value at a position relative between two others.
   */
  public static float lerp(float a, float b, float t) {
    // t = 0 gives a, t = 1 gives b and 0.5 the midpoint; values outside 0 to 1 extrapolate.
    return (1 - t) * a + t * b;
  }

  /**
   * Find the distance between two points.
   */
  public static float distance(float x1, float y1, float x2, float y2) {
    double x = x2 - x1;
    double y = y2 - y1;
    return (float) Math.hypot(x,y);
  }

  public static boolean getBooleanProperty(Properties properties, String key, boolean def) {
    return toBoolean(getProperty(properties, key), def);
  }

  /**
   * "0x1F" gives 31 and "25" gives 25. An unparsable string, or a value that is neither a String
   * nor an Integer, returns def.
   */
  public static int getIntProperty(Properties properties, String key, int def) {
    Object obj = getProperty(properties, key);
    if (obj != null) {
      if (obj instanceof String) {
        try {
          String str = (String) obj;
          if (str.startsWith("0x")) {
            return Integer.parseInt(str.substring(2), 16);
          } else {
            return Integer.parseInt(str);
          }
        } catch (NumberFormatException e) {
          // pass
        }
      } else if (obj instanceof Integer) {
        return ((Integer) obj).intValue();
      }
    }
    return def;
  }

  public static boolean isNullOrEmpty(String s) {

    return s == null || s.isEmpty();
  }

  public static Object getProperty(Properties properties, String key) {
    Object obj = properties.get(key);
    // Properties.get sees only the table itself and may return a non-string value. getProperty
    // also consults the defaults chain.
    return obj != null ? obj : properties.getProperty(key);
  }

  public static boolean toBoolean(Object obj, boolean def) {
    if (obj == null) {
      return def;
    } else if (obj instanceof String) {
      String str = (String) obj;
      // With def true, any string except "false" counts as true; with def false, only "true" does,
      // ignoring case.
      return def ? !str.equalsIgnoreCase("false") : str.equalsIgnoreCase("true");
    } else if (obj instanceof Boolean) {
      return ((Boolean) obj).booleanValue();
    } else {
      return def;
    }
  }

  public static int parseIntOrDefault(String value, int defaultValue) {

    // Null, empty and unparsable input all give defaultValue.
    if (value != null && !value.equals("")) {
      try {
        return Integer.parseInt(value);
      } catch (Exception e) {
        return defaultValue;
      }
    } else {
      return defaultValue;
    }
  }

  public static boolean getBooleanSystemProperty(String key, boolean def) {

    // Reading the whole Properties object can be refused by a security manager, so a single-key
    // read is tried next, then def.
    try {
      Properties properties = System.getProperties();
      return toBoolean(getProperty(properties, key), def);
    } catch (SecurityException ex) {

      try {
        String s = System.getProperty(key);
        if (s == null) {
          return def;
        } else {
          return (def) ? !s.equalsIgnoreCase("false") : s.equalsIgnoreCase("true");
        }
      } catch (SecurityException ex2) {
        // Security exception - no access - ignore
        // will fall through to return default value
      }
    }

    // catch Security exception, etc
    return def;
  }

  /**
   * Parses the bytes from start up to end (exclusive) in the given radix. Digits accumulate as a
   * negative number so Integer.MIN_VALUE fits. For example, "-12" steps 0, -1, -12 and is returned
   * as is.
   */
  public static int parseInt(byte b[], int start, int end, int radix)
      throws NumberFormatException {
    if (b == null) {
      throw new NumberFormatException("null");
    }

    if (end <= start) {
      throw new NumberFormatException("illegal number");
    }

    int result = 0;
    boolean negative = false;
    // Positive numbers are limited to minus Integer.MAX_VALUE and negative ones to
    // Integer.MIN_VALUE, so "2147483648" throws but "-2147483648" parses.
    int limit = -Integer.MAX_VALUE;
    int pos = start;
    if (b[pos] == '-') {
      limit = Integer.MIN_VALUE;
      negative = true;
      pos++;
    }
    int limitBeforeMultiply = limit / radix;
    if (pos < end) {
      // The first digit is read apart from the loop so it needs no overflow check; "ff" in radix
      // 16 goes -15, -240, -255 and returns 255.
      result = Character.digit((char) b[pos++], radix);
      if (result < 0) {
        throw new NumberFormatException("illegal number: " + bytesToString(b, start, end));
      }
      result = -result;
    }

    while (pos < end) {
      int digit = Character.digit((char) b[pos++], radix);
      if (digit < 0) {
        throw new NumberFormatException("illegal number");
      }
      // A result below the limit divided by the radix means result * radix would overflow.
      if (result < limitBeforeMultiply) {
        throw new NumberFormatException("illegal number");
      }
      result *= radix;
      // Checking result against limit plus digit keeps the subtraction below from passing the
      // limit.
      if (result < limit + digit) {
        throw new NumberFormatException("illegal number");
      }
      result -= digit;
    }

    if (negative) {
      // A lone "-" leaves pos at start + 1 and is rejected.
      if (pos > start + 1) {
        return result;
      } else {
        throw new NumberFormatException("illegal number");
      }
    } else {
      // Positive input was accumulated as a negative number and is negated back here.
      return -result;
    }
  }

  public static String bytesToString(byte[] b, int start, int end) {

    char[] buf = new char[end - start];
    for (int i = 0; i < buf.length; i++) {
      buf[i] = (char) (b[start++] & 0xff); // each byte becomes one unsigned Latin-1 character
    }
    return new String(buf);
  }

  public static String bytesToString(byte[] bytes) {
    return bytesToString(bytes, 0, bytes.length);
  }

  public static final void addSuppressed(Throwable e, Throwable exception) {
    try {
      // Suppressing an exception into itself is skipped; when the reflected method is null,
      // nothing is recorded.
      if (e != exception) {
        Method addSuppressed = ReflectiveMethods.Cache.ADD_SUPPRESSED;
        if (addSuppressed != null) {
          addSuppressed.invoke(e, exception);
        }
      }
    } catch (Throwable thrown) {
      // Any failure from the reflective call is rethrown unchanged, even a checked one, without
      // being declared.
      throw sneakyThrow(thrown);
    }
  }

  public static final Object createFailure(Throwable e) {
    return new Outcome.Failure(e);
  }

  @SuppressWarnings("unchecked")
  public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
    // Empty lists become the shared EmptyLists instance and one-element lists become singletons.
    // Longer lists are returned as the same object.
    int size = list.size();
    if (size != 0) {
      if (size == 1) {
        list = Collections.singletonList(list.get(0));
      }
    } else {
      list = EmptyLists.INSTANCE;
    }
    return (List<T>) list;
  }

  public static byte[] toBytes(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    byte[] bytes = new byte[length];
    for (int i = 0; i < length; i++) {
      // Keeps only the low 8 bits of each char, so it reverses bytesToString only for chars up to
      // 0xFF.
      bytes[i] = (byte) chars[i];
    }
    return bytes;
  }

  public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
    // A referenced resource is tried first through CompatResources; if there is none, or it yields
    // null, the array's own lookup is used.
    if (array.hasValue(index)) {
      int resourceId = array.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList list = CompatResources.getColorStateList(context, resourceId);
        if (list != null) {
          return list;
        }
      }
    }
    return array.getColorStateList(index);
  }

  public static void playTogether(AnimatorSet set, List<Animator> animators) {
    int size = animators.size();
    long totalDuration = 0L;
    for (int i = 0; i < size; i++) {
      Animator animator = animators.get(i);
      long startDelay = animator.getStartDelay();
      // Each child counts as duration plus start delay: children of 300 ms after a 100 ms delay
      // and of 500 ms give a total of 500 ms.
      totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
    }
    // An empty animator keeps the set running as long as its longest child.
    Animator placeholder = ValueAnimator.ofInt(0, 0);
    placeholder.setDuration(totalDuration);
    // The placeholder is inserted at index 0 of the caller's list, so the list must accept
    // additions and is changed by this call.
    animators.add(0, placeholder);
    set.playTogether(animators);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
