package collections;

import java.util.Collections;
import java.util.List;

/**
 * One shared empty read-only list.
 */
public final class EmptyLists {

  /**
   * Raw type, so it can stand for an empty list of any element type.
   */
  @SuppressWarnings("rawtypes")
  public static final List INSTANCE = Collections.EMPTY_LIST;
}
