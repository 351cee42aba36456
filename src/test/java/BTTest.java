/*
 * Checks the started BT through its menu, options, instructions, about screen, pause and resume,
 * settings store and text resources. All tests share the one MIDlet started in start, and each
 * test that opens a screen returns to the menu with cmdBack, so the next test again begins at the
 * menu whatever order JUnit picks.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class BTTest {
	static BT bt;
	
	@BeforeClass
	public static void start() throws Exception {
		// A language with no text file: BT falls back to English.
		System.setProperty("microedition.locale", "de-DE");
		// The locale is set before Phone.start, so BT already sees it when it loads its text.
		bt = Phone.start();
	}
	
	@Test
	public void startShowsTheMenu() {
		String[] strings = BT.resources.getStrings("frmMenu");
		assertEquals(5, Phone.menu.size());
		for (int i = 0; i < 5; i++) {
			// Item i shows string i + 1, because string 0 of a text key is the screen title that
			// Phone.shown matches.
			assertEquals(strings[i + 1], Phone.menu.getString(i));
			assertNotNull(Phone.menu.getImage(i));
		}
		// While inMenu is true, GameState.keyPressed ignores every key.
		assertTrue(bt.state.inMenu);
	}
	
	@Test
	public void optionsAreShownTickedAndSaved() throws Exception {
		List options = (List)Phone.select(2, "frmOptions");
		boolean[] flags = new boolean[3];
		options.getSelectedFlags(flags);
		// All three options start ticked.
		assertTrue(flags[0] && flags[1] && flags[2]);
		
		// Unticks flag 1; Back then both applies it, as vibrationEnabled, and saves it.
		options.setSelectedIndex(1, false);
		bt.commandAction(Phone.command("cmdBack"), options);
		assertSame(Phone.menu, Phone.shown("frmMenu"));
		assertFalse(bt.state.vibrationEnabled);
		// What the next start reads
		SettingsStore stored = new SettingsStore(bt, new int[] { 0, 1, 2 });
		// getSetting returns the stored value of a key, here 1 for ticked and 0 for unticked.
		assertEquals(1, stored.getSetting(0, (byte)1));
		assertEquals(0, stored.getSetting(1, (byte)1));
		assertEquals(1, stored.getSetting(2, (byte)1));
	}
	
	@Test
	public void instructionsOpenAndGoBack() throws Exception {
		Form form = (Form)Phone.select(3, "frmInstructions");
		// The form holds one item per string after the title.
		assertEquals(BT.resources.getStrings("frmInstructions").length - 1, form.size());
		bt.commandAction(Phone.command("cmdBack"), form);
		assertSame(Phone.menu, Phone.shown("frmMenu"));
	}
	
	@Test
	public void aboutShowsTheMidletAndTheLanguage() throws Exception {
		Form form = (Form)Phone.select(4, "frmAbout");
		// Each about line ends with a newline; the version line only has to contain the version.
		assertEquals(bt.getAppProperty("MIDlet-Name") + "\n", ((StringItem)form.get(0)).getText());
		assertTrue(((StringItem)form.get(1)).getText().indexOf(bt.getAppProperty("MIDlet-Version")) != -1);
		assertEquals(bt.getAppProperty("MIDlet-Vendor") + "\n", ((StringItem)form.get(2)).getText());
		assertEquals("Language: en\n", ((StringItem)form.get(3)).getText());
		bt.commandAction(Phone.command("cmdBack"), form);
		assertSame(Phone.menu, Phone.shown("frmMenu"));
	}
	
	@Test
	public void pauseAndResumeKeepTheScreen() throws Exception {
		Displayable instructions = Phone.select(3, "frmInstructions");
		GameState state = bt.state;
		// Lets the test call pauseApp and startApp the way the phone does.
		MIDletAccess phone = MIDletBridge.getMIDletAccess(bt);
		phone.pauseApp();
		phone.startApp();
		assertSame(instructions, Phone.shown("frmInstructions"));
		// Resume keeps both the open screen and the same GameState object.
		assertSame(state, bt.state);
		bt.commandAction(Phone.command("cmdBack"), instructions);
	}
	
	@Test
	public void settingsStoreKeepsTheDefaultOfAnUnsetKey() throws Exception {
		// Same naming as the highscore store; deleting it leaves key 0 unset.
		RecordStore.deleteRecordStore(bt.getAppProperty("MIDlet-Name").substring(0, 8) + "_settings");
		assertEquals(5, new SettingsStore(bt, new int[] { 0, 1, 2 }).getSetting(0, (byte)5));
		SettingsStore settings = new SettingsStore(bt, new int[] { 0, 1, 2 });
		// The first read stored its default 5, so a later default of 9 is ignored.
		assertEquals(5, settings.getSetting(0, (byte)9));
		// A key outside the list given to the constructor just returns the passed default.
		assertEquals(7, settings.getSetting(42, (byte)7));
	}
	
	@Test
	public void textResourcesSubstitute() throws Exception {
		// Written under the classpath root so that load finds it as /text/rules.bin.
		File file = new File(new File(BTTest.class.getResource("/").toURI()), "text/rules.bin");
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		String[] values = { "${MIDlet-Vendor}/${who}", "${nobody} is kept", "unclosed ${who" };
		// The layout written here: an int (1 for the one key), the key, the count of its strings,
		// then each string as UTF.
		out.writeInt(1);
		out.writeUTF("rules");
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			out.writeUTF(values[i]);
		}
		out.close();
		
		TextResources text = new TextResources();
		assertTrue(text.load(bt, "/text/rules.bin"));
		String[] strings = text.getSubstitutedStrings("rules", new String[] { "who" }, new String[] { "Ann" });
		// ${MIDlet-Vendor} comes from the app property, ${who} from the passed names and values.
		assertEquals(bt.getAppProperty("MIDlet-Vendor") + "/Ann", strings[0]);
		assertEquals("${nobody} is kept", strings[1]);
		assertEquals("unclosed ${who", strings[2]);
		// An unknown key gives null, even with null name and value arrays.
		assertNull(text.getSubstitutedStrings("unknown", null, null));
	}
}
