/*
 * Holds the center and the two radii of a round SVG shape as Length values given by the parser
 * through apply(). Radii are checked for sign and centers are not. Any other attribute is only
 * logged. release() frees each Length the object still holds.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class RadialGeometry
  extends SvgObject
{
  private static final String[] messages = { decode(toMaskedChars("")),
    decode(toMaskedChars("")) };
  Length centerX;
  Length centerY;
  Length radiusX;
  Length radiusY;
  
  // Reverses the repeating five-value XOR mask applied to the stored strings
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 40;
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
      chars[0] ^= 0x28;
    }
    return chars;
  }
  
  @Override
  public void apply(Attribute attribute, Length value)
    throws ParseException
  {
    switch (attribute)
    {
    // Center coordinates are stored with no check, so cx = -5 is accepted.
    case cx: 
      this.centerX = value;
      return;
    case cy: 
      this.centerY = value;
      return;
    case rx: 
      // The radius is assigned before the sign check. For example, rx = -3 stays in radiusX when
      // the ParseException with messages[0] is thrown, and release() still frees it. A radius of 0
      // passes the check.
      this.radiusX = value;
      if (value.getValue() < 0.0F) {
        throw new ParseException(messages[0]);
      }
      return;
    case ry: 
      this.radiusY = value;
      if (value.getValue() < 0.0F) {
        throw new ParseException(messages[0]);
      }
      return;
    }
    // Attributes not handled above are only logged with messages[1] and do not throw.
    DebugLog.log(messages[1] + attribute.name());
  }
  
  @Override
  public void release()
  {
    // The superclass state is released first, then each non-null Length is released and set to
    // null, so calling release() twice does no further work on these fields.
    super.release();
    if (this.centerX != null)
    {
      this.centerX.release();
      this.centerX = null;
    }
    if (this.centerY != null)
    {
      this.centerY.release();
      this.centerY = null;
    }
    if (this.radiusX != null)
    {
      this.radiusX.release();
      this.radiusX = null;
    }
    if (this.radiusY != null)
    {
      this.radiusY.release();
      this.radiusY = null;
    }
  }
}
