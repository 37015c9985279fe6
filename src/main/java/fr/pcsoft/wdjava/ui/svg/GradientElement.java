/*
 * Holds the attributes shared by gradient elements: an optional href, a spread method, a
 * coordinate-unit flag and a transform matrix. The parser passes string attributes to
 * setStringAttribute, which picks a case from the code that AttributeIndex.attributeMap gives for
 * the attribute's ordinal. The transform is set and read through the Transformable methods. Only
 * StopNode children pass on to the base class, and reset clears the shared state so the element
 * can be dropped or reused.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

import fr.pcsoft.wdjava.core.debug.DebugLog;

abstract class GradientElement extends BaseElement implements Transformable {
   private static final String[] messages = new String[]{
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))};
   public String href;
   public SpreadMethod spreadMethod;
   public Matrix transform;
   /**
    * Defaults to false, the same value that messages[4] selects in setStringAttribute; reset does
    * not touch this flag.
    */
   public boolean userSpaceOnUse = false;

   // XOR-decodes an obfuscated message with a five-byte rolling key.
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 112;
            break;
         case 1:
            key = 104;
            break;
         case 2:
            key = 60;
            break;
         case 3:
            key = 30;
            break;
         default:
            key = 15;
         }

         chars[index] = (char)(key ^ current);
      }

      return (new String(chars)).intern();
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ 15);
      }

      return chars;
   }

   @Override
   public void setTransform(Matrix transform) {
      this.transform = transform;
   }

   @Override
   public void setStringAttribute(Attribute attribute, String value) throws ParseException {
      // Code 16 sets the unit flag from two accepted values, code 17 sets the spread method and
      // code 18 sets the href; any other attribute only logs a failure and returns without
      // throwing.
      switch(AttributeIndex.attributeMap[attribute.ordinal()]) {
      case 16:
         if (value.equals(messages[4])) {
            this.userSpaceOnUse = false;
            return;
         }

         if (value.equals(messages[0])) {
            this.userSpaceOnUse = true;
            return;
         }

         throw new ParseException(messages[1]);
      case 17:
         try {
            // valueOf needs the exact, case-sensitive name of an enum constant, so any other
            // spelling raises IllegalArgumentException, which is turned into a ParseException
            // here.
            this.spreadMethod = SpreadMethod.valueOf(value);
            return;
         } catch (IllegalArgumentException e) {
            throw new ParseException(messages[2]);
         }
      case 18:
         this.href = value;
         return;
      default:
         DebugLog.fail(messages[3] + attribute.name());
      }
   }

   @Override
   public void attachChild(Child child) throws ParseException {
      try {
         // A child that is not a StopNode is rejected before it reaches the base class, so a
         // gradient's children can only be stops.
         if (!(child instanceof StopNode)) {
            throw new ParseException(messages[5]);
         }
      } catch (ParseException e) {
         throw e;
      }

      super.attachChild(child);
   }

   @Override
   public void reset() {
      // The base class state is cleared first, then transform, spread method and href go back to
      // null.
      super.reset();
      this.transform = null;
      this.spreadMethod = null;
      this.href = null;
   }

   @Override
   public Matrix getTransform() {
      return this.transform;
   }

   public final String getHref() {
      return this.href;
   }
}
