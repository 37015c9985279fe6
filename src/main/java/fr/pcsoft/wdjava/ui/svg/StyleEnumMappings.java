/*
 * Builds three lookup tables, filled once in the static initializer, that turn StrokeJoin,
 * StrokeCap and LengthUnit ordinals into small integer codes. Each array is sized from its enum's
 * values(), so every ordinal of that enum is a valid index. The listed constants get codes
 * starting at 1, and any constant that is not listed keeps the default 0.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.ui.dessin.style.StrokeCap;
import fr.pcsoft.wdjava.ui.dessin.style.StrokeJoin;

class StyleEnumMappings {
   static final int[] joinMap = new int[StrokeJoin.values().length];
   static final int[] capMap;
   static final int[] unitMap;

   static {
      // Each entry has its own try block, so a NoSuchFieldError on one constant skips only that
      // entry and the rest of the table still fills.
      try {
         joinMap[StrokeJoin.MITER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         joinMap[StrokeJoin.ROUND.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         joinMap[StrokeJoin.BEVEL.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      // Codes 1, 2 and 3 go to BUTT, ROUND and SQUARE in that order.
      capMap = new int[StrokeCap.values().length];

      try {
         capMap[StrokeCap.BUTT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         capMap[StrokeCap.ROUND.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         capMap[StrokeCap.SQUARE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      // Codes run from 1 to 9 in the order px, em, ex, in, cm, mm, pt, pc, percent; for example,
      // unitMap[LengthUnit.cm.ordinal()] is 5.
      unitMap = new int[LengthUnit.values().length];

      try {
         unitMap[LengthUnit.px.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.em.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.ex.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.in.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.cm.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.mm.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.pt.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.pc.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[LengthUnit.percent.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

   }
}
