/*
 * Drives the chapter screens through Phone. Key 53 on the menu's first entry opens a new game,
 * select steps through the chapters and stops at the last one, the scroll keys move the story, and
 * -7 goes back to the menu while keeping the chapter for Continue. The last test swaps in
 * synthetic hero rows to see which rows measureSprite reads.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Menu selections 0 and 1: the chapter screens, and the portrait they draw.
 */
public class GameTest
{
	Phone phone;
	
	@Before
	public void start() throws Exception {
		phone = new Phone();
	}
	
	@Test
	public void newGameMovesThroughChaptersAndContinueReturnsToTheLastOne() {
		phone.press(53);
		assertEquals(0, phone.canvas.chapter);
		// Samples a point inside the portrait area, which is painted only in chapter view.
		assertEquals(0x6080c0, Phone.pixel(phone.screen(), 120, 60));
		phone.press(-5);
		assertEquals(1, phone.canvas.chapter);
		phone.press(-7);
		assertEquals(-1, phone.canvas.menu.state);
		// 56 moves the selection to the second entry and 53 selects it; state 1 reopens chapter 1
		// instead of restarting.
		phone.press(56, 53);
		assertEquals(1, phone.canvas.chapter);
		assertEquals(1, phone.canvas.menu.state);
	}
	
	@Test
	public void theStoryScrollsALineAtATimeWithinItsLength() {
		phone.press(53, 50);
		assertEquals(0, phone.canvas.storyLine);
		int lines = phone.canvas.story.lines.size();
		// Two extra presses show the clamp at the last line.
		for (int i = 0; i < lines + 2; i++)
			phone.press(56);
		assertEquals(lines - 1, phone.canvas.storyLine);
		phone.press(-1);
		assertEquals(lines - 2, phone.canvas.storyLine);
		// Select opens the next chapter, which resets the scroll.
		phone.press(53);
		assertEquals(0, phone.canvas.storyLine);
	}
	
	@Test
	public void theLastChapterStays() {
		phone.press(53);
		// These presses go two past the last chapter, and Math.min holds the index there.
		for (int i = 0; i < phone.canvas.data.chapterTitles.length + 1; i++)
			phone.press(53);
		assertEquals(phone.canvas.data.chapterTitles.length - 1, phone.canvas.chapter);
	}
	
	@Test
	public void measureSpriteReadsRowFramePlusTwoOrRowsEightApartInMode1() {
		// Row i has right edge i and bottom 2i, so the measured size shows which row was read:
		// width 3 and height 6 mean row 3, and 22 and 44 mean row 22.
		int[][] rows = new int[23][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new int[] { 0, 0, 0, 0, 0, 0, i, 2 * i };
		phone.canvas.layers[1] = new SpriteLayer(null, rows, null);
		CharacterView view = new CharacterView(1, 0, 1, 0);
		view.game = phone.canvas;
		view.measureSprite();
		assertEquals(3, view.width);
		assertEquals(6, view.height);
		view = new CharacterView(1, 1, 2, 0);
		view.game = phone.canvas;
		view.measureSprite();
		assertEquals(22, view.width);
		assertEquals(44, view.height);
	}
}
