/*
 * Checks start-up and menu handling: the splash gives way to the main menu within six seconds,
 * menu entries are moved, opened and left by key and by tap, removeItem shifts entries down, and
 * KeyMapper maps a canvas's named soft keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsSplashThenMainMenu() {
		GameDriver.startAtMenu();
		assertTrue(GameDriver.menuShown - GameDriver.splashShown < 6000);
		assertArrayEquals(new String[] {"New Game", "Info", "Sound On", "Exit"}, GameDriver.menuItems());
	}

	@Test
	public void menuKeysAndTouchMoveOpenAndGoBack() {
		MiniMonsterSwipe midlet = GameDriver.startAtMenu();
		GameDriver.key(-1);
		// UP from the first of four entries wraps to index 3, and two DOWNs pass 0 and stop on 1.
		assertEquals("UP wraps to the last entry", 3, midlet.menuList.selectedIndex);
		GameDriver.key(-2);
		GameDriver.key(-2);
		assertEquals("DOWN wraps to the first entry", 1, midlet.menuList.selectedIndex);
		GameDriver.key(-5);
		assertEquals(12, midlet.currentScreen);
		assertArrayEquals(new String[] {"High Scores", "Help", "About Us"}, GameDriver.menuItems());
		GameDriver.key(-7);
		assertEquals(1, midlet.currentScreen);
		midlet.menuList.selectedIndex = 1;
		GameDriver.key(-6);
		assertEquals(12, midlet.currentScreen);
		// Rows are 35 pixels high from y 55, so y 100 falls in the second row, 90 to 125.
		GameDriver.tap(245, 55 + 35 + 10);
		assertEquals("a tap on the second row opens Help", 121, midlet.currentScreen);
		GameDriver.tap(310, 235);
		assertEquals("a tap on the back image goes up one level", 12, midlet.currentScreen);
	}

	@Test
	public void removeItemTakesOutTheEntryAtItsIndexEvenFromAFullMenu() {
		MenuScreen menu = new MenuScreen("test", GameDriver.start());
		for (int i = 0; i < 20; i++) {
			menu.addItem("entry" + i);
		}
		menu.removeItem(19);
		menu.removeItem(1);
		String[] items = (String[]) GameDriver.get(menu, "items");
		assertEquals(18, menu.itemCount);
		assertEquals("entry0", items[0]);
		assertEquals("entry2", items[1]);
		assertEquals("entry18", items[17]);
		// Removing entry 19 and then entry 1 shifts the rest down a place and leaves slot 18 null.
		assertNull(items[18]);
	}

	@Test
	public void keyMapperTurnsTheDevicesSoftKeysIntoMinusSixAndSeven() {
		GameDriver.start();
		Canvas canvas = new Canvas() {
			protected void paint(Graphics g) {
			}

			public String getKeyName(int keyCode) {
				// Names are uppercased before matching, so "Soft2" has SOFT and a 2; "UP" and "x"
				// lack SOFT, so -1 and -3 pass through unchanged.
				return keyCode == -21 ? "SOFT1" : keyCode == -22 ? "Soft2" : keyCode == -1 ? "UP" : "x";
			}
		};
		KeyMapper mapper = KeyMapper.forCanvas(canvas);
		assertEquals(-6, mapper.mapKey(-21));
		assertEquals(-7, mapper.mapKey(-22));
		assertEquals(-1, mapper.mapKey(-1));
		assertEquals(-3, mapper.mapKey(-3));
	}
}
