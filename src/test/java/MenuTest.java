/*
 * Drives the menu from a fresh start: selection movement and wrapping, the sound toggle, the help
 * and about screens and their scroll, the exit confirmation and the picture after it, and handing
 * a URL to the host. Results are read from pixels of frames painted by Phone.screen. Outcomes that
 * come later, such as a screen's phase or the MIDlet ending, are polled with Phone.waitFor.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu and its sub screens, driven by key codes from MainMIDlet's start.
 */
public class MenuTest
{
	/**
	 * The URL the menu is expected to hand to the host; tests look for it in the emulator's
	 * messages.
	 */
	static final String PORTAL = "http://portal.example/gamecms/go/jpgd";
	Phone phone;
	
	@Before
	public void start() throws Exception {
		phone = new Phone();
	}
	
	/**
	 * Reads the whole 240 by 320 frame, the device size Phone starts.
	 */
	static int[] pixels(Image image) {
		int[] rgb = new int[240 * 320];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		return rgb;
	}
	
	@Test
	public void startShowsTheAnimatedMenu() {
		assertEquals(-1, phone.canvas.menu.state);
		int[] first = pixels(phone.screen());
		int[] second = pixels(phone.screen());
		assertEquals(0xc0a060, Phone.pixel(phone.screen(), 120, 60));
		// Two frames painted one after the other must differ, as they do while the menu animates.
		assertFalse(Arrays.equals(first, second));
	}
	
	@Test
	public void upAndDownMoveTheSelectionAndWrap() {
		// From entry 0, up wraps to 6, the last of the seven entries in menuAnimations' rows; down
		// then wraps back to 0.
		phone.press(50);
		assertEquals(6, phone.canvas.menu.selection);
		phone.press(56);
		assertEquals(0, phone.canvas.menu.selection);
		// -2 acts as down and -1 as up, just like 56 and 50.
		phone.press(-2, -2);
		assertEquals(2, phone.canvas.menu.selection);
		phone.press(-1);
		assertEquals(1, phone.canvas.menu.selection);
	}
	
	@Test
	public void selectOnSoundFlipsItAndDrawsTheOtherTrack() {
		boolean sound = GameCanvas.soundEnabled;
		// Three downs reach entry 3; selecting it keeps state -1 but must change the drawn pixel.
		phone.press(56, 56, 56);
		int before = Phone.pixel(phone.screen(), 170, 200);
		phone.press(53);
		assertEquals(!sound, GameCanvas.soundEnabled);
		assertEquals(-1, phone.canvas.menu.state);
		assertNotEquals(before, Phone.pixel(phone.screen(), 170, 200));
	}
	
	@Test
	public void selectOnPortalHandsTheUrlToTheHostAndEnds() throws Exception {
		// Two downs select entry 2, and -5 acts as select, just like 53.
		phone.press(56, 56, -5);
		// The handoff arrives in messages a little later, so it is polled.
		assertTrue(Phone.waitFor(() -> Phone.messages.toString().contains(PORTAL)));
		assertTrue(phone.ended());
	}
	
	@Test
	public void helpOpensScrollsAndCloses() throws Exception {
		// Three ups go 0 to 6 to 5 to 4, and entry 4 opens state 4, just as entries 5 and 6 open
		// states 5 and 6 below.
		phone.press(-1, -1, -1, 53);
		assertEquals(4, phone.canvas.menu.state);
		assertTrue(Phone.waitFor(() -> phone.canvas.menu.phase == 1));
		assertTrue(Phone.drawn(phone.screen(), 60, 260, 0xffffff));
		// Three downs leave scrollOffset at 2, and ups lower it one at a time, stopping at 0.
		phone.press(56, -2, 56);
		assertEquals(2, phone.canvas.menu.scrollOffset);
		phone.press(50);
		assertEquals(1, phone.canvas.menu.scrollOffset);
		phone.press(-1, -1);
		assertEquals(0, phone.canvas.menu.scrollOffset);
		phone.press(-7);
		assertTrue(Phone.waitFor(() -> phone.canvas.menu.state == -1));
	}
	
	@Test
	public void aboutOpensWithItsScrollHeldAndCloses() throws Exception {
		phone.press(50, 50, 53);
		assertEquals(5, phone.canvas.menu.state);
		assertTrue(Phone.waitFor(() -> phone.canvas.menu.phase == 1));
		// On the about screen, down leaves the scroll at 0.
		phone.press(56);
		assertEquals(0, phone.canvas.menu.scrollOffset);
		phone.press(-7);
		assertTrue(Phone.waitFor(() -> phone.canvas.menu.state == -1));
	}
	
	@Test
	public void exitConfirmsThenTheMoreGamesPictureEndsOrOpensThePortal() throws Exception {
		// One up reaches entry 6, the confirmation; -6 cancels it, while -7 moves on to state 7.
		// In state 7, -7 ends the MIDlet with no message, and -6 hands the URL over first.
		phone.press(50, 53);
		assertEquals(6, phone.canvas.menu.state);
		phone.press(-6);
		assertEquals(-1, phone.canvas.menu.state);
		phone.press(53, -7);
		assertEquals(7, phone.canvas.menu.state);
		assertEquals(0x204060, Phone.pixel(phone.screen(), 120, 160));
		phone.press(-7);
		assertTrue(phone.ended());
		assertTrue(Phone.messages.isEmpty());
		
		// A new Phone is needed because the previous MIDlet has ended.
		phone = new Phone();
		phone.press(50, 53, -7, -6);
		assertTrue(Phone.waitFor(() -> Phone.messages.toString().contains(PORTAL)));
		assertTrue(phone.ended());
	}
}
