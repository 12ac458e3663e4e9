import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts; it shows the game canvas and ends when quit is called.
 */
public class MainMIDlet extends MIDlet
{
	GameCanvas canvas;
	
	protected void startApp() {
		// startApp runs again after a pause, so the canvas and its repaint thread are made only
		// once.
		if (canvas == null)
			canvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}
	
	protected void pauseApp() {
	}
	
	protected void destroyApp(boolean unconditional) {
	}
	
	public void quit() {
		// notifyDestroyed does not call destroyApp, so it is called here first.
		destroyApp(true);
		notifyDestroyed();
	}
}
