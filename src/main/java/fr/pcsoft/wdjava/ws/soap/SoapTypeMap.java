/*
 * Builds a lookup table from each DataType constant's ordinal to a code from 1 to 12 for the
 * twelve atomic types listed. Every other constant's slot stays 0. The static initializer fills
 * the table once, when the class loads.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.schema.DataType;

/**
 * typeOrdinalMap is sized by DataType.values().length, so every ordinal is a valid index; for
 * example, typeOrdinalMap[ATOMIC_DATE.ordinal()] is 5.
 */
class SoapTypeMap
{

   /**
    * Tableau maps pour optimiser le parcours des mapping Type Java type SOAP
    */
   static final int[] typeOrdinalMap = new int[DataType.values().length];
   static {
      // Each assignment has its own try block. A NoSuchFieldError, thrown if a constant is absent
      // from the DataType loaded at run time, skips only that entry and leaves the others set.
      try {
         typeOrdinalMap[DataType.ATOMIC_INTEGER.ordinal()] = 1;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_DOUBLE.ordinal()] = 2;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_DECIMAL.ordinal()] = 3;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_DATETIME.ordinal()] = 4;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_DATE.ordinal()] = 5;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_TIME.ordinal()] = 6;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_LONG.ordinal()] = 7;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_BOOLEAN.ordinal()] = 8;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_BASE64BINARY.ordinal()] = 9;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_HEXBINARY.ordinal()] = 10;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.ATOMIC_DURATION.ordinal()] = 11;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         // ATOMIC_STRING gets the highest code, 12; no two listed constants share a code.
         typeOrdinalMap[DataType.ATOMIC_STRING.ordinal()] = 12;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
   }
}
