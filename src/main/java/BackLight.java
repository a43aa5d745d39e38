/*
 * Draws text from bitmap strip images, using per-size width tables for the printable characters
 * from '!' to '~'. loadGlyphs must run first: it turns each width table into a table of running x
 * offsets and fills the strip arrays, using a blank image for every slot left without a strip.
 * charWidth and stringWidth read only the width tables, so they work before loading, while
 * drawText also needs the offsets and strips. drawText moves the start point by the anchor, then
 * for each glyph clips to the glyph's cell and draws the whole strip shifted so that glyph lands
 * at the pen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackLight {
   /**
    * Widths in pixels for size 18, indexed by character code minus 33, so '!' is index 0 and 'A'
    * (65) is index 32; the other width tables use the same indexing.
    */
   private static byte[] widths18 = new byte[]{5, 9, 10, 10, 17, 13, 4, 6, 6, 7, 11, 5, 7, 5, 5, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 7, 7, 11, 11, 11, 11, 18, 13, 13, 13, 13, 12, 11, 14, 13, 5, 10, 13, 11, 15, 13, 14, 12, 14, 13, 12, 11, 13, 14, 17, 12, 13, 11, 6, 6, 6, 11, 11, 6, 10, 11, 10, 11, 11, 7, 11, 11, 4, 6, 10, 5, 17, 11, 11, 11, 11, 7, 10, 6, 11, 11, 15, 11, 11, 9, 7, 4, 7, 11};
   private static byte[] widths16 = new byte[]{4, 8, 9, 9, 16, 12, 4, 5, 5, 6, 9, 4, 5, 4, 5, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 6, 6, 9, 9, 9, 10, 16, 11, 12, 12, 12, 11, 10, 12, 12, 4, 9, 12, 10, 13, 12, 12, 11, 12, 12, 11, 10, 12, 12, 15, 11, 11, 9, 5, 5, 5, 9, 10, 5, 9, 10, 9, 10, 9, 6, 10, 10, 3, 4, 9, 4, 14, 10, 10, 10, 10, 7, 9, 5, 10, 9, 13, 9, 9, 9, 6, 4, 6, 9};
   private static byte[] widths14 = new byte[]{4, 7, 8, 8, 10, 10, 3, 5, 5, 5, 8, 4, 5, 4, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 4, 4, 8, 8, 8, 9, 14, 9, 10, 10, 10, 9, 9, 11, 10, 4, 8, 10, 8, 13, 10, 11, 9, 11, 10, 9, 8, 10, 9, 13, 9, 10, 9, 5, 5, 5, 8, 9, 5, 8, 9, 8, 9, 9, 5, 9, 9, 4, 4, 8, 4, 12, 9, 9, 9, 9, 7, 8, 5, 9, 9, 11, 8, 7, 7, 5, 3, 5, 8};
   private static byte[] widths12 = new byte[]{3, 6, 8, 6, 9, 9, 3, 4, 5, 4, 7, 3, 4, 4, 4, 7, 6, 7, 7, 7, 7, 7, 7, 7, 7, 3, 3, 7, 7, 7, 7, 12, 8, 8, 8, 8, 7, 6, 8, 8, 3, 7, 8, 7, 10, 8, 9, 8, 9, 9, 8, 7, 8, 10, 12, 8, 9, 7, 4, 4, 4, 7, 8, 4, 7, 7, 7, 7, 7, 5, 7, 7, 3, 4, 7, 3, 11, 7, 7, 7, 7, 5, 7, 5, 7, 8, 10, 7, 8, 6, 6, 2, 6, 7};
   private static byte[] widths10 = new byte[]{3, 5, 7, 6, 9, 7, 2, 3, 3, 4, 6, 3, 3, 2, 4, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 2, 2, 6, 6, 6, 6, 11, 8, 6, 6, 6, 6, 5, 7, 6, 2, 5, 6, 5, 8, 6, 7, 6, 7, 6, 6, 6, 6, 8, 9, 7, 6, 5, 3, 4, 3, 5, 7, 3, 6, 6, 6, 6, 6, 4, 6, 6, 2, 4, 5, 2, 8, 6, 6, 6, 6, 4, 6, 4, 6, 7, 10, 6, 6, 5, 4, 3, 5, 8};
   private static byte[] widths9 = new byte[]{2, 4, 8, 5, 10, 8, 2, 4, 4, 6, 6, 3, 5, 3, 5, 5, 4, 5, 5, 6, 5, 5, 5, 5, 5, 2, 3, 6, 4, 6, 5, 9, 6, 5, 5, 5, 4, 4, 5, 5, 4, 4, 5, 4, 6, 5, 6, 5, 6, 5, 6, 6, 5, 6, 6, 6, 6, 6, 4, 4, 4, 6, 6, 4, 5, 5, 4, 5, 5, 4, 5, 4, 2, 4, 4, 2, 6, 4, 5, 5, 5, 4, 5, 5, 5, 5, 6, 4, 5, 5, 6, 2, 6, 7};
   /**
    * Filled by loadGlyphs: offsetsN[i] is the x of glyph i inside the size-N strip. These stay
    * null until then, and drawText reads them without a check.
    */
   private static short[] offsets9;
   private static short[] offsets10;
   private static short[] offsets12;
   private static short[] offsets14;
   private static short[] offsets16;
   private static short[] offsets18;
   /**
    * Six slots per colour, in size order 9, 10, 12, 14, 16, 18; drawText picks the slot from the
    * size.
    */
   private static Image[] plainStrips;
   private static Image[] whiteStrips;
   private static Image[] blackStrips;
   /**
    * Pen advance for a space and for a tab; neither has a glyph in the strips.
    */
   private static int spaceWidth = 4;
   private static int tabWidth = 8;
   /**
    * Shared by every drawText call and set again at the start of each one; useWhite is tested
    * before useBlack, so it wins when both are set.
    */
   private static boolean useWhite;
   private static boolean useBlack;

   public static void loadGlyphs() {
      offsets9 = new short[widths9.length];
      offsets10 = new short[widths10.length];
      offsets12 = new short[widths12.length];
      offsets14 = new short[widths14.length];
      offsets16 = new short[widths16.length];
      offsets18 = new short[widths18.length];
      // Glyph 0 starts at the strip's left edge, and the loop below builds every later offset on
      // it.
      offsets9[0] = 0;
      offsets10[0] = 0;
      offsets12[0] = 0;
      offsets14[0] = 0;
      offsets16[0] = 0;
      offsets18[0] = 0;

      // each glyph's x offset in its strip image is the sum of the widths before it
      try {
         for(int index = 1; index < widths12.length; ++index) {
            // Example: widths9 begins 2, 4, 8, so offsets9 becomes 0, 2, 6.
            offsets9[index] = (short)(offsets9[index - 1] + widths9[index - 1]);
            offsets10[index] = (short)(offsets10[index - 1] + widths10[index - 1]);
            offsets12[index] = (short)(offsets12[index - 1] + widths12[index - 1]);
            offsets14[index] = (short)(offsets14[index - 1] + widths14[index - 1]);
            offsets16[index] = (short)(offsets16[index - 1] + widths16[index - 1]);
            offsets18[index] = (short)(offsets18[index - 1] + widths18[index - 1]);
         }
      } catch (Exception exception) {
      }

      try {
         // No image is loaded into plainStrips, so the loop at the end fills each of its slots
         // with the blank image.
         plainStrips = new Image[6];
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      try {
         // Only size 12 (slot 2) gets strip images. Every other slot, and all of plainStrips,
         // gets the blank strip below.
         whiteStrips = new Image[6];
         whiteStrips[2] = Image.createImage("/strip_12_w.png");
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      try {
         blackStrips = new Image[6];
         // A failed load leaves slot 2 null; the loop below then gives it the blank image, so
         // size-12 text still advances the pen but shows nothing.
         blackStrips[2] = Image.createImage("/strip_12_b.png");
      } catch (Exception exception) {
         System.out.println("error in sfont create image");
         exception.printStackTrace();
      }

      // Slots with no strip get a blank one, so text at those sizes only advances the pen.
      Image blank = Image.createRGBImage(new int[1], 1, 1, true);
      // Runs after all three loads, so a slot whose image failed to load is filled as well.
      for(int slot = 0; slot < 6; ++slot) {
         if (plainStrips[slot] == null) {
            plainStrips[slot] = blank;
         }
         if (whiteStrips[slot] == null) {
            whiteStrips[slot] = blank;
         }
         if (blackStrips[slot] == null) {
            blackStrips[slot] = blank;
         }
      }
   }

   /**
    * Returns the pen advance of c at size: the table width for '!' through '~', spaceWidth for a
    * space, tabWidth for a tab, and 0 for anything else. That includes newlines, characters at 127
    * or above, and any size other than 9, 10, 12, 14, 16 and 18, where the switch falls out to the
    * final return. Example: 'A' at size 12 reads widths12[32].
    */
   static int charWidth(char c, int size) {
      if (c > ' ' && c < 127) {
         switch(size) {
         case 9:
            return widths9[c - 33];
         case 10:
            return widths10[c - 33];
         case 12:
            return widths12[c - 33];
         case 14:
            return widths14[c - 33];
         case 16:
            return widths16[c - 33];
         case 18:
            return widths18[c - 33];
         }
      } else {
         if (c == ' ') {
            return spaceWidth;
         }

         if (c == '\t') {
            return tabWidth;
         }
      }

      return 0;
   }

   /**
    * Sums charWidth over every character, so "A B" at size 12 is widths12[32] + 4 + widths12[33].
    * An empty string gives 0, and characters that charWidth rates 0 add nothing.
    */
   static int stringWidth(String text, int size) {
      int width = 0;
      int length = text.length();

      for(int index = 0; index < length; ++index) {
         width += charWidth(text.charAt(index), size);
      }

      return width;
   }

   /**
    * The anchor takes the Graphics bits. A right anchor shifts x by the full width and HCENTER by
    * half. A width of 20 at x 100 starts at 80 or 90.
    */
   static void drawText(Graphics graphics, String text, int x, int y, int anchor, int size, boolean white, boolean black) {
      // LEFT is tested first, so an anchor carrying both LEFT and RIGHT stays left. With no
      // horizontal bit, horizontal stays 0 and x is not moved.
      byte horizontal = 0;
      if ((anchor & Graphics.LEFT) != 0) {
         horizontal = 1;
      } else if ((anchor & Graphics.RIGHT) != 0) {
         horizontal = 2;
      } else if ((anchor & Graphics.HCENTER) != 0) {
         horizontal = 3;
      }

      // As with the horizontal bits, TOP is tested first; BASELINE or no vertical bit leaves y as
      // given.
      byte vertical;
      if ((anchor & Graphics.TOP) != 0) {
         vertical = 1;
      } else if ((anchor & Graphics.BOTTOM) != 0) {
         vertical = 2;
      } else if ((anchor & Graphics.VCENTER) != 0) {
         vertical = 3;
      } else {
         vertical = 0;
      }

      switch(horizontal) {
      case 2:
         x -= stringWidth(text, size);
         break;
      case 3:
         x -= stringWidth(text, size) / 2;
         break;
      default:
         break;
      }

      switch(vertical) {
      case 2:
         // The glyph cell is size pixels high, so BOTTOM puts its lower edge at y, and VCENTER at
         // size 12 moves y up by 6.
         y -= size;
         break;
      case 3:
         y -= size / 2;
         break;
      default:
         break;
      }

      // The white and black parameters are not read; these fixed values send every glyph through
      // the whiteStrips branch.
      useWhite = true;
      useBlack = false;

      // drawX is the pen. Each character moves it by its advance even when nothing is drawn, so
      // spaces and tabs leave gaps.
      int drawX = x;
      int length = text.length();
      for(int index = 0; index < length; ++index) {
         char c = text.charAt(index);
         int advance;
         if (c > ' ' && c < 127) {
            switch(size) {
            case 9:
               // Clips to the glyph's cell at drawX, size pixels high, then shifts the strip left
               // by the glyph's offset so only that glyph shows through.
               graphics.setClip(drawX, y, widths9[c - 33], size);
               if (useWhite) {
                  // Example: '#' at size 9 is index 2, with offset 6 and width 8. The strip is
                  // drawn at drawX - 6, so its columns 6 to 13 show through the 8-pixel clip.
                  graphics.drawImage(whiteStrips[0], drawX - offsets9[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else if (useBlack) {
                  graphics.drawImage(blackStrips[0], drawX - offsets9[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(plainStrips[0], drawX - offsets9[c - 33], y, Graphics.TOP | Graphics.LEFT);
               }
               advance = widths9[c - 33];
               break;
            case 10:
               graphics.setClip(drawX, y, widths10[c - 33], size);
               if (useWhite) {
                  graphics.drawImage(whiteStrips[1], drawX - offsets10[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else if (useBlack) {
                  graphics.drawImage(blackStrips[1], drawX - offsets10[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(plainStrips[1], drawX - offsets10[c - 33], y, Graphics.TOP | Graphics.LEFT);
               }
               advance = widths10[c - 33];
               break;
            case 12:
               graphics.setClip(drawX, y, widths12[c - 33], size);
               if (useWhite) {
                  graphics.drawImage(whiteStrips[2], drawX - offsets12[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else if (useBlack) {
                  graphics.drawImage(blackStrips[2], drawX - offsets12[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(plainStrips[2], drawX - offsets12[c - 33], y, Graphics.TOP | Graphics.LEFT);
               }
               advance = widths12[c - 33];
               break;
            case 14:
               graphics.setClip(drawX, y, widths14[c - 33], size);
               if (useWhite) {
                  graphics.drawImage(whiteStrips[3], drawX - offsets14[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else if (useBlack) {
                  graphics.drawImage(blackStrips[3], drawX - offsets14[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(plainStrips[3], drawX - offsets14[c - 33], y, Graphics.TOP | Graphics.LEFT);
               }
               advance = widths14[c - 33];
               break;
            case 16:
               graphics.setClip(drawX, y, widths16[c - 33], size);
               if (useWhite) {
                  graphics.drawImage(whiteStrips[4], drawX - offsets16[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else if (useBlack) {
                  graphics.drawImage(blackStrips[4], drawX - offsets16[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.drawImage(plainStrips[4], drawX - offsets16[c - 33], y, Graphics.TOP | Graphics.LEFT);
               }
               advance = widths16[c - 33];
               break;
            case 18:
               // Unlike the other sizes, this case has no plainStrips branch, so with neither flag
               // set a size-18 glyph would only advance the pen.
               graphics.setClip(drawX, y, widths18[c - 33], size);
               if (useWhite) {
                  graphics.drawImage(whiteStrips[5], drawX - offsets18[c - 33], y, Graphics.TOP | Graphics.LEFT);
               } else if (useBlack) {
                  graphics.drawImage(blackStrips[5], drawX - offsets18[c - 33], y, Graphics.TOP | Graphics.LEFT);
               }
               advance = widths18[c - 33];
               break;
            default:
               // A printable character at a size with no table reaches this branch; charWidth
               // returns 0 for it, so the pen does not move.
               advance = charWidth(c, size);
            }
         } else {
            advance = charWidth(c, size);
         }
         drawX += advance;
      }

      // Each glyph left the clip narrowed to its cell. This sets a fixed 360 by 640 rectangle from
      // the origin rather than restoring the clip the caller had.
      graphics.setClip(0, 0, 360, 640);
   }
}
