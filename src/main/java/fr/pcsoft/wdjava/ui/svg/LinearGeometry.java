/*
 * Holds the two endpoints of a line-like SVG element as four Length values. The parser hands
 * attributes to apply(), which stores them, and release() frees each Length the object still owns.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class LinearGeometry
  extends SvgObject
{
  /**
   * This text is built once when the class loads and goes in front of an attribute name when that
   * attribute is logged.
   */
  private static final String message = decode(toMaskedChars(""));
  Length x1;
  Length y1;
  Length x2;
  Length y2;
  
  // Reverses the repeating five-value XOR mask applied to the stored string
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 13;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 78;
          break;
        case 3:
          key = 66;
          break;
        default:
          key = 99;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }
  
  /**
   * Only a one-character input is changed: it is first XORed with the value decode uses at index
   * 4. Longer inputs pass through unchanged.
   */
  private static char[] toMaskedChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x63;
    }
    return chars;
  }
  
  @Override
  public void apply(Attribute attribute, Length value)
    throws ParseException
  {
    // Only the four endpoint attributes are stored, each by reference. Any other attribute leaves
    // the switch and is only logged, so it does not cause a ParseException.
    switch (attribute)
    {
    case x1: 
      this.x1 = value;
      return;
    case y1: 
      this.y1 = value;
      return;
    case x2: 
      this.x2 = value;
      return;
    case y2: 
      this.y2 = value;
      return;
    }
    DebugLog.log(message + attribute.name());
  }
  
  @Override
  public void release()
  {
    // The superclass state is released first, then each owned Length is released. Each field is
    // set to null, so a second release() skips it.
    super.release();
    if (this.x1 != null)
    {
      this.x1.release();
      this.x1 = null;
    }
    if (this.y1 != null)
    {
      this.y1.release();
      this.y1 = null;
    }
    if (this.x2 != null)
    {
      this.x2.release();
      this.x2 = null;
    }
    if (this.y2 != null)
    {
      this.y2.release();
      this.y2 = null;
    }
  }
}
