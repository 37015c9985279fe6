/*
 * Holds the geometry of an SVG path element as an android.graphics.Path. The parser gives the
 * already built path through the 'd' attribute and checks pathLength. Any other attribute is only
 * logged. release() drops the path reference.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PathData extends SvgObject
{
  private static final String[] messages = { decode(toMaskedChars("")),
    decode(toMaskedChars("")) };
  
  /**
   * These are the SVG path command letters: uppercase letters use absolute coordinates and
   * lowercase letters use relative ones. 'M'/'m' move the pen, 'L' draws lines, 'H'/'V' draw
   * horizontal or vertical lines, 'C'/'S' draw cubic curves, 'Q'/'T' draw quadratic curves, 'A'
   * draws arcs and 'Z' closes the path.
   */
  public static final char MOVE_TO = 'M';
  
  public static final char MOVE_REL = 'm';
  
  public static final char LINE_TO = 'L';
  
  public static final char LINE_REL = 'l';
  
  public static final char HORIZ_TO = 'H';
  
  public static final char HORIZ_REL = 'h';
  
  public static final char VERT_TO = 'V';
  
  public static final char VERT_REL = 'v';
  
  public static final char CUBIC_TO = 'C';
  
  public static final char CUBIC_REL = 'c';
  
  public static final char SMOOTH_CUBIC_TO = 'S';
  
  public static final char SMOOTH_CUBIC_REL = 's';
  
  public static final char QUAD_TO = 'Q';
  
  public static final char QUAD_REL = 'q';
  
  public static final char SMOOTH_QUAD_TO = 'T';
  
  public static final char SMOOTH_QUAD_REL = 't';
  
  public static final char ARC_TO = 'A';
  
  public static final char ARC_REL = 'a';
  
  public static final char CLOSE = 'Z';
  
  public static final char CLOSE_REL = 'z';
  /**
   * This stays null until a 'd' attribute is applied, and it is null again after release().
   * Callers of getPath() must handle null.
   */
  private Path path;
  
  public PathData()
  {
    this.path = null;
  }
  
  // Reverses the repeating five-value XOR mask applied to the stored strings
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 102;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 67;
          break;
        default:
          key = 22;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }
  
  /**
   * Only a one-character input is changed: it is first XORed with the value decode uses at index
   * 4.
   */
  private static char[] toMaskedChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x16;
    }
    return chars;
  }
  
  @Override
  public void apply(Attribute attribute, Path value)
    throws ParseException
  {
    // Only 'd' is kept, and a later 'd' replaces the earlier path. Any other attribute is logged
    // with messages[1] and is not rejected.
    switch (attribute)
    {
    case d: 
      this.path = value;
      return;
    }
    DebugLog.log(messages[1] + attribute.name());
  }
  
  @Override
  public void apply(Attribute attribute, float value)
    throws ParseException
  {
    // pathLength is checked only for its sign. For example, -1 throws a ParseException with
    // messages[0], while 0 or 12.5 returns without changing anything.
    if (attribute != Attribute.pathLength)
    {
      DebugLog.log(messages[1] + attribute.name());
    }
    else
    {
      if (value < 0.0F) {
        throw new ParseException(messages[0]);
      }
    }
  }
  
  @Override
  public void release()
  {
    super.release();
    // The Path is only dereferenced here; nothing is called on it.
    this.path = null;
  }
  
  public final Path getPath()
  {
    return this.path;
  }
}
