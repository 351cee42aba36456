import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotSame;

/** Its own class: surefire starts each class in a new JVM, and Exit ends the MIDlet for good. */
public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		BT bt = Phone.start();
		bt.commandAction(Phone.command("cmdExit"), Phone.menu);
		// Gives the exit time to finish before the check.
		Thread.sleep(300);
		assertNotSame(bt, MIDletBridge.getCurrentMIDlet());
	}
}
