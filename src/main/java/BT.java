/*
 * Runs the game's menus around a GameState screen. initialize loads the localized texts and reads
 * the saved sound, vibration and light settings. It then builds an implicit menu list and shows
 * the game state, and opens the main menu on a new thread. commandAction is the one listener for
 * every screen built here: it picks an action from the selected menu index or from the command
 * label, compared with the localized cmdOK, cmdBack and cmdExit strings. checkHighscore either
 * asks for a name or jumps straight to the table, and run saves a named score on a worker thread.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class BT extends BaseMidlet implements CommandListener, Runnable {
	// Package-private so that the tests can reach the game screen.
	GameState state;
	private List menuList;
	private Form highscoreForm;
	
	public HighscoreTable highscores;
	
	private String pendingName;
	
	public static TextResources resources;
	
	private String locale;
	
	private SettingsStore settings;
	
	private boolean lightsOn = true;
	
	public void initialize() {
		/*
		 * Initialize text resources
		 */
		resources = new TextResources();
		try {
			this.locale = System.getProperty("microedition.locale");
			// Keeps only the lower-cased two-letter language code, so en-US becomes en; a missing
			// or shorter value falls back to en.
			this.locale = ((this.locale == null) || (this.locale.length() < 2)) ? "en" : this.locale.substring(0, 2).toLowerCase();
			// load returns false when no text file exists for that language, and English is loaded
			// instead, so locale names the file actually read.
			if (!resources.load(this, "/text/" + this.locale + ".bin")) {
				this.locale = "en";
				resources.load(this, "/text/en.bin");
			}
		} catch (Exception e) {
		}
		
		this.state = new GameState();
		
		// Initialize settings (0 = sound, 1 = vibration, 2 = lights)
		this.settings = new SettingsStore(this, new int[] { 0, 1, 2 });
		// A default of 1 makes each option start enabled on first run, since getSetting stores the
		// default when nothing was saved yet.
		this.state.soundEnabled = (this.settings.getSetting(0, (byte)1) != 0);
		this.state.vibrationEnabled = (this.settings.getSetting(1, (byte)1) != 0);
		this.lightsOn = (this.settings.getSetting(2, (byte)1) != 0);
		
		// Set display light
		if (lightsOn) {
			DeviceControl.setLights(0, 100);
		} else {
			DeviceControl.setLights(0, 0);
		}
		
		this.highscores = new HighscoreTable();
		if (this.highscores.entries[0] != null) {
			GameState.lastScore = this.highscores.entries[0].score;
		}
		
		String[] strTitle = resources.getStrings("frmMenu");
		this.menuList = new List(strTitle[0], List.IMPLICIT);
		try {
			// Menu entries start at index 1 of frmMenu and entry i takes icon_i.png, so list
			// positions 0 to 4 in commandAction follow the file's order.
			for (int i = 1; i < strTitle.length; i++) {
				this.menuList.append(strTitle[i], Image.createImage("/images/icon_" + i + ".png"));
			}
		} catch (Exception ex) {}
		this.menuList.addCommand(new Command(resources.getStrings("cmdExit")[0], Command.EXIT, 2));
		this.menuList.setCommandListener(this);
		ScreenManager.show(this.state);
		
		new Thread() {
			public void run() {
				state.showMainMenu();
			}
		}.start();
	}
	
	public void showMainMenu() {
		this.state.inMenu = true;
		ScreenManager.show(this.menuList);
	}
	
	public void checkHighscore() {
		this.state.inMenu = true;
		// Only a positive pending score that qualifies for the table opens the name form;
		// otherwise the highscore entry is selected and shown as if picked.
		if ((GameState.pendingScore > 0) && this.highscores.isHighscore(GameState.pendingScore)) {
			String[] strTitle = resources.getStrings("frmEnterHighscores");
			Form form = new Form(strTitle[0]);
			for (int i = 1; i < strTitle.length; i++) {
				// The string at index 2 becomes a text field of up to 12 characters; index 1 is
				// appended first, so the field is form item 1, which commandAction reads on OK.
				if (i == 2) {
					form.append(new TextField(strTitle[i], "", 12, TextField.ANY));
				} else {
					form.append(strTitle[i]);
				}
			}
			form.addCommand(new Command(resources.getStrings("cmdOK")[0], Command.OK, 1));
			form.addCommand(new Command(resources.getStrings("cmdBack")[0], Command.BACK, 2));
			form.setCommandListener(this);
			if (lightsOn) {
				DeviceControl.setLights(0, 100);
			}
			ScreenManager.show(form);
		} else {
			this.menuList.setSelectedIndex(1, true);
			this.commandAction(List.SELECT_COMMAND, this.menuList);
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		String label = c.getLabel();
		// && binds tighter than ||, so this runs for any SELECT_COMMAND, whatever screen sent it,
		// or for an OK command from the menu list.
		if ((c == List.SELECT_COMMAND) || label.equals(resources.getStrings("cmdOK")[0]) && (d == this.menuList)) {
			switch (this.menuList.getSelectedIndex()) {
			case 0:
				this.state.showMenu();
				break;
			case 1:
				{
					String[] strTitle = resources.getStrings("frmHighscores");
					this.highscoreForm = new Form(strTitle[0]);
					HighscoreEntry[] highscoreTable = this.highscores.entries;
					for (int i = 0; i < highscoreTable.length; i++) {
						if (highscoreTable[i] != null) {
							this.highscoreForm.append((i + 1) + ". " + highscoreTable[i].name + " " + highscoreTable[i].score + "\n");
						}
					}
					// An empty table shows the remaining frmHighscores strings instead of entries.
					if (this.highscoreForm.size() == 0) {
						for (int i = 1; i < strTitle.length; i++) {
							this.highscoreForm.append(strTitle[i]);
						}
					}
					this.highscoreForm.addCommand(new Command(resources.getStrings("cmdBack")[0], Command.BACK, 2));
					this.highscoreForm.setCommandListener(this);
					ScreenManager.show(this.highscoreForm);
				}
				break;
			case 2:
				{
					String[] strTitle = resources.getStrings("frmOptions");
					List options = new List(strTitle[0], List.MULTIPLE);
					for (int i = 1; i < strTitle.length; i++) {
						options.append(strTitle[i], null);
					}
					// The flag order matches settings keys 0, 1 and 2, which the Back handler
					// reads back in the same order.
					options.setSelectedFlags(new boolean[] { this.state.soundEnabled, this.state.vibrationEnabled, this.lightsOn });
					options.addCommand(new Command(resources.getStrings("cmdBack")[0], Command.BACK, 1));
					options.setCommandListener(this);
					ScreenManager.show(options);
				}
				break;
			case 3:
				{
					String[] strTitle = resources.getStrings("frmInstructions");
					Form instructions = new Form(strTitle[0]);
					for (int i = 1; i < strTitle.length; i++) {
						instructions.append(strTitle[i]);
					}
					instructions.addCommand(new Command(resources.getStrings("cmdBack")[0], Command.BACK, 1));
					instructions.setCommandListener(this);
					ScreenManager.show(instructions);
				}
				break;
			case 4:
				{
					String[] strTitle = resources.getSubstitutedStrings("frmAbout", new String[] { "app.locale" }, new String[] { this.locale });
					Form about = new Form(strTitle[0]);
					for (int i = 1; i < strTitle.length; i++) {
						about.append(strTitle[i] + "\n");
					}
					about.addCommand(new Command(resources.getStrings("cmdBack")[0], Command.BACK, 1));
					about.setCommandListener(this);
					ScreenManager.show(about);
				}
				break;
			}
		}
		
		if (label.equals(resources.getStrings("cmdOK")[0])) {
			// Save name for later use
			this.pendingName = ((TextField)((Form)d).get(1)).getString().trim();
			if (!this.pendingName.equals("")) {
				String[] strTitle = resources.getStrings("frmSaving");
				Form saving = new Form(strTitle[0]);
				for (int i = 1; i < strTitle.length; i++) {
					saving.append(strTitle[i]);
				}
				
				// Show saving screen
				ScreenManager.show(saving);
				
				// Save highscore (outsourced to another thread)
				new Thread(this).start();
			}
		} else if (label.equals(resources.getStrings("cmdBack")[0])) {
			// Among the screens with Back, only the options screen is a List, so Back there
			// applies and stores the three flags; Back on a form just returns to the menu.
			if (d instanceof List) {
				// Save options
				List options = (List)d;
				boolean[] flags = new boolean[3];
				options.getSelectedFlags(flags);
				this.state.soundEnabled = flags[0];
				this.state.vibrationEnabled = flags[1];
				this.lightsOn = flags[2];
				if (this.lightsOn) {
					DeviceControl.setLights(0, 100);
				} else {
					DeviceControl.setLights(0, 0);
				}
				this.settings.setSetting(0, (byte)(this.state.soundEnabled ? 1 : 0));
				this.settings.setSetting(1, (byte)(this.state.vibrationEnabled ? 1 : 0));
				this.settings.setSetting(2, (byte)(this.lightsOn ? 1 : 0));
			}
			ScreenManager.show(this.menuList);
		} else if (label.equals(resources.getStrings("cmdExit")[0])) {
			this.exit();
		}
	}
	
	public void run() {
		// Save name
		this.highscores.add(this.pendingName, GameState.pendingScore);
		GameState.lastScore = this.highscores.entries[0].score;
		
		// Select highscore entry and show the table
		menuList.setSelectedIndex(1, true);
		try {
			// The pause keeps the saving screen visible for 1.6 seconds before the table replaces
			// it.
			Thread.sleep(1600);
		} catch (Exception ex) {}
		commandAction(List.SELECT_COMMAND, menuList);
	}
	
	public void vibrate(int duration) {
		// Runs the vibration motor at strength 50 on the 0 to 100 scale for duration milliseconds.
		DeviceControl.startVibra(50, duration);
	}
}
