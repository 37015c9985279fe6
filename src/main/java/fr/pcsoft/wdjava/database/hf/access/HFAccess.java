/*
 * Declares the contract an access object must meet: files and items are addressed by long handles,
 * reads return ReadResult values that can be passed back into later reads and checks, and
 * long-running operations accept a WDHF_Jauge. isAvailable can raise only HFAccessException, and
 * getNativeHandle declares no checked exception. Every other method can raise both
 * HFAccessException and WDExceptionJNI, so callers must handle both. No method has a body here, so
 * behaviour, including what happens on null arguments or unknown handles, belongs entirely to each
 * implementing class.
 */
package fr.pcsoft.wdjava.database.hf.access;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.WDHF_Jauge;
import fr.pcsoft.wdjava.database.hf.jni.WDExceptionJNI;

/**
 * Extending HFComponent lets an access object be stored wherever an HFComponent is expected.
 * Extending Cloneable means an implementation that calls Object.clone gets a field-by-field copy
 * rather than CloneNotSupportedException. The declared copy() method returns an HFAccess and may
 * raise both access exceptions.
 */
public interface HFAccess extends HFComponent, Cloneable {
   /**
    * Takes no argument, so the code it returns comes from state kept inside the implementation.
    * The int result has the same type as the code parameter taken by getErrorMessage,
    * getErrorDetail, convertCode and mapErrorCode.
    */
   int getErrorCode() throws HFAccessException, WDExceptionJNI;

   /**
    * Differs from mapErrorCode only by the extra int options argument; both take and return an int
    * code.
    */
   int convertCode(int code, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * reindexFile has the same shape without itemHandle. reindex, reindexFile, rebuild and copyFile
    * are the four methods that take a WDHF_Jauge.
    */
   int reindex(long fileHandle, long itemHandle, WDHF_Jauge gauge) throws HFAccessException, WDExceptionJNI;

   int reindexFile(long fileHandle, WDHF_Jauge gauge) throws HFAccessException, WDExceptionJNI;

   /**
    * Returns an int and takes the provider as a String. openConnection takes the same leading
    * strings plus access and options ints and returns a boolean. describeConnection instead takes
    * the provider as an int and adds a fileHandle.
    */
   int connect(String name, String server, String user, String password, String database, String provider, String extendedInfo) throws HFAccessException, WDExceptionJNI;

   /**
    * Record counts and numbers are typed long throughout, so values above Integer.MAX_VALUE fit
    * without overflow.
    */
   long getRecordCount(long fileHandle, int options) throws HFAccessException, WDExceptionJNI;

   long getRecordNumber(long fileHandle, int options, boolean current) throws HFAccessException, WDExceptionJNI;

   long countRange(long fileHandle, long itemHandle, long start, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * Query parameters arrive as a ValueEntry array. The long result has the same type as the
    * fileHandle arguments other methods take.
    */
   long executeQuery(String query, ValueEntry[] parameters) throws HFAccessException, WDExceptionJNI;

   ReadResult readRecord(long fileHandle, int index, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * Continues from a ReadResult returned by an earlier read instead of from a file handle, so the
    * caller has to keep that earlier result. readPreviousFrom has an identical parameter list, and
    * readNextInRange adds a rangeHandle.
    */
   ReadResult readNextFrom(ReadResult previous, int direction, long itemHandle, int options) throws HFAccessException, WDExceptionJNI;

   ReadResult readNextInRange(ReadResult previous, int direction, long itemHandle, long rangeHandle, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * readFirst, readLast, readNext and readPrevious share the parameter list boolean, fileHandle,
    * int index, int options, and each returns a ReadResult.
    */
   ReadResult readFirst(boolean forward, long fileHandle, int index, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * The three readFirstFrom variants differ only in the type of the value: long, String or
    * byte[]. seekText and seekBytes repeat the String and byte[] signatures exactly.
    */
   ReadResult readFirstFromNumber(boolean forward, long fileHandle, int index, long value, int options) throws HFAccessException, WDExceptionJNI;

   ReadResult readFirstFromText(boolean forward, long fileHandle, int index, String value, int options) throws HFAccessException, WDExceptionJNI;

   ReadResult readFirstFromBytes(boolean forward, long fileHandle, int index, byte[] value, int options) throws HFAccessException, WDExceptionJNI;

   String getErrorMessage(int code) throws HFAccessException, WDExceptionJNI;

   /**
    * Unlike getErrorMessage, this also takes a context string and a boolean switch alongside the
    * int code.
    */
   String getErrorDetail(int code, String context, boolean full) throws HFAccessException, WDExceptionJNI;

   /**
    * The property is selected by an int, the same kind of selector setFileProperty, setFileValues
    * and setFileText take. Here a String default is supplied with it.
    */
   String getFileProperty(long fileHandle, int property, String defaultValue) throws HFAccessException, WDExceptionJNI;

   String getItemName(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   String getItemProperty(long fileHandle, long itemHandle, int property) throws HFAccessException, WDExceptionJNI;

   /**
    * The formatItem variants differ only in which two middle arguments are String and which are
    * byte[]: text with text, text with bytes, bytes with text, and bytes with bytes. Each variant
    * ends with a String options argument.
    */
   String formatItemText(long fileHandle, long itemHandle, String value, String mask, String options) throws HFAccessException, WDExceptionJNI;

   String formatItemTextBytes(long fileHandle, long itemHandle, String value, byte[] data, String options) throws HFAccessException, WDExceptionJNI;

   /**
    * Has exactly the same parameters and return type as encodeItemBytes, so a call site must pick
    * the right one by name.
    */
   String decodeItemBytes(long fileHandle, long itemHandle, byte[] data) throws HFAccessException, WDExceptionJNI;

   String formatItemBytesText(long fileHandle, long itemHandle, byte[] data, String value, String options) throws HFAccessException, WDExceptionJNI;

   String formatItemBytesPair(long fileHandle, long itemHandle, byte[] first, byte[] second, String options) throws HFAccessException, WDExceptionJNI;

   /**
    * joinItemValues, buildItemKey and buildItemText all take a file handle, an item handle and a
    * String array. The first two return String, while buildItemText returns a WDChaine.
    */
   String joinItemValues(long fileHandle, long itemHandle, String[] values) throws HFAccessException, WDExceptionJNI;

   String getFileInfo(long fileHandle, String name, String value, int options) throws HFAccessException, WDExceptionJNI;

   String getConnectionInfo(String connection, boolean full) throws HFAccessException, WDExceptionJNI;

   String getVersion(boolean full, boolean detailed) throws HFAccessException, WDExceptionJNI;

   /**
    * Parameters are addressed by int index and carried as WDObjet both ways; getParameter reads
    * back by the same index.
    */
   void setParameter(int index, WDObjet value) throws HFAccessException, WDExceptionJNI;

   void releaseFile(long fileHandle) throws HFAccessException, WDExceptionJNI;

   void setPassword(String password) throws HFAccessException, WDExceptionJNI;

   void setOption(String name, int option, String value) throws HFAccessException, WDExceptionJNI;

   /**
    * setDirectory selects the target by an int kind. setDirectoryFor adds a name, and
    * setDirectoryPath and changeDirectory use only strings. All four report through a boolean.
    */
   boolean setDirectory(int kind, String path) throws HFAccessException, WDExceptionJNI;

   boolean setDirectoryFor(int kind, String name, String path) throws HFAccessException, WDExceptionJNI;

   boolean rebuild(long fileHandle, int mode, WDHF_Jauge gauge, int options) throws HFAccessException, WDExceptionJNI;

   boolean setFileProperty(long fileHandle, int property, String name, String value) throws HFAccessException, WDExceptionJNI;

   boolean setFileValues(long fileHandle, int property, String[] values) throws HFAccessException, WDExceptionJNI;

   boolean setItemProperty(long fileHandle, long itemHandle, int property, String value) throws HFAccessException, WDExceptionJNI;

   boolean setItemValues(long fileHandle, long itemHandle, int property, String[] values) throws HFAccessException, WDExceptionJNI;

   boolean assignItem(long fileHandle, long itemHandle, String name, int options, String value) throws HFAccessException, WDExceptionJNI;

   /**
    * openFile, createFile, deleteFile and checkPassword share the parameters fileHandle and
    * password, and each returns a boolean.
    */
   boolean openFile(long fileHandle, String password) throws HFAccessException, WDExceptionJNI;

   boolean declareFile(long fileHandle, String name, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * Takes two file handles and two names, one pair for the source and one for the target, plus
    * options, a gauge and a password.
    */
   boolean copyFile(long fileHandle, String source, long targetHandle, String target, int options, WDHF_Jauge gauge, String password) throws HFAccessException, WDExceptionJNI;

   boolean renameFile(long fileHandle, String oldName, String newName) throws HFAccessException, WDExceptionJNI;

   boolean describeFile(long fileHandle, String name, String path, String password, int options) throws HFAccessException, WDExceptionJNI;

   boolean describeConnection(long fileHandle, String name, String server, String user, String password, String database, int provider, String extendedInfo, int options) throws HFAccessException, WDExceptionJNI;

   boolean setLogging(long fileHandle, boolean enabled) throws HFAccessException, WDExceptionJNI;

   /**
    * isValidResult, isResultInRange and isResultOut check a ReadResult rather than a file handle.
    * isResultInRange also needs the rangeHandle used by readNextInRange.
    */
   boolean isValidResult(ReadResult result, long itemHandle, int options) throws HFAccessException, WDExceptionJNI;

   boolean isResultInRange(ReadResult result, long itemHandle, long rangeHandle, int options) throws HFAccessException, WDExceptionJNI;

   boolean changeDirectory(String name, String path) throws HFAccessException, WDExceptionJNI;

   boolean defineServer(String name, String server, String user, String password, String database) throws HFAccessException, WDExceptionJNI;

   boolean openConnection(String name, String server, String user, String password, String database, String provider, int access, String extendedInfo, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * setTransactionMode, startTransaction, commitTransaction and rollbackTransaction all return
    * booleans. isTransactionActive and hasPendingTransaction are the two no-argument boolean
    * queries on the same subject.
    */
   boolean setTransactionMode(boolean enabled) throws HFAccessException, WDExceptionJNI;

   /**
    * The three memo readers return raw byte[] and take names as strings rather than handles. They
    * differ only in whether the last argument is an int index, a long position or a String key.
    */
   byte[] readMemo(String name, int index) throws HFAccessException, WDExceptionJNI;

   byte[] readMemoAt(String name, String item, long position) throws HFAccessException, WDExceptionJNI;

   byte[] readMemoByName(String name, String item, String key) throws HFAccessException, WDExceptionJNI;

   int getFileState(long fileHandle) throws HFAccessException, WDExceptionJNI;

   int getIndexState(long fileHandle, int index, int options) throws HFAccessException, WDExceptionJNI;

   int compareNames(String first, String second) throws HFAccessException, WDExceptionJNI;

   WDObjet getParameter(int index) throws HFAccessException, WDExceptionJNI;

   WDChaine buildItemText(long fileHandle, long itemHandle, String[] values) throws HFAccessException, WDExceptionJNI;

   ReadResult readPreviousFrom(ReadResult previous, int direction, long itemHandle, int options) throws HFAccessException, WDExceptionJNI;

   ReadResult readLast(boolean forward, long fileHandle, int index, int options) throws HFAccessException, WDExceptionJNI;

   ReadResult seekText(boolean forward, long fileHandle, int index, String value, int options) throws HFAccessException, WDExceptionJNI;

   ReadResult seekBytes(boolean forward, long fileHandle, int index, byte[] value, int options) throws HFAccessException, WDExceptionJNI;

   String encodeItemBytes(long fileHandle, long itemHandle, byte[] data) throws HFAccessException, WDExceptionJNI;

   void setUser(String user) throws HFAccessException, WDExceptionJNI;

   void setMode(String name, int mode) throws HFAccessException, WDExceptionJNI;

   boolean isConnected() throws HFAccessException, WDExceptionJNI;

   /**
    * lockFile and unlockFile work on a whole file handle, while lockRecord and unlockRecord also
    * take a long record number.
    */
   boolean lockFile(long fileHandle, int mode) throws HFAccessException, WDExceptionJNI;

   boolean setFileText(long fileHandle, int property, String value) throws HFAccessException, WDExceptionJNI;

   boolean isItemNull(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   boolean lockRecord(long fileHandle, long recordNumber, int mode) throws HFAccessException, WDExceptionJNI;

   boolean createFile(long fileHandle, String password) throws HFAccessException, WDExceptionJNI;

   /**
    * A condition string is set here; activateFilter and deactivateFilter take only the file
    * handle.
    */
   boolean setFilter(long fileHandle, String condition, int options) throws HFAccessException, WDExceptionJNI;

   boolean exportFile(long fileHandle, String name, String path, String password, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * Matches isValidResult's parameter list exactly.
    */
   boolean isResultOut(ReadResult result, long itemHandle, int options) throws HFAccessException, WDExceptionJNI;

   int mapErrorCode(int code) throws HFAccessException, WDExceptionJNI;

   int getItemSize(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   ReadResult readCurrent(long fileHandle, int options) throws HFAccessException, WDExceptionJNI;

   ReadResult readNext(boolean forward, long fileHandle, int index, int options) throws HFAccessException, WDExceptionJNI;

   String getLastErrorText() throws HFAccessException, WDExceptionJNI;

   String buildItemKey(long fileHandle, long itemHandle, String[] values) throws HFAccessException, WDExceptionJNI;

   String getFileAttribute(long fileHandle, String name) throws HFAccessException, WDExceptionJNI;

   String getConnectionProperty(String name, int property) throws HFAccessException, WDExceptionJNI;

   void setDatabase(String database) throws HFAccessException, WDExceptionJNI;

   boolean closeFile(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean unlockRecord(long fileHandle, long recordNumber, int options) throws HFAccessException, WDExceptionJNI;

   boolean setConnectionPassword(String name, String password) throws HFAccessException, WDExceptionJNI;

   int getKeyCount(long fileHandle, int index) throws HFAccessException, WDExceptionJNI;

   int getItemType(long fileHandle, long itemHandle, int options) throws HFAccessException, WDExceptionJNI;

   /**
    * The only method declaring no checked exception, so it can be called without a try block.
    */
   long getNativeHandle();

   ReadResult readPrevious(boolean forward, long fileHandle, int index, int options) throws HFAccessException, WDExceptionJNI;

   String getServerProperty(String name, int property) throws HFAccessException, WDExceptionJNI;

   void setErrorMode(int mode) throws HFAccessException, WDExceptionJNI;

   void setServer(String server) throws HFAccessException, WDExceptionJNI;

   boolean deleteRecord(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean isItemModified(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   boolean deleteFile(long fileHandle, String password) throws HFAccessException, WDExceptionJNI;

   boolean closeConnection(String name, String options) throws HFAccessException, WDExceptionJNI;

   long findItem(long fileHandle, String itemName) throws HFAccessException, WDExceptionJNI;

   /**
    * Returns Object, so the caller must test or cast the runtime type before use.
    */
   Object getServerValue(String name, String key) throws HFAccessException, WDExceptionJNI;

   String getFileName(long fileHandle, int options) throws HFAccessException, WDExceptionJNI;

   String getDatabaseProperty(String name, int property) throws HFAccessException, WDExceptionJNI;

   boolean startTransaction() throws HFAccessException, WDExceptionJNI;

   boolean setLockMode(int mode) throws HFAccessException, WDExceptionJNI;

   boolean addRecord(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean clearItem(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   boolean modifyRecord(long fileHandle, long recordNumber, int options) throws HFAccessException, WDExceptionJNI;

   boolean removeConnection(String name) throws HFAccessException, WDExceptionJNI;

   long getCurrentRecord(long fileHandle, int options) throws HFAccessException, WDExceptionJNI;

   long getItemLongValue(long fileHandle, long itemHandle, int options) throws HFAccessException, WDExceptionJNI;

   void resetItem(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   void setConnectionMode(String name, int mode) throws HFAccessException, WDExceptionJNI;

   /**
    * Can raise HFAccessException but not WDExceptionJNI, so callers of this method need handle
    * only the one exception type.
    */
   boolean isAvailable() throws HFAccessException;

   boolean setCheckMode(int mode) throws HFAccessException, WDExceptionJNI;

   boolean saveRecord(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean checkPassword(long fileHandle, String password) throws HFAccessException, WDExceptionJNI;

   boolean dropDatabase(String name) throws HFAccessException, WDExceptionJNI;

   boolean copyConnection(String source, String target) throws HFAccessException, WDExceptionJNI;

   int getItemCount(long fileHandle) throws HFAccessException, WDExceptionJNI;

   String getItemCaption(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   boolean commitTransaction() throws HFAccessException, WDExceptionJNI;

   boolean crossRecord(long fileHandle, long recordNumber, int options) throws HFAccessException, WDExceptionJNI;

   boolean createDatabase(String name) throws HFAccessException, WDExceptionJNI;

   boolean setDefaultConnection(String name, String options) throws HFAccessException, WDExceptionJNI;

   int getConnectionState(String name) throws HFAccessException, WDExceptionJNI;

   String getCurrentDirectory() throws HFAccessException, WDExceptionJNI;

   boolean hasItemValue(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   boolean restoreRecord(long fileHandle, long recordNumber, int options) throws HFAccessException, WDExceptionJNI;

   boolean setConnectionUser(String name, String user) throws HFAccessException, WDExceptionJNI;

   /**
    * Declares the same two exceptions as the other methods, just listed in the opposite order; the
    * order has no effect in Java.
    */
   InfoEntry[] listFileInfos(long fileHandle) throws WDExceptionJNI, HFAccessException;

   int getItemIndex(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   ReadResult readRecordNumber(long fileHandle, long recordNumber, int options) throws HFAccessException, WDExceptionJNI;

   boolean rollbackTransaction() throws HFAccessException, WDExceptionJNI;

   boolean isFileOpen(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean existsDatabase(String name) throws HFAccessException, WDExceptionJNI;

   int getLockTimeout() throws HFAccessException, WDExceptionJNI;

   /**
    * Takes only the file handle, with no index or options, unlike the other read methods returning
    * ReadResult.
    */
   ReadResult readAgain(long fileHandle) throws HFAccessException, WDExceptionJNI;

   void setAnalysis(String path) throws HFAccessException, WDExceptionJNI;

   boolean isItemKey(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   int getOpenFileCount() throws HFAccessException, WDExceptionJNI;

   long openView(String name) throws HFAccessException, WDExceptionJNI;

   String getFilePath(long fileHandle) throws HFAccessException, WDExceptionJNI;

   String getItemValue(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   int getConnectionCount() throws HFAccessException, WDExceptionJNI;

   String getItemDefault(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   boolean isFound(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean existsFile(String name) throws HFAccessException, WDExceptionJNI;

   long getFileHandle(String name) throws HFAccessException, WDExceptionJNI;

   boolean isTransactionActive() throws HFAccessException, WDExceptionJNI;

   boolean isOut(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean isItemEmpty(long fileHandle, long itemHandle) throws HFAccessException, WDExceptionJNI;

   boolean isLocked(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean setDirectoryPath(String path) throws HFAccessException, WDExceptionJNI;

   /**
    * Returns the connection names as an array, while getConnectionCount returns only their number
    * as an int.
    */
   String[] listConnections() throws HFAccessException, WDExceptionJNI;

   boolean flushAll() throws HFAccessException, WDExceptionJNI;

   boolean flushFile(long fileHandle) throws HFAccessException, WDExceptionJNI;

   /**
    * Returns the interface type, so callers stay independent of the implementing class.
    */
   HFAccess copy() throws HFAccessException, WDExceptionJNI;

   boolean unlockFile(long fileHandle) throws HFAccessException, WDExceptionJNI;

   /**
    * closeAll and disconnect take no argument and return void, so a failure can only surface as
    * one of the declared exceptions.
    */
   void closeAll() throws HFAccessException, WDExceptionJNI;

   boolean isDeleted(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean isLogging() throws HFAccessException, WDExceptionJNI;

   /**
    * emptyFile reports through a boolean, whereas resetFile with the same parameter returns void.
    */
   boolean emptyFile(long fileHandle) throws HFAccessException, WDExceptionJNI;

   void resetFile(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean hasPendingTransaction() throws HFAccessException, WDExceptionJNI;

   int getLastErrorCode() throws HFAccessException, WDExceptionJNI;

   long getFileSize(long fileHandle) throws HFAccessException, WDExceptionJNI;

   void disconnect() throws HFAccessException, WDExceptionJNI;

   boolean isModified(long fileHandle) throws HFAccessException, WDExceptionJNI;

   long getLastRecordNumber(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean isCaseSensitive() throws HFAccessException, WDExceptionJNI;

   String getFileAlias(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean isReadOnly() throws HFAccessException, WDExceptionJNI;

   String getDatabaseName() throws HFAccessException, WDExceptionJNI;

   boolean activateFilter(long fileHandle) throws HFAccessException, WDExceptionJNI;

   void deactivateFilter(long fileHandle) throws HFAccessException, WDExceptionJNI;

   boolean cancelSearch(long fileHandle) throws HFAccessException, WDExceptionJNI;
}
