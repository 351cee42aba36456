/*
 * Puts the given screen on the display of the running MIDlet instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ScreenManager {
	public static void show(Displayable screen) {
		Display.getDisplay(BaseMidlet.getInstance()).setCurrent(screen);
	}
}
