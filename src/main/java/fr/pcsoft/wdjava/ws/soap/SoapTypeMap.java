package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.schema.DataType;

class SoapTypeMap
{

   /**
    * Tableau maps pour optimiser le parcours des mapping Type Java type SOAP
    */
   static final int[] typeOrdinalMap = new int[DataType.values().length];
   static {
      try {
         typeOrdinalMap[DataType.INTEGER.ordinal()] = 1;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.DOUBLE.ordinal()] = 2;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.DECIMAL.ordinal()] = 3;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.DATE_TIME.ordinal()] = 4;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.DATE.ordinal()] = 5;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.TIME.ordinal()] = 6;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.LONG.ordinal()] = 7;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.BOOLEAN.ordinal()] = 8;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.BASE_64.ordinal()] = 9;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.BASE_64_2.ordinal()] = 10;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.DURATION.ordinal()] = 11;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
      try {
         typeOrdinalMap[DataType.STRING.ordinal()] = 12;
      }
      catch( NoSuchFieldError e ) {
         // RAS
      }
   }
}
