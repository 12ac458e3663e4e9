import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts MainMIDlet in the headless emulator and drives it by key codes, as the phone does.
 */
public class Phone
{
	/**
	 * Static, and the listener is added once per class load, so every Phone shares it; the
	 * constructor clears it.
	 */
	static final Vector messages = new Vector();
	
	static {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable e) {
				messages.addElement(text);
			}
		});
	}
	
	MainMIDlet midlet;
	Display display;
	GameCanvas canvas;
	
	Phone() throws InterruptedException {
		// The screen is 240 by 320, the size the tests' images assume.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "MainMIDlet" });
		midlet = (MainMIDlet) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
		// startApp sets the canvas on another thread, so the constructor polls until it is
		// current.
		waitFor(() -> display.getCurrent() != null);
		canvas = (GameCanvas) display.getCurrent();
		// Drops messages from earlier tests and from start-up.
		messages.removeAllElements();
	}
	
	void press(int... keys) {
		for (int key : keys)
			MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
		// callSerially runs after the key events queued before it, so returning means the keys
		// were handled.
		onEventThread(() -> { });
	}
	
	/** Paints one frame, as the canvas's timer does, into an image. */
	Image screen() {
		// Paints into an image off screen, so pixels can be read whatever the timer has drawn.
		Image image = Image.createImage(240, 320);
		onEventThread(() -> canvas.paint(image.getGraphics()));
		return image;
	}
	
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}
	
	/** Whether any pixel in the rows from top to bottom has the colour. */
	static boolean drawn(Image image, int top, int bottom, int color) {
		int[] rgb = new int[240 * (bottom - top)];
		image.getRGB(rgb, 0, 240, 0, top, 240, bottom - top);
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xffffff) == color)
				return true;
		return false;
	}
	
	boolean ended() {
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}
	
	/** Waits up to two seconds for the condition, as the canvas's timer runs on. */
	static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 100 polls 20 ms apart give two seconds, and the condition is checked once more at the
		// end.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
		return condition.getAsBoolean();
	}
	
	void onEventThread(Runnable r) {
		final Object done = new Object();
		// The lock is taken before callSerially, so notify cannot run until wait has released it
		// and no wake-up is lost; the wait gives up after two seconds.
		synchronized (done) {
			display.callSerially(() -> {
				r.run();
				synchronized (done) {
					done.notify();
				}
			});
			try {
				done.wait(2000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
