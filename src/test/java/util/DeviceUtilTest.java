/*
 * Plain JVM tests for DeviceUtil's helpers: size formatting, interpolation and distance, int and
 * boolean settings from Properties and system properties, parsing ints from byte ranges, and
 * one-byte-per-char string conversion. They also cover adding suppressed exceptions, wrapping
 * failures in Outcome.Failure, and reducing lists to cheaper read-only forms.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import collections.EmptyLists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import result.Outcome;

public class DeviceUtilTest {

  @Test
  public void formatSize() {
    // 1000 is below 1024, so it stays as a plain grouped number. 1536 is 1.5 KiB and is shown
    // truncated as 1KiB. Even 2^40 bytes is written as 1,048,576MiB rather than in a larger unit.
    assertEquals("1,000", DeviceUtil.formatSize(1000));
    assertEquals("1KiB", DeviceUtil.formatSize(1536));
    assertEquals("1,048,576MiB", DeviceUtil.formatSize(1L << 40));
  }

  @Test
  public void geometry() {
    // lerp gives 0 + (10 − 0) × 0.25 = 2.5. The distance from (1,1) to (4,5) has legs of 3 and 4,
    // so it is 5.
    assertEquals(2.5f, DeviceUtil.lerp(0, 10, 0.25f), 0f);
    assertEquals(5f, DeviceUtil.distance(1, 1, 4, 5), 0f);
  }

  @Test
  public void settings() {
    Properties defaults = new Properties();
    defaults.setProperty("inherited", "0x10");
    // Entries in defaults are seen only by lookups that consult them, as DeviceUtil.getProperty is
    // expected to do for inherited.
    Properties properties = new Properties(defaults);
    properties.setProperty("dec", "12");
    properties.setProperty("upperHex", "0X10");
    properties.setProperty("word", "abc");
    // put stores non-String values, which Properties.getProperty ignores, yet the helpers must
    // still read 7 and Boolean.FALSE.
    properties.put("int", 7);
    properties.setProperty("no", "FALSE");
    properties.setProperty("yes", "True");
    properties.setProperty("other", "on");
    properties.put("bool", Boolean.FALSE);

    assertEquals("12", DeviceUtil.getProperty(properties, "dec"));
    assertEquals("0x10", DeviceUtil.getProperty(properties, "inherited"));
    assertEquals(12, DeviceUtil.getIntProperty(properties, "dec", -1));
    // A lower-case 0x prefix is read as hexadecimal, giving 16. Upper-case 0X10 and the word abc
    // both fall back to the default.
    assertEquals(16, DeviceUtil.getIntProperty(properties, "inherited", -1));
    assertEquals(-1, DeviceUtil.getIntProperty(properties, "upperHex", -1));
    assertEquals(-1, DeviceUtil.getIntProperty(properties, "word", -1));
    assertEquals(7, DeviceUtil.getIntProperty(properties, "int", -1));
    assertEquals(-1, DeviceUtil.getIntProperty(properties, "missing", -1));

    // Only true or false, in any case, decides the result. other holds on and yields whichever
    // default is passed.
    assertFalse(DeviceUtil.getBooleanProperty(properties, "no", true));
    assertTrue(DeviceUtil.getBooleanProperty(properties, "other", true));
    assertTrue(DeviceUtil.getBooleanProperty(properties, "yes", false));
    assertFalse(DeviceUtil.getBooleanProperty(properties, "other", false));
    assertFalse(DeviceUtil.getBooleanProperty(properties, "bool", true));
    assertTrue(DeviceUtil.getBooleanProperty(properties, "missing", true));
    // A value that is neither a Boolean nor a string is expected to give the default.
    assertTrue(DeviceUtil.toBoolean(new Object(), true));

    // The finally block clears the property, so it cannot leak into other tests in the same JVM.
    System.setProperty("deviceUtilTest.flag", "false");
    try {
      assertFalse(DeviceUtil.getBooleanSystemProperty("deviceUtilTest.flag", true));
    } finally {
      System.clearProperty("deviceUtilTest.flag");
    }
    assertTrue(DeviceUtil.getBooleanSystemProperty("deviceUtilTest.missing", true));

    // Text that cannot be parsed, empty text and null all give the default.
    assertEquals(42, DeviceUtil.parseIntOrDefault("42", 5));
    assertEquals(5, DeviceUtil.parseIntOrDefault("4x", 5));
    assertEquals(5, DeviceUtil.parseIntOrDefault("", 5));
    assertEquals(5, DeviceUtil.parseIntOrDefault(null, 5));
    assertTrue(DeviceUtil.isNullOrEmpty(null));
    assertTrue(DeviceUtil.isNullOrEmpty(""));
    // A string of whitespace does not count as empty.
    assertFalse(DeviceUtil.isNullOrEmpty(" "));
  }

  /**
   * Surrounds the digits with x bytes and parses only the range between them, so the start and end
   * bounds are tested and the x's must never be read.
   */
  private static int parse(String s) {
    byte[] bytes = DeviceUtil.toBytes("x" + s + "x");
    return DeviceUtil.parseInt(bytes, 1, bytes.length - 1, 10);
  }

  @Test
  public void bytes() {
    assertEquals(-12, parse("-12"));
    // The minimum int parses even though its magnitude exceeds Integer.MAX_VALUE, while unsigned
    // 2147483648 overflows and must throw.
    assertEquals(Integer.MIN_VALUE, parse("-2147483648"));
    assertEquals(255, DeviceUtil.parseInt(DeviceUtil.toBytes("ff"), 0, 2, 16));
    // A lone sign, a trailing letter, a single non-digit and an empty range are each rejected with
    // NumberFormatException.
    for (String bad : new String[] {"2147483648", "-", "1a", "a", ""}) {
      try {
        parse(bad);
        fail(bad);
      } catch (NumberFormatException expected) {
      }
    }

    // Each char up to U+00FF becomes one byte, so é becomes 0xE9 and ÿ becomes 0xFF, and
    // converting back restores the string.
    String latin1 = "caf\u00e9 \u00ff";
    byte[] bytes = DeviceUtil.toBytes(latin1);
    assertArrayEquals(new byte[] {'c', 'a', 'f', (byte) 0xe9, ' ', (byte) 0xff}, bytes);
    assertEquals(latin1, DeviceUtil.bytesToString(bytes));
    // The two ints are the start and the exclusive end, so indices 1 and 2 give af.
    assertEquals("af", DeviceUtil.bytesToString(bytes, 1, 3));
  }

  @Test
  public void suppressedFailuresAndLists() {
    Exception e = new Exception("e");
    Exception other = new Exception("other");
    DeviceUtil.addSuppressed(e, other);
    // Adding an exception to itself is expected to be skipped, where Throwable.addSuppressed would
    // throw.
    DeviceUtil.addSuppressed(e, e);
    assertArrayEquals(new Throwable[] {other}, e.getSuppressed());

    Object failure = DeviceUtil.createFailure(e);
    assertSame(e, ((Outcome.Failure) failure).exception);

    // An empty list is replaced by the shared EmptyLists instance, a single element becomes an
    // unmodifiable copy, and a two-element list is returned unchanged.
    assertSame(EmptyLists.INSTANCE, DeviceUtil.optimizeReadOnlyList(new ArrayList<String>()));
    List<String> one = DeviceUtil.optimizeReadOnlyList(new ArrayList<>(List.of("a")));
    assertEquals(List.of("a"), one);
    try {
      one.add("b");
      fail();
    } catch (UnsupportedOperationException expected) {
    }
    List<String> two = Arrays.asList("a", "b");
    assertSame(two, DeviceUtil.optimizeReadOnlyList(two));
  }
}
