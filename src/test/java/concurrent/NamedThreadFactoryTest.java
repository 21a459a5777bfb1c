/*
 * Checks that the factory fills the %d in its name pattern with a count that starts at 1 and rises
 * by one per thread.
 */
package concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NamedThreadFactoryTest {

  @Test
  public void namesDaemonThreadsInTurn() {
    NamedThreadFactory factory = new NamedThreadFactory("worker-%d");
    Thread first = factory.newThread(() -> { });
    Thread second = factory.newThread(() -> { });
    assertEquals("worker-1", first.getName());
    assertEquals("worker-2", second.getName());
    // Every thread the factory makes is expected to be a daemon.
    assertTrue(first.isDaemon() && second.isDaemon());
  }
}
