/*
 * Flips sound twice through the main menu's third entry and checks that the label, the menu music
 * player and the stored setting follow each flip.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
	private static Player menuMusic(MiniMonsterSwipe midlet) {
		return ((Player[]) GameDriver.get(midlet, "players"))[0];
	}

	@Test
	public void theSoundEntryFlipsTheSettingItsLabelTheMusicAndTheStore() {
		MiniMonsterSwipe midlet = GameDriver.startAtMenu();
		assertEquals("Sound On", GameDriver.menuItems()[2]);
		GameDriver.await("menu music", () -> menuMusic(midlet) != null);
		int[] storedScores = (int[]) midlet.gameState.playerScores.clone();
		// The score changes only in memory; the stored table keeping its old value shows that a
		// flip saves the setting alone.
		midlet.gameState.playerScores[0] = 99;

		GameDriver.open(2);
		assertEquals(1, midlet.currentScreen);
		assertEquals("Sound Off", GameDriver.menuItems()[2]);
		GameDriver.await("the music to stop", () -> menuMusic(midlet) == null);
		// The extra wait checks that no music is started again while sound is off.
		GameDriver.sleep(300);
		assertNull("no music is asked for while the sound is off", menuMusic(midlet));
		GameStore stored = new GameStore();
		stored.load();
		assertEquals(midlet.gameState.soundOn, stored.soundOn);
		assertArrayEquals("the setting alone is saved", storedScores, java.util.Arrays.copyOf(stored.playerScores, 5));

		GameDriver.open(2);
		assertEquals("Sound On", GameDriver.menuItems()[2]);
		GameDriver.await("menu music", () -> menuMusic(midlet) != null);
		midlet.stopSound(1);
		// After stopSound(1), with sound on, the menu gets a music player again.
		GameDriver.await("the menu to ask for its music again", () -> menuMusic(midlet) != null);
		stored.load();
		assertEquals(midlet.gameState.soundOn, stored.soundOn);
	}
}
