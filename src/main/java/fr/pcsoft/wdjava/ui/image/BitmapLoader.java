/*
 * Loads images from resource ids, file paths, network URLs or byte arrays into Bitmaps and
 * Drawables, and falls back to SVG loading when no bitmap can be decoded. loadDrawable is the main
 * entry point. It checks a process-wide MemoryBitmapCache keyed on the path or on the data's
 * length and CRC32, then tries the resource store, then loadBitmap. loadBitmap downloads network
 * URLs or picks a density-specific file variant through findDensityFile. Each BitmapFactory decode
 * follows the same pattern on the caller's BitmapOptions: an optional bounds-only pass,
 * computeSampleSize, then the real decode and postProcess. The options object is changed along the
 * way, and getDefaultOptions hands out a copy, so the shared default is never the object passed
 * down.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.image.drawable.AnimationDrawableHelper;
import fr.pcsoft.wdjava.ui.image.drawable.ExtendedBitmapDrawable;
import fr.pcsoft.wdjava.ui.svg.SvgImage;
import fr.pcsoft.wdjava.ui.widgets.DensityUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

/**
 * Only static members carry behaviour; the public constructor holds no state.
 */
public class BitmapLoader {

    /**
     * Table built once at class load by passing each entry through toCharArray and decodeChars.
     * Callers refer to entries by index, so reordering the entries changes which value each caller
     * gets.
     */
    private static final String[] strings;

    static {
        strings = new String[] { decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")),
                decodeChars(toCharArray("")) };
        // The fields are declared below without initializers, so these assignments are their only
        // starting values; cache stays null until getCache first runs.
        cache = null;
        defaultOptions = new BitmapOptions();
    }

    private static BitmapCache<Bitmap> cache;
    private static final BitmapOptions defaultOptions;

    public BitmapLoader () {
        super();
    }

    /**
     * Creates the MemoryBitmapCache on the first call and returns that same instance afterwards.
     * Both loadDrawable overloads read and store decoded bitmaps through it.
     */
    public static final BitmapCache<Bitmap> getCache () {
        if (BitmapLoader.cache == null) {
            BitmapLoader.cache = new MemoryBitmapCache();
        }
        return BitmapLoader.cache;
    }

    /**
     * Returns the result of copy() rather than the shared instance, because decoding writes into
     * the options it receives.
     */
    public static final BitmapOptions getDefaultOptions () {
        return BitmapLoader.defaultOptions.copy();
    }

    // Looks for a variant of the file matching the given density, falling back to lower densities
    private static File findDensityFile (String filePath, int density) {
        File file;
        boolean IsjpgRegExp;
        int startIndexFileExtension;
        int endIndexFileExtension;
        String fileExtension;
        StringBuilder pathSb;
        String addedDensityExtension;

        file = null;
        // The marker in strings[0] must occur after index 0 and be followed later by a '.'. If
        // either is missing, no variant lookup happens and null is returned.
        startIndexFileExtension = filePath.indexOf(BitmapLoader.strings[0]);
        if (startIndexFileExtension > 0) {
            endIndexFileExtension = filePath.indexOf('.', startIndexFileExtension);
            if (endIndexFileExtension > 0) {
                fileExtension = filePath.substring(startIndexFileExtension, endIndexFileExtension).toLowerCase();
                // Two families of known segments are recognized. IsjpgRegExp records which family
                // matched (indexes 4, 7, 9, 3, 2 versus 10, 8, 1, 5, 6), so every replacement
                // inserted later comes from that same family.
                IsjpgRegExp = fileExtension.equals(BitmapLoader.strings[4]) || fileExtension.equals(BitmapLoader.strings[7])
                        || fileExtension.equals(BitmapLoader.strings[9]) || fileExtension.equals(BitmapLoader.strings[3])
                        || fileExtension.equals(BitmapLoader.strings[2]);
                if (IsjpgRegExp
                        || (fileExtension.equals(BitmapLoader.strings[10]) || fileExtension.equals(BitmapLoader.strings[8])
                        || fileExtension.equals(BitmapLoader.strings[1]) || fileExtension.equals(BitmapLoader.strings[5])
                        || fileExtension.equals(BitmapLoader.strings[6]))) {
                    pathSb = new StringBuilder(filePath);
                    // The original segment is removed once. Each attempt inserts a replacement at
                    // the same start index and deletes it again on a miss, so the builder is back
                    // to the stripped path before the next try.
                    pathSb.delete(startIndexFileExtension, endIndexFileExtension);
                    do {
                        // Walks down the density buckets, trying one file per bucket: 640/560,
                        // then 480/400, then 320/280, then 240/213, then 160. For example, a 480
                        // dpi screen tries the 480 variant, then 320, 240 and 160.
                        switch (density) {
                            case 160: {
                                if (IsjpgRegExp) {
                                    addedDensityExtension = BitmapLoader.strings[4];
                                } else {
                                    addedDensityExtension = BitmapLoader.strings[10];
                                }
                                pathSb.insert(startIndexFileExtension, addedDensityExtension);
                                file = FileUtils.getFile(pathSb.toString());
                                if (file.exists()) {
                                    return file;
                                } else {
                                    // The 160 bucket is the last step. A miss here returns null,
                                    // and loadBitmap then falls back to the unchanged path.
                                    return null;
                                }
                            }
                            case 213:
                            case 240: {
                                if (IsjpgRegExp) {
                                    addedDensityExtension = BitmapLoader.strings[7];
                                } else {
                                    addedDensityExtension = BitmapLoader.strings[8];
                                }
                                pathSb.insert(startIndexFileExtension, addedDensityExtension);
                                file = FileUtils.getFile(pathSb.toString());
                                if (file.exists()) {
                                    return file;
                                } else {
                                    pathSb.delete(startIndexFileExtension,
                                            startIndexFileExtension + addedDensityExtension.length());
                                    density = 160;
                                    continue;
                                }
                            }
                            case 280:
                            case 320: {
                                if (IsjpgRegExp) {
                                    addedDensityExtension = BitmapLoader.strings[9];
                                } else {
                                    addedDensityExtension = BitmapLoader.strings[1];
                                }
                                pathSb.insert(startIndexFileExtension, addedDensityExtension);
                                file = FileUtils.getFile(pathSb.toString());
                                if (file.exists()) {
                                    return file;
                                } else {
                                    pathSb.delete(startIndexFileExtension,
                                            startIndexFileExtension + addedDensityExtension.length());
                                    density = 240;
                                    continue;
                                }
                            }
                            case 400:
                            case 480: {
                                if (IsjpgRegExp) {
                                    addedDensityExtension = BitmapLoader.strings[3];
                                } else {
                                    addedDensityExtension = BitmapLoader.strings[5];
                                }
                                pathSb.insert(startIndexFileExtension, addedDensityExtension);
                                file = FileUtils.getFile(pathSb.toString());
                                if (file.exists()) {
                                    return file;
                                } else {
                                    pathSb.delete(startIndexFileExtension,
                                            startIndexFileExtension + addedDensityExtension.length());
                                    density = 320;
                                    continue;
                                }
                            }
                            case 560:
                            case 640: {
                                if (IsjpgRegExp) {
                                    addedDensityExtension = BitmapLoader.strings[2];
                                } else {
                                    addedDensityExtension = BitmapLoader.strings[6];
                                }
                                pathSb.insert(startIndexFileExtension, addedDensityExtension);
                                file = FileUtils.getFile(pathSb.toString());
                                if (file.exists()) {
                                    return file;
                                } else {
                                    pathSb.delete(startIndexFileExtension,
                                            startIndexFileExtension + addedDensityExtension.length());
                                    density = 480;
                                    continue;
                                }
                            }
                            default:
                                // Densities not listed as cases are mapped onto a bucket key and
                                // retried: 300 becomes 280 (the 320 bucket), 450 becomes 400, 700
                                // becomes 560, and 100 becomes 160.
                                density = density > 560 ? 560 : density > 400 ? 400 : density > 280 ? 280 : density > 213 ? 213 : 160;
                                continue;
                        }
                    } while (true);
                }
            }
        }
        return file;
    }

    /**
     * Resolves filePath in this order: resource id (only when resources is non-null), network URL,
     * density variant, plain file. Returns null for an empty path or a missing file, and replaces
     * a null options with a fresh BitmapOptions. Exceptions are logged with the path appended, and
     * the still-null result goes through postProcess.
     */
    public static final Bitmap loadBitmap (String filePath, BitmapOptions options, Resources resources) {
        Bitmap retour;
        File bitmapFile;
        int resId;
        if (!StringUtils.isEmpty(filePath)) {
            retour = null;
            try {
                if (options == null) {
                    options = new BitmapOptions();
                }
                // resId is assigned inside the condition, so lookupId runs only when resources is
                // non-null. loadDrawable passes null here because it has already tried the
                // resource store itself.
                if (resources != null && (resId = ResourceStore.lookupId(filePath)) > 0) {
                    return decodeResource(resources, resId, options);
                }
                if (retour == null) {
                    if (URLUtil.isNetworkUrl(filePath)) {
                        return downloadBitmap(filePath, options);
                    }
                    // The screen's density from DensityUtil sets the first bucket findDensityFile
                    // tries.
                    bitmapFile = findDensityFile(filePath, DensityUtil.getDensityDpi());
                    if (bitmapFile == null) {
                        bitmapFile = FileUtils.getFile(filePath);
                        if (!bitmapFile.exists()) {
                            return null;
                        }
                        // Only the plain-file fallback gets the 160 default density. A file found
                        // by findDensityFile keeps whatever inDensity the caller set.
                        if (options.inDensity == 0) {
                            options.inDensity = 160;
                        }
                    }
                    filePath = bitmapFile.getPath();
                    // With inJustDecodeBounds set, BitmapFactory reads only the header into
                    // outWidth/outHeight and returns no pixels, so computeSampleSize can run
                    // before the real decode. The flag must be cleared again, or the second call
                    // would also return no bitmap.
                    if (BitmapOptions.isBoundsDecodingRequired(options)) {
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        options.computeSampleSize();
                        options.inJustDecodeBounds = false;
                        retour = BitmapFactory.decodeFile(filePath, options);
                    } else {
                        retour = BitmapFactory.decodeFile(filePath, options);
                    }
                }
            } catch (Exception error) {
                DebugLog.error(BitmapLoader.strings[11] + filePath, error);
            }
            return options.postProcess(retour);
        } else {
            return null;
        }
    }

    /**
     * options must be non-null. The shareable and purgeable flags are written into the caller's
     * object and remain set after return.
     */
    public static final Bitmap decodeResource (final Resources resources, final int resId, BitmapOptions options) {
        Bitmap bitmap;

        options.inInputShareable = true;
        options.inPurgeable = true;
        if (BitmapOptions.isBoundsDecodingRequired(options)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.computeSampleSize();
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        } else {
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        }
        return options.postProcess(bitmap);
    }

    /**
     * bytes and options must be non-null. The whole array from offset 0 is decoded in both passes,
     * and inDensity defaults to 160 when the caller left it at 0.
     */
    public static final Bitmap decodeBytes (byte[] bytes, BitmapOptions options) {
        options.inInputShareable = true;
        options.inPurgeable = true;
        if (options.inDensity == 0) {
            options.inDensity = 160;
        }
        final Bitmap bitmap;
        if (BitmapOptions.isBoundsDecodingRequired(options)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.computeSampleSize();
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } else {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        return options.postProcess(bitmap);
    }

    /**
     * Connects only if checkCallingOrSelfPermission returns 0 (PERMISSION_GRANTED) for the
     * permission held in strings[13]; otherwise it returns null. An IOException is logged and
     * gives null. The finally block closes whichever stream was opened and disconnects.
     */
    public static final Bitmap downloadBitmap (String url, BitmapOptions options) {
        Bitmap retour;
        HttpURLConnection connection;
        BufferedInputStream bIn;

        retour = null;
        if (WDAppManager.getContext().checkCallingOrSelfPermission(BitmapLoader.strings[13]) == 0) {

            options.inPurgeable = true;
            if (options.inDensity == 0) {
                options.inDensity = 160;
            }

            bIn = null;
            connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();

                if (BitmapOptions.isBoundsDecodingRequired(options)) {
                    BufferedInputStream stream;
                    options.inJustDecodeBounds = true;
                    // Below the KitKat compatibility level, the response is wrapped in
                    // CompatInputStream instead of a plain BufferedInputStream. Both are assigned
                    // as BufferedInputStream, so the mark/reset steps below apply to either.
                    if (!WDProjet.getInstance().isVersionCompatible(AndroidApiLevel.KIT_KAT.getNumero())) {
                        stream = new CompatInputStream(connection.getInputStream());
                    } else {
                        stream = new BufferedInputStream(connection.getInputStream());
                    }
                    bIn = stream;
                    // Mark the start so the stream can be read again after decoding the bounds
                    if (stream.markSupported()) {
                        // reset succeeds only while the bounds pass has read no more than 0x20000
                        // bytes (128 KiB) since the mark. A failed reset throws IOException, which
                        // the catch below turns into a null result.
                        stream.mark(0x20000);
                    }
                    BitmapFactory.decodeStream(stream, null, options);
                    options.computeSampleSize();
                    options.inJustDecodeBounds = false;
                    if (stream.markSupported()) {
                        stream.reset();
                    }
                    retour = BitmapFactory.decodeStream(stream, null, options);
                } else {
                    // bIn is assigned inline so the finally block also closes this stream.
                    retour = BitmapFactory.decodeStream(bIn = new BufferedInputStream(connection.getInputStream()), null, options);
                }
                retour = options.postProcess(retour);
            } catch (IOException error) {
                DebugLog.error(BitmapLoader.strings[14], error);
                return null;
            } finally {
                if (bIn != null) {
                    try {
                        bIn.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return retour;
    }

    public static Drawable loadDrawable (String filePath) {
        return loadDrawable(filePath, getDefaultOptions());
    }

    /**
     * Tries sources in this order: cache, resource id (with SVG and full-drawable shortcuts), SVG
     * by path, loadBitmap, then one last SVG-by-path attempt. Any exception is logged and null is
     * returned. Only bitmaps decoded in this method are stored in the cache; SVG pictures and
     * drawables from getDrawable are returned uncached.
     */
    public static Drawable loadDrawable (String filePath, BitmapOptions options) {
        Drawable retour;

        if (StringUtils.isEmpty(filePath)) {
            retour = null;
        } else {

            if (options == null) {
                options = getDefaultOptions();
            }
            retour = null;
            String uniqFilePath = null;
            int resId;
            if (options.useCache) {
                uniqFilePath = filePath;
                if (BitmapOptions.isSampleSizeInKey(options)) {
                    // The sample size is appended with no separator. For example, "a.png" with
                    // inSampleSize 2 gives the key "a.png2", so one file decoded at different
                    // sample sizes gets separate entries.
                    uniqFilePath += "" + options.inSampleSize;
                }
                BitmapCache<Bitmap> cache = getCache();
                Bitmap cachedBitmap = cache.get(uniqFilePath, options.targetWidth, options.targetHeight);
                if (cachedBitmap != null) {
                    // A recycled bitmap cannot be drawn, so it is evicted and the load continues
                    // as if nothing was cached.
                    if (!cachedBitmap.isRecycled()) {
                        if (options.useExtendedDrawable) {
                            return new ExtendedBitmapDrawable(cachedBitmap);
                        }
                        return new BitmapDrawable(WDAppManager.getResources(), cachedBitmap);
                    }
                    cache.remove(uniqFilePath, options.targetWidth, options.targetHeight);
                }
            }

            if (options.readMetadata) {
                // Metadata is read from the path as given, before loadBitmap picks any density
                // variant.
                options.metadata = ImageMetadata.read(filePath);
            }

            try {
                Bitmap bitmap = null;
                Resources resources = null;
                if ((resId = ResourceStore.lookupId(filePath)) > 0) {
                    // When the path part selected by extractPath with 8 equals strings[12],
                    // ignoring case, the resource is first tried as an SVG picture by id.
                    if (FileUtils.extractPath(filePath, 8).equalsIgnoreCase(BitmapLoader.strings[12])) {
                        retour = SvgImage.loadPictureById(resId);
                        if (retour != null) {
                            return retour;
                        }
                    }
                    resources = WDAppManager.getResources();
                    // A '?' in the path loads the resource as a full Drawable through getDrawable
                    // instead of decoding a bitmap. When flag 1 is set and the result is an
                    // AnimationDrawable, it is rebuilt through AnimationDrawableHelper from flags
                    // 2, 4 (inverted) and 8 and animationDuration.
                    if (filePath.indexOf('?') >= 0) {
                        retour = resources.getDrawable(resId);
                        if (retour != null) {
                            if (!options.hasFlag(1) || !(retour instanceof AnimationDrawable)) {
                                return retour;
                            }
                            return AnimationDrawableHelper.createAnimation((AnimationDrawable) retour, options.hasFlag(2),
                                    options.animationDuration, !options.hasFlag(4), options.hasFlag(8));
                        }
                    } else {
                        bitmap = decodeResource(resources, resId, options);
                    }
                    // If no bitmap came from the resource, an SVG picture with the same id is
                    // tried before moving on to the file-path routes.
                    if (bitmap == null && (retour = SvgImage.loadPictureById(resId)) != null) {
                        return retour;
                    }
                }

                // Reached when there is no resource id, or when the resource gave neither a
                // drawable, a bitmap nor an SVG.
                if (bitmap == null) {

                    if (FileUtils.extractPath(filePath, 8).equalsIgnoreCase(BitmapLoader.strings[12])) {
                        retour = SvgImage.loadPictureFromPath(filePath);
                        if (retour != null) {
                            return retour;
                        }
                    }

                    bitmap = loadBitmap(filePath, options, null);
                }
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable;
                    if (options.useExtendedDrawable) {
                        bitmapDrawable = new ExtendedBitmapDrawable(bitmap);
                    } else {
                        // Reuses the Resources already fetched on the resource path when there was
                        // one.
                        if (resources == null) {
                            resources = WDAppManager.getResources();
                        }
                        bitmapDrawable = new BitmapDrawable(resources, bitmap);
                    }
                    // The key was built before decoding, so its sample-size suffix reflects
                    // inSampleSize as the caller set it, not any value computeSampleSize wrote
                    // later.
                    if (options.useCache) {
                        getCache().put(uniqFilePath, bitmapDrawable.getBitmap(), options.targetWidth, options.targetHeight);
                    }
                    return bitmapDrawable;
                }

                // Last attempt after every bitmap route failed. Unlike the earlier SVG attempt, it
                // does not check the path part compared above.
                retour = SvgImage.loadPictureFromPath(filePath);
                if (retour != null) {
                    return retour;
                }
            } catch (Exception error) {
                DebugLog.error(BitmapLoader.strings[11] + filePath, error);
            }
            retour = null;
        }
        return retour;
    }

    /**
     * data and options must be non-null. The cache key joins length, CRC32 and optionally the
     * sample size with '|'. For example, 2048 bytes with checksum 305419896 and inSampleSize 2
     * give "2048|305419896|2".
     */
    public static final Drawable loadDrawable (byte[] data, BitmapOptions options) {
        Bitmap bitmap;
        String dataHash;
        BitmapCache<Bitmap> imgCache;
        Drawable drawable;

        if (options.readMetadata) {
            options.metadata = ImageMetadata.read(data);
        }

        bitmap = null;
        dataHash = null;
        if (options.useCache) {
            CRC32 checksum = new CRC32();
            checksum.update(data);
            long checksumValue = checksum.getValue();

            StringBuilder uLongSB = new StringBuilder().append(data.length).append('|').append(checksumValue);
            if (BitmapOptions.isSampleSizeInKey(options)) {
                uLongSB.append('|').append(options.inSampleSize);
            }
            dataHash = uLongSB.toString();

            imgCache = getCache();
            bitmap = imgCache.get(dataHash, options.targetWidth, options.targetHeight);
            if (bitmap != null && bitmap.isRecycled()) {
                imgCache.remove(dataHash, options.targetWidth, options.targetHeight);
                bitmap = null;
            }
        }

        if (bitmap == null) {
            bitmap = decodeBytes(data, options);
            // dataHash is non-null only when useCache was set at the top, so only bitmaps decoded
            // here are stored.
            if (bitmap != null && options.useCache && dataHash != null) {
                getCache().put(dataHash, bitmap, options.targetWidth, options.targetHeight);
            }
        }

        if (bitmap != null) {
            if (options.useExtendedDrawable) {
                drawable = new ExtendedBitmapDrawable(bitmap);
            } else {
                drawable = new BitmapDrawable(WDAppManager.getResources(), bitmap);
            }
        } else {
            // When no bitmap can be decoded, the bytes are handed to the SVG loader, and its
            // result, possibly null, is returned.
            drawable = SvgImage.loadPictureFromBytes(data);
        }

        return drawable;
    }

    // XOR-decodes an obfuscated string with a five-character key
    private static String decodeChars(char[] chars) {
        char[] result = chars;
        int length = chars.length;

        for(int index = 0; length > index; ++index) {
            char current = result[index];
            int key;
            // The key cycles through 41, 69, 101, 1, 37 by index modulo 5, so characters 0 and 5
            // share key 41. XOR with the same key twice restores the input, and the array is
            // overwritten in place.
            switch(index % 5) {
            case 0:
                key = 41;
                break;
            case 1:
                key = 69;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 37;
            }

            result[index] = (char)(current ^ key);
        }

        // intern() returns the pooled instance, so equal results share one String object.
        return (new String(result)).intern();
    }

    /**
     * A single-character string gets an extra XOR with 37 before decodeChars, whose index-0 key is
     * 41. Such a character therefore ends up XORed with 37 ^ 41 = 12. Longer strings pass through
     * unchanged.
     */
    private static char[] toCharArray(String value) {
        char[] result = value.toCharArray();
        if(result.length == 1) {
            result[0] = (char)(result[0] ^ 37);
        }

        return result;
    }
}
