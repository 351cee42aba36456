/*
 * Checks both ends of highscores: a ranking score asks for a name, turns down a blank one and then
 * lists it, and the table keeps its five best in rank order and saves them.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.*;

public class HighscoreTest {
	@Test
	public void aRankingScoreAsksForTheNameAndListsIt() throws Exception {
		BT bt = Phone.start();
		GameState.pendingScore = 5;
		bt.checkHighscore();
		Form form = (Form)Phone.shown("frmEnterHighscores");
		
		((TextField)form.get(1)).setString("  ");
		bt.commandAction(Phone.command("cmdOK"), form);
		// A name of only spaces is refused, so the form stays.
		assertSame(form, Phone.shown("frmEnterHighscores"));
		
		((TextField)form.get(1)).setString("Ann");
		bt.commandAction(Phone.command("cmdOK"), form);
		Phone.shown("frmSaving");
		Form table = (Form)Phone.shown("frmHighscores");
		assertEquals("1. Ann 5\n", ((StringItem)table.get(0)).getText());
		assertEquals(5, GameState.lastScore);
	}
	
	@Test
	public void theTableKeepsFiveBestInRankOrder() throws Exception {
		Phone.start();
		HighscoreTable table = new HighscoreTable();
		// A fresh empty array, so earlier saved entries don't count.
		table.entries = new HighscoreEntry[5];
		String[] names = { "A", "B", "C", "D", "E" };
		int[] scores = { 50, 70, 50, 60, 40 };
		for (int i = 0; i < names.length; i++) {
			assertTrue(table.isHighscore(scores[i]));
			table.add(names[i], scores[i]);
		}
		assertFalse(table.isHighscore(40));
		// Trace: 50 A; 70 B gives B A; 50 C goes after A; 60 D gives B D A C; 40 E fills the fifth
		// slot. 40 then fails, since it must beat the lowest. F 50 lands after C and pushes E off.
		table.add("F", 50);
		
		// A new table reads the saved record, so this checks what was stored.
		HighscoreEntry[] entries = new HighscoreTable().entries;
		String ranks = "";
		for (int i = 0; i < entries.length; i++) {
			ranks += entries[i].name + entries[i].score + " ";
		}
		assertEquals("B70 D60 A50 C50 F50 ", ranks);
	}
}
