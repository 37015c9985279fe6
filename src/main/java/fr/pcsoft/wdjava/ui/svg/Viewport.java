/*
 * Represents the root viewport node of the document. It stores x, y, width and height as Length
 * values, plus an optional view box RectF set by the parser. The Length setter picks a field from
 * the AttributeIndex code, and the version attribute is written into the owning SvgImage only when
 * this viewport is that image's root. reset releases each Length and clears the fields.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public final class Viewport extends BaseElement {
   private static final String[] messages = new String[]{
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))};
   /**
    * These fields are package-private, so SvgImage.computeSize reads width and height directly.
    */
   Length x = null;
   Length y = null;
   Length width = null;
   Length height = null;
   private RectF viewBox;

   // XOR-decodes an obfuscated message with a five-byte rolling key.
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 90;
            break;
         case 1:
            key = 59;
            break;
         case 2:
            key = 24;
            break;
         case 3:
            key = 62;
            break;
         default:
            key = 99;
         }

         chars[index] = (char)(key ^ current);
      }

      return (new String(chars)).intern();
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ 99);
      }

      return chars;
   }

   @Override
   public void setRectAttribute(Attribute attribute, RectF rect) throws ParseException {
      // Only viewBox is accepted; any other rect attribute logs a failure and is ignored.
      if (attribute == Attribute.viewBox) {
         this.viewBox = rect;
         return;
      }

      DebugLog.fail(messages[1] + attribute.name());
   }

   @Override
   public void setLengthAttribute(Attribute attribute, Length length) throws ParseException {
      // Codes 1, 2, 5 and 6 map to x, y, width and height; any other attribute only logs a
      // failure.
      switch(AttributeIndex.attributeMap[attribute.ordinal()]) {
      case 1:
         this.x = length;
         return;
      case 2:
         this.y = length;
         return;
      case 5:
         // The length is stored before the sign check, so a negative width stays in the field
         // after the ParseException and is still released by reset.
         this.width = length;
         if (length.getValue() < 0.0F) {
            throw new ParseException(messages[0]);
         }
         return;
      case 6:
         this.height = length;
         if (length.getValue() < 0.0F) {
            throw new ParseException(messages[2]);
         }
         return;
      default:
         DebugLog.fail(messages[1] + attribute.name());
      }
   }

   @Override
   public void setStringAttribute(Attribute attribute, String value) throws ParseException {
      if (attribute == Attribute.version) {
         // When self() returns null, or this viewport is not the document root, the failure is
         // only logged and the version stays unset.
         SvgImage document = this.self();
         if (document != null) {
            if (document.getRoot() == this) {
               document.setVersion(value);
               return;
            }

            DebugLog.fail(messages[4]);
         } else {
            DebugLog.fail(messages[3]);
         }
      } else {
         DebugLog.fail(messages[1] + attribute.name());
      }
   }

   @Override
   public void reset() {
      super.reset();
      this.viewBox = null;
      // Each Length is released before its field is set to null; the null checks cover attributes
      // that the document never set.
      if (this.x != null) {
         this.x.release();
         this.x = null;
      }

      if (this.y != null) {
         this.y.release();
         this.y = null;
      }

      if (this.width != null) {
         this.width.release();
         this.width = null;
      }

      if (this.height != null) {
         this.height.release();
         this.height = null;
      }

   }

   public final RectF getViewBox() {
      return this.viewBox;
   }
}
