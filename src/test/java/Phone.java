import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;

/** Starts BT in MicroEmulator's Headless mode inside the test's JVM and drives it as the phone would. */
class Phone {
	/**
	 * Static, so the emulator starts only once per JVM.
	 */
	static BT bt;
	static List menu;
	
	static BT start() throws Exception {
		if (bt == null) {
			// Record stores are kept in memory, so each JVM starts with none; the JAD attributes
			// come from the midlet.attributes property.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--propertiesjad", System.getProperty("midlet.attributes"), "BT" });
			bt = (BT)BaseMidlet.getInstance();
			menu = (List)shown("frmMenu");
		}
		return bt;
	}
	
	/** The command the phone passes for the label under that text key. */
	static Command command(String key) {
		// Only the label comes from the text; type and priority are fixed here.
		return new Command(BT.resources.getStrings(key)[0], Command.SCREEN, 1);
	}
	
	static Displayable select(int item, String key) throws Exception {
		menu.setSelectedIndex(item, true);
		bt.commandAction(List.SELECT_COMMAND, menu);
		return shown(key);
	}
	
	/** Waits for the screen titled by the first string of that text key, or for any change when null. */
	static Displayable shown(String key) throws Exception {
		String title = (key == null) ? null : BT.resources.getStrings(key)[0];
		// Polls every 50 ms, up to 100 times, about five seconds in all.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			Displayable current = Display.getDisplay(bt).getCurrent();
			// A null key waits for a screen whose title is null, such as the game canvas.
			if ((current != null) && ((title == null) ? (current.getTitle() == null) : title.equals(current.getTitle()))) {
				return current;
			}
		}
		// On timeout this fails with both titles shown.
		assertEquals(title, Display.getDisplay(bt).getCurrent().getTitle());
		return null;
	}
}
