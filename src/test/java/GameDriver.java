import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MiniMonsterSwipe once per test JVM in MicroEmulator's headless host, as the host loads
 * it, and drives it with key, pointer and command events the way a user does.
 */
final class GameDriver {
	static MiniMonsterSwipe midlet;
	static long splashShown;
	static long menuShown;

	/** Starts the game once and waits for the splash, then for the main menu behind it. */
	static MiniMonsterSwipe start() {
		if (midlet == null) {
			Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "320", "240",
					"MiniMonsterSwipe"});
			midlet = (MiniMonsterSwipe) MIDletBridge.getCurrentMIDlet();
			await("splash", () -> current() == midlet.splashCanvas);
			splashShown = System.currentTimeMillis();
			await("main menu", () -> current() == midlet.menuList && midlet.currentScreen == 1);
			menuShown = System.currentTimeMillis();
		}
		return midlet;
	}

	/** Goes back up with the right soft key to the main menu, where the tests begin. */
	static MiniMonsterSwipe startAtMenu() {
		start();
		for (int i = 0; i < 5 && midlet.currentScreen != 1; i++) {
			key(-7);
		}
		await("main menu", () -> current() == midlet.menuList && midlet.currentScreen == 1);
		midlet.menuList.selectedIndex = 0;
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Presses and releases a key, then lets the screen it leads to come up. */
	static void key(int keyCode) {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		settle();
	}

	/** Presses a key and releases it only after the screen it leads to has come up. */
	static void holdKey(int keyCode) {
		display().keyPressed(keyCode);
		settle();
		display().keyReleased(keyCode);
		settle();
	}

	/** A tap as a mouse click makes it, the press and release back to back. */
	static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		settle();
	}

	/** Opens the entries at the given positions one after another, starting at the main menu. */
	static void open(int... positions) {
		for (int position : positions) {
			midlet.menuList.selectedIndex = position;
			key(-5);
		}
	}

	static String[] menuItems() {
		String[] items = (String[]) get(midlet.menuList, "items");
		String[] shown = new String[midlet.menuList.itemCount];
		System.arraycopy(items, 0, shown, 0, shown.length);
		return shown;
	}

	interface Condition {
		boolean holds();
	}

	static void await(String what, Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(20);
		}
	}

	static void settle() {
		sleep(150);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Object get(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
