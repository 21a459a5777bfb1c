/*
 * Holds constant int arrays of ids grouped by field, each sorted in ascending order, which Android
 * attribute array lookups expect. Java arrays are shared and writable, so a write by any caller is
 * seen by every other.
 */
package util;

public final class StyleableIds {

  /**
   * Two ids, kept in ascending order.
   */
  public static final int[] sizeAttrIds = {
      2130968941,
      2130968942,
  };
  public static final int[] paddingAttrIds = {
      2130968638,
      2130968639,
      2130968641,
      2130968642,
  };
  public static final int[] iconAttrIds = {
      2130968637,
  };
  public static final int[] textAttrIds = {
      16843017,
      16843264,
      2130968830,
  };
  /**
   * The longest group, sixteen ids, still in ascending order.
   */
  public static final int[] layoutAttrIds = {
      16843191,
      16843192,
      16843193,
      16843194,
      2130968632,
      2130968633,
      2130968747,
      2130968848,
      2130968850,
      2130968851,
      2130968852,
      2130968855,
      2130968856,
      2130969020,
      2130969060,
      2130969061,
  };
  public static final int[] marginAttrIds = {
      2130968640,
  };
  public static final int[] gravityAttrIds = {
      16843039,
      2130968787,
      2130968965,
  };
  /**
   * Three ids in ascending order.
   */
  public static final int[] stateAttrIds = {
      16842804,
      2130968791,
      2130968792,
  };
}
