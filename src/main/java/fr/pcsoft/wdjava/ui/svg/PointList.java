/*
 * Collects the numbers of a points attribute in the order they arrive, in a growable float deque.
 * ClosedPointList reuses this unchanged. Any other float attribute is only logged. After release()
 * the deque is gone, so apply() must not be called again.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.util.FloatArrayDeque;

class PointList
  extends SvgObject
{
  private static final String message = decode(toMaskedChars(""));
  /**
   * Coordinates are stored flat. Each apply call appends one number, so calls with 10, 20, 30, 40
   * leave [10, 20, 30, 40], which is two x,y pairs.
   */
  FloatArrayDeque points;
  
  PointList()
  {
    // Room for 8 floats is reserved at first, which is four coordinate pairs, and the deque grows
    // as values are added.
    this.points = new FloatArrayDeque(8);
  }
  
  // Reverses the repeating five-value XOR mask applied to the stored string
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 105;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 59;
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
      chars[0] ^= 0x3b;
    }
    return chars;
  }
  
  @Override
  public void apply(Attribute attribute, float value)
    throws ParseException
  {
    // Values for points are appended without any range check, so negative coordinates are
    // accepted.
    if (attribute == Attribute.points) {
      this.points.addLast(value);
    } else {
      DebugLog.log(message + attribute.name());
    }
  }
  
  @Override
  public void release()
  {
    super.release();
    this.points = null;
  }
}
