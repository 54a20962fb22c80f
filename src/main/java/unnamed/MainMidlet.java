package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet implements CommandListener {

	public Display display;
	public GameView game;
	public SplashCanvas splash;
	public TextField userField;
	public TextField passwordField;
	public Command loginCommand;
	public Command cancelCommand;
	
	private boolean initialized ;
	
	public MainMidlet() {
		Engine.instance.midlet = this;
	}

	public void initialize() {
		display = Display.getDisplay(this);
		splash = new SplashCanvas(this);

		loginCommand = new Command("Login", Command.HELP, 1);
		cancelCommand = new Command("Cancel", Command.BACK, 1);
	}

	public void showSplash() throws MIDletStateChangeException {
		
		// Guards initialize() so the display, splash canvas and commands are built only once, even
		// when showSplash runs again.
		if(!initialized){
			initialized = true;
			initialize();
		}
		
		splash.loaderThread = new Thread(splash);
		splash.loaderThread.start();
		Engine.instance.show(splash);
	}

	/**
	 * Builds the login form for the upload stage the game has chosen; at stage 3 the player is
	 * known, so the upload starts at once as a Login would.
	 */
	public void showLogin() {
		Form form = new Form("Upload Score");
		userField = new TextField("Phone number", game.dataStore.phoneNumber, 20, TextField.PHONENUMBER);
		form.append(userField);
		if (game.stage == 2) {
			passwordField = new TextField("Password", "", 20, TextField.PASSWORD);
			form.append(passwordField);
		}
		form.addCommand(loginCommand);
		form.addCommand(cancelCommand);
		form.setCommandListener(this);
		if (game.stage == 3) {
			commandAction(loginCommand, form);
		} else {
			Engine.instance.show(form);
		}
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		// game or its timer may still be null if exit comes before the splash loader has run; the
		// catch swallows that.
		try {
			game.timer.cancel();
		} catch (Exception e) {
		}

		System.gc();
		// Passes 4 to the engine's state machine after the game timer is cancelled, so shutdown
		// still reaches the engine if the game was never created.
		Engine.instance.setState(4);
	}

	public final void commandAction(Command com, Displayable dis) {
		if (com == cancelCommand) {
			Engine.instance.show(game);
		} else if (com == loginCommand) {
			// The phone number is always taken from userField, but the password is read only in
			// stage 2, so passwordField may stay unset in other modes.
			game.dataStore.phoneNumber = userField.getString();
			if (game.stage == 2) {
				game.dataStore.password = passwordField.getString();
			}			
			game.setScreen(51);
			game.dialogState = 2;
			// A fresh thread is made each login, since a Thread that has finished cannot be
			// started again.
			game.gameThread = null;
			game.gameThread = new Thread(game);
			game.gameThread.start();
			Engine.instance.show(game);
		}
	}

	
	public void startApp() {
		Engine.instance.controller.start();
	}
}
