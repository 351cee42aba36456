/**
 * One ranked highscore: the player's name and the score reached.
 */
public class HighscoreEntry {
	public String name;
	public int score;
	
	public HighscoreEntry(String name, int score) {
		this.name = name;
		this.score = score;
	}
}
