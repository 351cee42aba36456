/*
 * Plays one game with a seeded Random while a twin of the same seed predicts every draw, counting
 * the right guesses until a wrong one, which must leave that count in pendingScore and open the
 * highscore name form.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class GameStateTest {
	@Test
	public void guessesScoreUntilOneIsWrong() throws Exception {
		BT bt = Phone.start();
		GameState state = bt.state;
		// Seed 27 draws an equal number after an Up guess and after a Down guess.
		state.random = new Random(27);
		Random twin = new Random(27);
		// A null key waits for an untitled screen, the game canvas.
		assertSame(state, Phone.select(0, null));
		assertFalse(state.inMenu);
		
		// Mirrors the start number drawn in showMenu; each later twin draw mirrors the one
		// keyPressed makes.
		int number = twin.nextInt(9) + 1;
		int right = 0;
		while (!state.inMenu) {
			// Up for 1 to 5 and Down for 6 to 9, whichever side more numbers fall on.
			boolean up = number <= 5;
			int next = twin.nextInt(9) + 1;
			state.keyPressed(state.getKeyCode(up ? Canvas.UP : Canvas.DOWN));
			if (up ? (next >= number) : (next <= number)) {
				right++;
			}
			number = next;
		}
		assertTrue(right > 0);
		assertEquals(right, GameState.pendingScore);
		Phone.shown("frmEnterHighscores");
	}
}
