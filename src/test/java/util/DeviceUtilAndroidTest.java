/*
 * Runs DeviceUtil and its related helpers under Robolectric against shadowed framework classes.
 * Colour selectors are compared with the framework's own inflation across a fixed set of view
 * states. Storage sizes come from registered StatFs figures. Sound playback goes through shadowed
 * media players and the playSound preference. Permission checks and the merging of animators into
 * one set are also covered. Each test sets up the shadows first, then reads what the helper
 * returned or did.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Xml;

import color.ColorStateListInflater;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import permission.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilAndroidTest {

  /**
   * View state sets run from none, to enabled, to enabled and focused, and then add pressed,
   * selected or activated. Two lists count as equal only if they give the same colour for each
   * set.
   */
  private static final int[][] STATES = {
      {},
      {android.R.attr.state_enabled},
      {android.R.attr.state_enabled, android.R.attr.state_window_focused},
      {android.R.attr.state_enabled, android.R.attr.state_window_focused,
       android.R.attr.state_pressed},
      {android.R.attr.state_enabled, android.R.attr.state_window_focused,
       android.R.attr.state_selected},
      {android.R.attr.state_enabled, android.R.attr.state_window_focused,
       android.R.attr.state_activated},
  };

  private final Application context = RuntimeEnvironment.getApplication();

  /**
   * The two lists get different fallbacks, 1 and 2, so a state that only one list matches fails
   * the assertion instead of both falling back to the same value.
   */
  private void assertSameColors(int id, ColorStateList actual) {
    ColorStateList expected = context.getResources().getColorStateList(id, context.getTheme());
    for (int[] state : STATES) {
      assertEquals(expected.getColorForState(state, 1), actual.getColorForState(state, 2));
    }
  }

  @Test
  public void colorStateListsMatchAndroids() throws Exception {
    // The tab widget text appearance's textColor points to a selector resource, so
    // getColorStateList has to resolve a TypedArray entry that holds a resource id.
    TypedArray array = context.obtainStyledAttributes(android.R.style.TextAppearance_Widget_TabWidget,
                                                      new int[] {android.R.attr.textColor});
    assertEquals(android.R.color.tab_indicator_text, array.getResourceId(0, 0));
    assertSameColors(android.R.color.tab_indicator_text,
                     DeviceUtil.getColorStateList(context, array, 0));
    // Recycled only after the last read of the array.
    array.recycle();

    Resources resources = context.getResources();
    int primary = android.R.color.primary_text_dark;
    // Here a framework selector is parsed directly with the project's inflater, without
    // DeviceUtil.
    assertSameColors(primary, ColorStateListInflater.createFromXml(
        resources, resources.getXml(primary), context.getTheme()));

    // Its alpha of 0.4 scales the theme colour.
    int highlighted = resources.getIdentifier("highlighted_text_material", "color", "android");
    ColorStateList list = ColorStateListInflater.createFromXml(
        resources, resources.getXml(highlighted), context.getTheme());
    assertSameColors(highlighted, list);
    // The top byte of the ARGB default colour is its alpha, and the test expects round(255 × 0.4)
    // = 102.
    assertEquals(Math.round(255 * 0.4f), list.getDefaultColor() >>> 24);
  }

  @Test
  public void badSelectorsThrow() throws Exception {
    // An empty document and a document whose root is a bare item must both be rejected with
    // XmlPullParserException.
    for (String xml : new String[] {"", "<item/>"}) {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(new StringReader(xml));
      try {
        ColorStateListInflater.createFromXml(context.getResources(), parser, null);
        // fail is given the input, so a failure shows which document was wrongly accepted.
        fail(xml);
      } catch (XmlPullParserException expected) {
      }
    }
  }

  @Test
  public void storageIsBlocksTimesBlockSize() {
    // registerStats takes the total, free and available block counts. Available space is the
    // available count times the shadow block size, for example 10 × BLOCK_SIZE for the data
    // directory, and total space is 200 × BLOCK_SIZE.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 50, 30);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    assertTrue(DeviceUtil.isExternalStorageMounted());
    assertEquals(10L * ShadowStatFs.BLOCK_SIZE, DeviceUtil.getDataAvailableSpace());
    assertEquals(30L * ShadowStatFs.BLOCK_SIZE, DeviceUtil.getExternalAvailableSpace());
    assertEquals(200L * ShadowStatFs.BLOCK_SIZE, DeviceUtil.getExternalTotalSpace());

    // Once external storage is unmounted, both external figures are expected to be -1 instead of
    // the registered stats.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    assertEquals(-1, DeviceUtil.getExternalAvailableSpace());
    assertEquals(-1, DeviceUtil.getExternalTotalSpace());
  }

  @Test
  public void soundPlaysUnlessTurnedOff() {
    int resId = 7;
    // The media info is keyed by the android.resource URI for this package and resource id, so the
    // shadow player can open resource 7. Resource 8 has no info registered.
    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    // A 1000 ms clip with no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                                   new ShadowMediaPlayer.MediaInfo(1000, 0));
    List<ShadowMediaPlayer> players = new ArrayList<>();
    // The listener records the shadow of each player created, so the test can count them and check
    // their states.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

    DeviceUtil.playSound(context, resId);
    assertEquals(1, players.size());
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    // Advancing the main looper by one second, the clip's length, lets playback finish, and the
    // player is then expected to be in END.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    // A sound that cannot be opened plays nothing, and throws nothing.
    DeviceUtil.playSound(context, resId + 1);
    // A second player exists, so one was still created for the unknown resource, but it never
    // plays.
    assertFalse(players.get(1).isReallyPlaying());

    // commit writes at once, so the setting is in place before the next call.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean("playSound", false).commit();
    DeviceUtil.playSound(context, resId);
    // The count stays at 2, because with playSound set to false no player is created.
    assertEquals(2, players.size());
  }

  @Test
  public void permissionIsThisAppsOwn() {
    String permission = Manifest.permission.SEND_SMS;
    // Robolectric starts with the permission denied. Granting it on the application's shadow must
    // change what checkPermission reports.
    assertEquals(PackageManager.PERMISSION_DENIED,
                 PermissionHelper.checkPermission(context, permission));
    shadowOf(context).grantPermissions(permission);
    assertEquals(PackageManager.PERMISSION_GRANTED,
                 PermissionHelper.checkPermission(context, permission));
  }

  @Test
  public void playTogetherRunsAsLongAsTheLongest() {
    // This animator ends at 100 + 300 = 400 ms, later than the 200 ms one, so it sets the length
    // of the whole group.
    ValueAnimator late = ValueAnimator.ofFloat(0, 1);
    late.setStartDelay(100);
    late.setDuration(300);
    ValueAnimator shortOne = ValueAnimator.ofFloat(0, 1);
    shortOne.setDuration(200);
    List<Animator> animators = new ArrayList<>(List.of(late, shortOne));
    AnimatorSet set = new AnimatorSet();

    // playTogether is expected to insert one more animator at index 0 with a duration of 400 ms,
    // the latest end time, and to give the set a total of 400 ms without starting it.
    DeviceUtil.playTogether(set, animators);
    assertEquals(3, animators.size());
    assertEquals(400, animators.get(0).getDuration());
    assertEquals(400, set.getTotalDuration());
    assertFalse(set.isRunning());
  }
}
