package concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link java.util.concurrent.ThreadFactory} that marks threads as {@link Thread#setDaemon(boolean) daemon
 * threads} and names them by applying a format string to a running thread number.
 */
public class NamedThreadFactory implements ThreadFactory {
  public final String namePrefix;
  public final AtomicInteger threadNumber = new AtomicInteger(1);

  /**
   * Creates a new instance that names threads with the specified format.
   *
   * @param namePrefix the name format, given the thread number
   * @see String#format(String, Object...)
   */
  public NamedThreadFactory(String namePrefix) {

    this.namePrefix = namePrefix;
  }

  @Override
  public Thread newThread(Runnable runnable) {

    // namePrefix is a format string, so "worker-%d" yields worker-1, worker-2. The atomic counter
    // keeps numbers unique across concurrent calls.
    Thread t = new Thread(runnable, String.format(namePrefix, threadNumber.getAndIncrement()));
    // Daemon threads do not keep the JVM from exiting.
    t.setDaemon(true);
    return t;
  }
}
