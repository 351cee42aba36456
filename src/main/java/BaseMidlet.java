/*
 * Base MIDlet that records the first instance for getInstance, and sends startApp to initialize on
 * first start or to resume after pauseApp set the paused flag.
 */
import javax.microedition.midlet.MIDlet;

public class BaseMidlet extends MIDlet {
	private static BaseMidlet instance;
	
	private boolean paused;
	
	public static BaseMidlet getInstance() {
		return instance;
	}
	
	public void initialize() {
	}
	
	public void resume() {
	}
	
	public void exit() {
		notifyDestroyed();
	}
	
	public void startApp() {
		if (instance == null) {
			instance = this;
		}
		if (!this.paused) {
			initialize();
		} else {
			this.paused = false;
			resume();
		}
	}
	
	public void pauseApp() {
		this.paused = true;
		notifyPaused();
	}
	
	public void destroyApp(boolean unconditional) {
		exit();
	}
}
