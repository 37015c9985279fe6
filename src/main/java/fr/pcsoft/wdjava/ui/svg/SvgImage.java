/*
 * Loads an SVG document from a resource id, a file path, a stream or a byte array and turns it
 * into a Bitmap or a PictureWrapper. Each loader parses through parseStream into a new SvgImage
 * and renders it with SvgRenderer. It then calls reset in a finally block, so the node tree is
 * released even if rendering throws. While parsing, attachTo installs the single Viewport root or
 * adds nodes to a group, and computeSize and computeBounds work out the drawing size from the
 * root's width, height and view box.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceStore;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SvgImage implements Container {
   public static final int DEFAULT_FLAG = 1;
   private static final String[] messages = new String[]{
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))};

   /**
    * The single Viewport installed by attachTo; it is null until parsing attaches one and null
    * again after reset.
    */
   private Viewport root = null;
   private String name = null;
   private String description = null;
   private String version = null;

   SvgImage() {
   }

   /**
    * Returns null when the resource cannot be opened or parsed; once parsing succeeds, the tree is
    * reset whether or not rendering succeeds.
    */
   public static final Bitmap loadBitmapById(int resourceId, int width, int height) {
      Bitmap bitmap = null;
      SvgImage image = openResource(resourceId);
      if (image != null) {
         try {
            bitmap = renderBitmap(image, width, height);
         } finally {
            image.reset();
         }
      }

      return bitmap;
   }

   private static final Bitmap renderBitmap(SvgImage image, int width, int height) {
      try {
         // A null image gives a null bitmap and never reaches the renderer.
         return image != null ? SvgRenderer.createBitmap(image, width, height) : null;
      } catch (Resources.NotFoundException e) {
         throw e;
      }
   }

   public static final Bitmap loadBitmapFromStream(InputStream stream, int width, int height) {
      Bitmap bitmap = null;
      // Parses with flags 0, the same flags every loader here uses; a stream that cannot be parsed
      // gives null.
      SvgImage image = parseStream(stream, 0);
      if (image != null) {
         try {
            bitmap = renderBitmap(image, width, height);
         } finally {
            image.reset();
         }
      }

      return bitmap;
   }

   public static final Bitmap loadBitmapFromPath(String path, int width, int height) {
      Bitmap bitmap = null;
      // A positive id from ResourceStore means the path names a packaged resource; zero or a
      // negative id makes the code read the path as a file through FileUtils.
      int resourceId = ResourceStore.lookupId(path);
      if (resourceId > 0) {
         try {
            bitmap = loadBitmapById(resourceId, width, height);
         } catch (Resources.NotFoundException e) {
            throw e;
         }
      } else {
         SvgImage image = openFile(FileUtils.getFile(path));
         if (image != null) {
            try {
               bitmap = renderBitmap(image, width, height);
            } finally {
               image.reset();
            }
         }
      }

      return bitmap;
   }

   public static final Bitmap loadBitmapFromBytes(byte[] data, int width, int height) {
      Bitmap bitmap = null;
      // A byte array that cannot be parsed gives null rather than an exception.
      SvgImage image = parseStream(new ByteArrayInputStream(data), 0);
      if (image != null) {
         try {
            bitmap = renderBitmap(image, width, height);
         } finally {
            image.reset();
         }
      }

      return bitmap;
   }

   // Depth-first search for the element carrying the given name, starting at the root when no group is given.
   private IdentifiedNode findElementByName(GroupNode parent, String name) {
      GroupNode group;
      if (parent == null) {
         group = this.root;
      } else {
         group = parent;
      }

      // The current group is checked before its children, so a name carried by the root or by the
      // group being searched matches first.
      IdentifiedNode node = (IdentifiedNode)group;
      if (name.equals(node.getName())) {
         return node;
      }

      // Children are scanned in order, and each GroupNode is searched right after its own name
      // check, before its later siblings, so the first match in depth-first document order wins.
      for (Child child : group.getCommands()) {
         if (child instanceof IdentifiedNode) {
            node = (IdentifiedNode)child;
            if (name.equals(node.getName())) {
               return node;
            }

            if (node instanceof GroupNode) {
               node = this.findElementByName((GroupNode)node, name);
               if (node != null) {
                  return node;
               }
            }
         }
      }

      return null;
   }

   public static final SvgImage openResource(int resourceId) {
      SvgImage image;
      try {
         // A missing resource id is logged and gives null; parse failures become null inside
         // parseStream.
         image = parseStream(WDAppManager.getResources().openRawResource(resourceId), 0);
      } catch (Resources.NotFoundException e) {
         DebugLog.error(messages[5], e);
         image = null;
      }

      return image;
   }

   public static final SvgImage openFile(File file) {
      SvgImage image;
      try {
         // A missing file is logged and gives null instead of throwing.
         image = parseStream(new BufferedInputStream(new FileInputStream(file)), 0);
      } catch (FileNotFoundException e) {
         DebugLog.error(messages[6], e);
         image = null;
      }

      return image;
   }

   public static final SvgImage parseStream(InputStream stream, int flags) {
      // Each call uses a new parser, and release runs in the finally block whether parse returns,
      // fails with a ParseException or throws anything else.
      SvgParser parser = new SvgParser();
      try {
         return parser.parse(stream, flags);
      } catch (ParseException e) {
         // Only ParseException is turned into a logged null result; other exceptions propagate
         // after the parser is released.
         DebugLog.error(messages[0], e);
         return null;
      } finally {
         parser.release();
      }
   }

   private static final PictureWrapper toPicture(SvgImage image) {
      if (image != null) {
         // When createPicture returns null, no wrapper is made and the method returns null.
         Picture picture = SvgRenderer.createPicture(image);
         if (picture != null) {
            try {
               return new PictureWrapper(picture);
            } catch (Resources.NotFoundException e) {
               throw e;
            }
         }
      }

      return null;
   }

   public static final PictureWrapper loadPictureFromStream(InputStream stream) {
      PictureWrapper picture = null;
      SvgImage image = parseStream(stream, 0);
      if (image != null) {
         try {
            picture = toPicture(image);
         } finally {
            image.reset();
         }
      }

      return picture;
   }

   public static final PictureWrapper loadPictureFromBytes(byte[] data) {
      PictureWrapper picture = null;
      SvgImage image = parseStream(new ByteArrayInputStream(data), 0);
      if (image != null) {
         try {
            picture = toPicture(image);
         } finally {
            image.reset();
         }
      }

      return picture;
   }

   public static final PictureWrapper loadPictureById(int resourceId) {
      PictureWrapper picture = null;
      SvgImage image = openResource(resourceId);
      if (image != null) {
         try {
            picture = toPicture(image);
         } finally {
            image.reset();
         }
      }

      return picture;
   }

   public static final PictureWrapper loadPictureFromPath(String path) {
      PictureWrapper picture = null;
      // Uses the same choice as loadBitmapFromPath: a positive id loads the resource, and anything
      // else reads the path as a file.
      int resourceId = ResourceStore.lookupId(path);
      if (resourceId > 0) {
         try {
            picture = loadPictureById(resourceId);
         } catch (Resources.NotFoundException e) {
            throw e;
         }
      } else {
         SvgImage image = openFile(FileUtils.getFile(path));
         if (image != null) {
            try {
               picture = toPicture(image);
            } finally {
               image.reset();
            }
         }
      }

      return picture;
   }

   // XOR-decodes an obfuscated message with a five-byte rolling key.
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 107;
            break;
         case 1:
            key = 125;
            break;
         case 2:
            key = 26;
            break;
         case 3:
            key = 102;
            break;
         default:
            key = 43;
         }

         chars[index] = (char)(key ^ current);
      }

      return (new String(chars)).intern();
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-character input is changed here; longer inputs pass to decodeString unchanged.
      if (chars.length == 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ '+');
      }

      return chars;
   }

   /**
    * Tries the root's view box first, then computeSize, then a 512 by 512 square; without a root
    * the result is an empty rectangle. When the view box exists, the root's own RectF is returned,
    * so a caller that changes it also changes the stored view box.
    */
   public final RectF computeBounds(float factor) {
      RectF bounds;
      if (this.root != null) {
         bounds = this.root.getViewBox();
         if (bounds == null) {
            bounds = this.computeSize(factor);
            if (bounds == null) {
               bounds = new RectF(0.0F, 0.0F, 512.0F, 512.0F);
            }
         }
      } else {
         bounds = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
      }

      return bounds;
   }

   @Override
   public Container getParent() {
      return null;
   }

   @Override
   public void addChild(GroupNode group) throws ParseException {
      // Groups cannot be added to the image directly; tree building goes through attachTo instead.
      throw new ParseException(messages[4]);
   }

   /**
    * Attaching to the image itself makes the node the root, and the node must be a Viewport;
    * attaching anywhere else needs a GroupNode container, which stores the node as a command and
    * becomes its parent.
    */
   final void attachTo(Container container, IdentifiedNode node) throws ParseException {
      if (container == this) {
         if (!(node instanceof Viewport)) {
            throw new ParseException(messages[2]);
         }

         DebugLog.check(this.root == null, messages[1]);
         this.root = (Viewport)node;
         return;
      }

      if (!(container instanceof GroupNode)) {
         throw new ParseException(messages[3]);
      }

      GroupNode group = (GroupNode)container;
      group.addCommand(node);
      node.setParent(group);
   }

   public final void setName(String name) {
      this.name = name;
   }

   /**
    * The width drives the result: a percent width with a view box is a share of the view box
    * width, and other units go through toPixels(factor). For example, width 50% with a 400 by 300
    * view box gives 200, and with no height the ratio gives 300 * 200 / 400 = 150. With no height
    * and no view box the result is square. With no width, a height alone is ignored and the view
    * box, or null, is returned.
    */
   public final RectF computeSize(float factor) {
      if (this.root != null) {
         Length width = this.root.width;
         Length height = this.root.height;
         RectF viewBox = this.root.getViewBox();
         if (width != null) {
            float computedWidth;
            if (width.getUnit() == LengthUnit.percent && viewBox != null) {
               computedWidth = width.getValue() * viewBox.width() / 100.0F;
            } else {
               computedWidth = width.toPixels(factor);
            }

            float computedHeight;
            if (height != null) {
               if (height.getUnit() == LengthUnit.percent && viewBox != null) {
                  computedHeight = viewBox.height() * height.getValue() / 100.0F;
               } else {
                  computedHeight = height.toPixels(factor);
               }
            } else {
               // Without a height, keep the view box aspect ratio.
               computedHeight = viewBox != null ? viewBox.height() * computedWidth / viewBox.width() : computedWidth;
            }

            return new RectF(0.0F, 0.0F, computedWidth, computedHeight);
         }

         if (viewBox != null) {
            return viewBox;
         }
      }

      return null;
   }

   final Child findByPath(String path) {
      IdentifiedNode found = null;
      // Only paths longer than one character are searched, and the first character is dropped
      // before the name lookup; a null or shorter path gives null.
      if (path != null && path.length() > 1 && path.startsWith("")) {
         found = this.findElementByName((GroupNode)null, path.substring(1));
      }

      return found;
   }

   @Override
   public SvgImage self() {
      return this;
   }

   @Override
   public void reset() {
      try {
         // The root tree is reset before the reference is dropped, so its nodes release their own
         // state.
         if (this.root != null) {
            this.root.reset();
            this.root = null;
         }
      } catch (Resources.NotFoundException e) {
         throw e;
      }

      this.name = null;
      this.description = null;
      this.version = null;
   }

   public final void setVersion(String version) {
      this.version = version;
   }

   public final Viewport getRoot() {
      return this.root;
   }

   public final String getDescription() {
      String result;
      try {
         // A null description comes back as an empty string, so this getter never returns null.
         result = this.description != null ? this.description : "";
      } catch (Resources.NotFoundException e) {
         throw e;
      }

      return result;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final String getVersion() {
      return this.version;
   }

   public final String getName() {
      String result;
      try {
         // As with getDescription, a null name comes back as an empty string.
         result = this.name != null ? this.name : "";
      } catch (Resources.NotFoundException e) {
         throw e;
      }

      return result;
   }
}
