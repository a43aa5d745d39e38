/*
 * Walks the Info branch of the menu and the text tools behind it. High Scores, the Help pages and
 * About Us are opened by menu position and checked by screen number and by the wrapped lines a
 * TextScreen holds. Bitmap text, ResourceTable lookups and wrapText are checked on their own, and
 * every test starts at the main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class InfoTest {
	private MiniMonsterSwipe midlet;

	@Before
	public void atMainMenu() {
		midlet = GameDriver.startAtMenu();
	}

	private String[] lines() {
		TextScreen screen = (TextScreen) GameDriver.current();
		String[] lines = (String[]) GameDriver.get(screen, "lines");
		// Only the first lineCount entries of lines belong to the current text, so the rest of the
		// array is cut off.
		String[] shown = new String[((Integer) GameDriver.get(screen, "lineCount")).intValue()];
		System.arraycopy(lines, 0, shown, 0, shown.length);
		return shown;
	}

	private static String join(String[] lines) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			text.append(lines[i]);
		}
		// Wrapped lines keep their spaces, so joining them with nothing between rebuilds the text,
		// up to the trim.
		return text.toString().trim();
	}

	@Test
	public void highScoresShowTheTableAndBackReturnsToInfo() {
		GameDriver.open(1, 0);
		assertEquals(120, midlet.currentScreen);
		assertEquals("High Scores", GameDriver.get(GameDriver.current(), "title"));
		GameDriver.key(-7);
		assertEquals(12, midlet.currentScreen);
		assertArrayEquals(new String[] {"High Scores", "Help", "About Us"}, GameDriver.menuItems());
	}

	@Test
	public void eachHelpPageShowsItsTextWrappedAndOneBackReturnsToHelp() {
		ResourceTable table = new ResourceTable("/Game.txt");
		String[] pages = {"Theme", "To Play", "Keys", "Scoring"};
		GameDriver.open(1, 1);
		for (int page = 0; page < pages.length; page++) {
			GameDriver.open(page);
			// Help pages get screen numbers from 1210 in menu order, from Theme at 1210 to Scoring
			// at 1213.
			assertEquals(1210 + page, midlet.currentScreen);
			String[] lines = lines();
			assertTrue(pages[page] + " wraps", lines.length > 1);
			assertEquals(table.lookup(pages[page]), join(lines));
			if (page == 1) {
				TextScreen screen = (TextScreen) GameDriver.current();
				GameDriver.key(-2);
				// On To Play, DOWN scrolls one line, and a drag 60 pixels down, from y 90 to y
				// 150, scrolls back to offset 0 before the release.
				assertEquals("DOWN scrolls a long page", 1, ((Integer) GameDriver.get(screen, "scrollOffset")).intValue());
				GameDriver.display().pointerPressed(100, 90);
				GameDriver.display().pointerDragged(100, 150);
				GameDriver.settle();
				assertEquals("a drag down scrolls back", 0, ((Integer) GameDriver.get(screen, "scrollOffset")).intValue());
				GameDriver.display().pointerReleased(100, 150);
			}
			// Odd pages use holdKey, whose release reaches the Help menu; the check after it shows
			// the late release does not go back a second level.
			if (page % 2 == 0) {
				GameDriver.key(-7);
			} else {
				GameDriver.holdKey(-7);
			}
			assertEquals("one Back goes up one level", 121, midlet.currentScreen);
			assertSame(midlet.menuList, GameDriver.current());
		}
		GameDriver.open(0);
		// (310, 235) is the bottom right corner of the 320 by 240 screen, and a tap there goes up
		// one level as Back does.
		GameDriver.tap(310, 235);
		assertEquals("a tap on the back image goes up one level", 121, midlet.currentScreen);
	}

	@Test
	public void aboutUsShowsTheCreditsLineByLine() {
		GameDriver.open(1, 2);
		assertEquals(122, midlet.currentScreen);
		// The last word of a wrapped line keeps its trailing space, as in "1.0 ".
		assertArrayEquals(new String[] {"Developed by:", "Example Studio Inc., Sampletown", "Application Name:",
				"Mini Monster Swipe ", "Version:", "1.0 "}, lines());
		GameDriver.key(-7);
		assertEquals(12, midlet.currentScreen);
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The alpha byte is masked off so the result compares with plain RGB values.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void bitmapTextDrawsWholeGlyphsAndNothingAtASizeWithNoStrip() {
		Image image = Image.createImage(20, 20);
		Graphics g = image.getGraphics();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 20, 20);
		// On an all-black image, drawing at size 9 leaves (1, 5) black, while at size 12 (1, 11)
		// turns white.
		BackLight.drawText(g, "!", 0, 0, 20, 9, true, false);
		assertEquals(0, pixel(image, 1, 5));
		BackLight.drawText(g, "!", 0, 0, 20, 12, true, false);
		assertEquals("the first glyph shows at its full height", 0xFFFFFF, pixel(image, 1, 11));
	}

	@Test
	public void resourceTableReadsEntriesFromHashToHash() {
		ResourceTable table = new ResourceTable("/table.txt");
		assertEquals("newlines inside a value are dropped", "Hello,world", table.lookup("greeting"));
		assertEquals("", table.lookup("Blank"));
		assertEquals("the first of two equal keys wins", "first", table.lookup("Name"));
		assertNull(table.lookup("Text before the first entry is skipped."));
		assertNull(table.lookup("missing"));
		assertNull(new ResourceTable("/no such file").lookup("Theme"));
	}

	@Test
	public void wrapTextBreaksAtLineEndsAndFitsEachLineToTheScreen() {
		TextScreen screen = new TextScreen("test", midlet);
		// A carriage return and a newline each end a line, two newlines give an empty line, and
		// the last line gets a trailing space.
		screen.wrapText("one\rtwo\n\nthree");
		String[] lines = (String[]) GameDriver.get(screen, "lines");
		assertEquals(4, ((Integer) GameDriver.get(screen, "lineCount")).intValue());
		assertEquals("one", lines[0]);
		assertEquals("two", lines[1]);
		assertEquals("", lines[2]);
		assertEquals("three ", lines[3]);
		StringBuffer longText = new StringBuffer();
		for (int i = 0; i < 30; i++) {
			longText.append("word").append(i).append(' ');
		}
		longText.append("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
		screen.wrapText(longText.toString());
		lines = (String[]) GameDriver.get(screen, "lines");
		int count = ((Integer) GameDriver.get(screen, "lineCount")).intValue();
		// A line may be as wide as the screen less one "M" at size 12 and 40 pixels.
		int maxWidth = midlet.width - BackLight.stringWidth("M", 12) - 40;
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < count; i++) {
			assertTrue(lines[i], BackLight.stringWidth(lines[i].trim(), 12) <= maxWidth);
			// indexOf("word") must be -1 or 0, so a line holding a word starts with one; a line
			// starting with a space, or the tail of a split word, would fail.
			assertTrue("words stay whole: " + lines[i], lines[i].indexOf("word") <= 0);
			joined.append(lines[i]);
		}
		// Joined, the lines give back the text character for character, the run of 40 M's
		// included.
		assertEquals(longText.toString(), joined.toString().trim());
	}
}
