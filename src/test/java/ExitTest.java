/*
 * Checks what survives an exit. A setting and table changes made in memory are read back by a new
 * GameStore, and a store holding a single record is filled out with the default table on load.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitSavesTheSettingAndTheTableForTheNextStart() {
		MiniMonsterSwipe midlet = GameDriver.startAtMenu();
		assertArrayEquals("a fresh store gets the default table",
				new String[] {"Alex", "Robin", "Casey", "Jordan", "Morgan"}, midlet.gameState.playerNames);
		assertArrayEquals(new int[] {10, 5, 4, 3, 2}, midlet.gameState.playerScores);
		midlet.gameState.playerNames[1] = "Kim";
		midlet.gameState.playerScores[1] = 7;
		midlet.gameState.soundOn = true;

		GameDriver.open(3);
		// The store is read only once the emulator no longer reports this MIDlet as current.
		GameDriver.await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);

		GameStore next = new GameStore();
		next.load();
		assertEquals(true, next.soundOn);
		// Only the first five entries are compared, since the loaded arrays may be longer.
		assertArrayEquals(new String[] {"Alex", "Kim", "Casey", "Jordan", "Morgan"}, java.util.Arrays.copyOf(next.playerNames, 5));
		assertArrayEquals(new int[] {10, 7, 4, 3, 2}, java.util.Arrays.copyOf(next.playerScores, 5));
	}

	@Test
	public void aStoreWithFewerThanThreeRecordsGetsTheRecordsItLacksInPlace() throws Exception {
		GameDriver.start();
		RecordStore.deleteRecordStore("Bubble1");
		RecordStore store = RecordStore.openRecordStore("Bubble1", true);
		store.addRecord(new byte[] {1}, 0, 1);
		store.closeRecordStore();
		// This load meets a store with one 1-byte record; the second load then finds the default
		// table, so this one wrote the records that were lacking.
		new GameStore().load();

		GameStore next = new GameStore();
		next.load();
		assertArrayEquals(new String[] {"Alex", "Robin", "Casey", "Jordan", "Morgan"}, java.util.Arrays.copyOf(next.playerNames, 5));
		assertArrayEquals(new int[] {10, 5, 4, 3, 2}, java.util.Arrays.copyOf(next.playerScores, 5));
	}
}
