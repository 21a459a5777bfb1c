package platform;

import java.lang.reflect.Method;

/**
 * Methods that older runtimes may lack, looked up once by reflection.
 */
public final class ReflectiveMethods {

  /**
   * A nested holder, so the lookup runs only when ADD_SUPPRESSED is first used.
   */
  public static final class Cache {
    // Throwable.addSuppressed(Throwable), or null where the runtime lacks it.
    public static final Method ADD_SUPPRESSED = find(Throwable.class, "addSuppressed",
                                                     Throwable.class);
  }

  /**
   * Finds public methods, inherited ones included; a missing method gives null rather than an
   * error.
   */
  private static Method find(Class<?> type, String name, Class<?>... parameterTypes) {
    try {
      return type.getMethod(name, parameterTypes);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }
}
