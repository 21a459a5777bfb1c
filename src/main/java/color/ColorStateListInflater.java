/*
 * Builds a ColorStateList from a selector XML resource. createFromXml skips to the first start tag
 * and passes the parser to createFromXmlInner. createFromXmlInner reads each direct item child in
 * turn, taking its color and alpha through a TypedArray and turning every other attribute into a
 * state entry. It scales the color's alpha and appends the color and its state spec to two
 * parallel arrays. Both arrays grow as needed and are trimmed to the item count at the end.
 */
package color;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import attrs.ColorStateItemAttrs;

import com.wdding_soft.www.smsforwardtorest.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML から {@link ColorStateList} を生成するヘルパクラス。<br/>
 */
public final class ColorStateListInflater {

  /**
   * selector 要素を解析して {@link ColorStateList} を生成する。<br/>
   */
  public static ColorStateList createFromXmlInner(Resources r, XmlPullParser parser,
                                                  AttributeSet attrs,
                                                  Resources.Theme theme)
      throws XmlPullParserException, IOException {
    // 例えば「selector」に値が入る。
    final String name = parser.getName();

    // Any root element other than selector is rejected, so a file whose root is an item or a color
    // fails here.
    if (!name.equals("selector")) {
      // 対象がselectorでなければXMLが壊れている。
      throw new XmlPullParserException(parser.getPositionDescription()
                                       + ": invalid color state list tag " + name);
    }

    /*
     * Loop until we get to the selector end tag. Ignore
     * everything else.
     */

    /*
    一番外側のselectorはスキップし、実質一階層下からそでの配下のXMLをサポートしている。
    selector
      ↑
      item
        ↑
        {配下のXMLは無視}
     */
    final int innerDepth = parser.getDepth() + 1;
    int depth;
    int type;

    // The spec and color arrays start at 20 slots and are grown together, so index N always refers
    // to the same item in both.
    int[][] theColorStateSpecs = new int[20][];

    int[] theColors = new int[20];

    // N is both the number of items read so far and the next free slot.
    int N = 0;
    // The loop ends at end of document or at an end tag above innerDepth, which is the selector's
    // own closing tag; end tags of items and their children keep it running.
    while ((((type = parser.next()) != XmlPullParser.END_DOCUMENT) &&
            ((depth = parser.getDepth()) >= innerDepth
             || type != XmlPullParser.END_TAG))) {
      // Only start tags exactly one level below the selector and named item are read; deeper
      // elements and other names are passed over.
      if ((type != XmlPullParser.START_TAG) ||
          (depth > innerDepth) ||
          (!parser.getName().equals("item"))) {
        continue;
      }


            /*
             * Read the color and alpha attributes.
             */
      final TypedArray a;
      final int[] themeAttrsRes = ColorStateItemAttrs.ATTRS;
      // Without a theme, attributes are read from resources alone, so theme references cannot be
      // resolved.
      if (theme == null) {
        a = r.obtainAttributes(attrs, themeAttrsRes);
      } else {
        a = theme.obtainStyledAttributes(attrs, themeAttrsRes, 0, 0);
      }
      // Index 0 is read as the color, with magenta as the default when the item gives none.
      int color = a.getColor(0, Color.MAGENTA);
      float alphaMod = 1.0f;
      // Index 1 wins over index 2 when both are set; with neither, the alpha factor stays 1.0.
      if (a.hasValue(1)) {
        alphaMod = a.getFloat(1, 1.0f);
      } else if (a.hasValue(2)) {
        alphaMod = a.getFloat(2, 1.0f);
      }
      // The TypedArray is recycled only after the color and alpha reads it served.
      a.recycle();

      // Parse all unrecognized attributes as state specifiers.
      int j = 0;
      final int numAttrs = attrs.getAttributeCount();
      // stateSpec is sized for every attribute, but only the first j entries hold states.
      int[] stateSpec = new int[numAttrs];
      for (int i = 0; i < numAttrs; i++) {
        final int stateResId = attrs.getAttributeNameResource(i);
        switch (stateResId) {
          // Color and both alpha attributes are skipped here because they were already read above.
          case android.R.attr.color:
          case android.R.attr.alpha:
          case R.attr.alpha:
            // These attrs are managed by ColorStateList
            break;
          default:
            // A state given as true is stored as its id and one given as false as the negated id,
            // so state_pressed="false" becomes minus the pressed id.
            stateSpec[j++] = attrs.getAttributeBooleanValue(i, false) ?
                stateResId : -stateResId;
        }
      }
      // Trims the spec to its j state entries; an item with no state attributes gets an empty
      // spec.
      stateSpec = StateSet.trimStateSet(stateSpec, j);
      // Apply alpha modulation.
      color = (Math.round(Color.alpha(color) * alphaMod) << 24) |
              (color & 0x00ffffff);

            /*
             * Make room for the color that we just read and grow the
             * list of colors if needed.
             */
      if (N + 1 > theColors.length) {
        // The new length is 8 when N is at most 4, otherwise twice N; with the initial 20 slots
        // the first growth happens at N = 20 and gives 40.
        final int[] ncol =
            new int[N <= 4 ? 8 : N * 2];
        System.arraycopy(theColors, 0, ncol, 0, N);
        theColors = ncol;
      }
      // The color already has its alpha scaled: alpha 128 with a factor of 0.5 gives round(64.0) =
      // 64, and the RGB bits are kept.
      theColors[N] = color;

      // Grows the spec array by the same rule so it stays in step with theColors.
      if (N + 1 > theColorStateSpecs.length) {
        final int[][] nsss =
            new int[N <= 4 ? 8 : N * 2][];
        System.arraycopy(theColorStateSpecs, 0, nsss, 0, N);
        theColorStateSpecs = nsss;
      }
      theColorStateSpecs[N] = stateSpec;
      // N advances only after both arrays hold the new item.
      N++;
    }

        /*
         * Copy out the arrays to just the right size.
         */
    final int[][] colorStateSpecs = new int[N][];
    // The copies are exactly N long, so a selector without items yields a list with no entries.
    final int[] colors = new int[N];
    System.arraycopy(theColorStateSpecs, 0, colorStateSpecs, 0, N);
    System.arraycopy(theColors, 0, colors, 0, N);

    // ColorStateList uses the first spec that matches a state, so item order in the XML decides
    // which color wins.
    return new ColorStateList(colorStateSpecs, colors);
  }

  /**
   * Reads a complete document and returns the color state list its root selector describes.
   */
  public static ColorStateList createFromXml(Resources resources, XmlPullParser xml,
                                             Resources.Theme theme)
      throws XmlPullParserException, IOException {

    // startへskipする。
    final AttributeSet attrs = Xml.asAttributeSet(xml);
    int type;
    // Skips the document start and any other events before the first element.
    while ((type = xml.next()) != XmlPullParser.START_TAG &&
           type != XmlPullParser.END_DOCUMENT) {
      // Empty loop
    }
    // The loop stops on a start tag or on end of document, so reaching here without a start tag
    // means the document had no element.
    if (type != XmlPullParser.START_TAG) {
      throw new XmlPullParserException("No start tag found");
    }

    // The attribute set wraps the same parser, so it reports the attributes of whichever element
    // the parser is currently on.
    return createFromXmlInner(resources, xml, attrs, theme);
  }
}
