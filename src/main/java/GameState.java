import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The game: higher or lower. The player guesses whether the next number from 1 to 9 will be
 * higher or lower than the one shown.
 */
public class GameState extends Canvas {
	public static int lastScore;
	public static int pendingScore;
	
	public boolean soundEnabled;
	public boolean vibrationEnabled;
	public boolean inMenu;
	
	// Draws the numbers; package-private so that a test can seed it.
	Random random = new Random();
	private int number;
	private int score;
	
	public void showMainMenu() {
		((BT)BaseMidlet.getInstance()).showMainMenu();
	}
	
	/**
	 * Starts a round rather than a menu: resets the score, draws the first number from 1 to 9 and
	 * clears inMenu so that keys count again.
	 */
	public void showMenu() {
		this.score = 0;
		this.number = this.random.nextInt(9) + 1;
		this.inMenu = false;
		ScreenManager.show(this);
		repaint();
	}
	
	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// Keys do nothing while inMenu is set, and any action other than UP or DOWN is ignored.
		if (this.inMenu || ((action != UP) && (action != DOWN))) {
			return;
		}
		// Up bets on a higher or equal number, Down on a lower or equal one.
		int next = this.random.nextInt(9) + 1;
		// Equal counts as right for either guess, so with 5 shown a 5 wins both ways, and with 9
		// shown Up only wins on another 9.
		boolean right = (action == UP) ? (next >= this.number) : (next <= this.number);
		this.number = next;
		repaint();
		if (right) {
			this.score++;
			if (this.soundEnabled) {
				try {
					// Note 72 for 100 ms at volume 80; any failure is swallowed so that a right
					// guess still counts.
					Manager.playTone(72, 100, 80);
				} catch (Exception ex) {}
			}
		} else {
			BT midlet = (BT)BaseMidlet.getInstance();
			if (this.vibrationEnabled) {
				midlet.vibrate(300);
			}
			// The score is stored before checkHighscore is called, the same order HighscoreTest
			// uses.
			pendingScore = this.score;
			midlet.checkHighscore();
		}
	}
	
	protected void paint(Graphics g) {
		// Title, then the labels of the score and of the best score.
		String[] strTitle = BT.resources.getStrings("frmGame");
		int width = getWidth();
		int height = getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(0x000000);
		g.drawString(strTitle[0], width / 2, 0, Graphics.TOP | Graphics.HCENTER);
		g.drawString(strTitle[1] + " " + this.score, 0, height, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(strTitle[2] + " " + lastScore, width, height, Graphics.BOTTOM | Graphics.RIGHT);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString(String.valueOf(this.number), width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
	}
}
