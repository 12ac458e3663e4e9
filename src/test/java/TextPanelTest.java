/*
 * Tests TextPanel alone once a Phone start provides the emulator's Font and Image. Widths are
 * counted in multiples of the font's 'W' width, so the expectations hold for any font size.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TextPanel's layout and render, which the help, about and chapter screens draw through.
 */
public class TextPanelTest
{
	/**
	 * Shared by both tests; each one calls layout first, which clears the old lines.
	 */
	static TextPanel panel;
	static int w;
	
	@BeforeClass
	public static void start() throws Exception {
		new Phone();
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		panel = new TextPanel(font);
		w = font.charWidth('W');
	}
	
	@Test
	public void layoutSplitsAtSlashesAndWrapsToTheWidthWithoutTheMarks() {
		// Start 2 skips "xx". "WW" ends at the slash, the marks take no width so "#WWW#" fills
		// exactly 3w, and the next W would go over, so "WW" and then "W" follow.
		panel.layout("xxWW/#WWW#WW/W", 3 * w, 2);
		assertEquals(4, panel.lines.size());
		assertEquals("WW", panel.lines.elementAt(0));
		assertEquals("#WWW#", panel.lines.elementAt(1));
		assertEquals("WW", panel.lines.elementAt(2));
		assertEquals("W", panel.lines.elementAt(3));
	}
	
	@Test
	public void renderDrawsTheLinesInsideTheBandAndMarkedWordsInTheSecondColour() {
		panel.layout("WW/#W#W/WW", 10 * w, 0);
		Image image = Image.createImage(240, 320);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xffffff);
		g.setClip(0, 0, 200, 300);
		// Lines sit at y 0, 20 and 40, and the band 20 to 40 admits only "#W#W". Its first W is
		// marked and its second is not, and with a width of 2w it starts at 100 - w.
		panel.render(g, 100, 0, 20, 20, 20, 1);
		// render must restore the colour and leave the clip as it was.
		assertEquals(0xffffff, g.getColor());
		assertEquals(200, g.getClipWidth());
		assertEquals(300, g.getClipHeight());
		assertFalse(Phone.drawn(image, 0, 20, 0xffffff) || Phone.drawn(image, 40, 60, 0xffffff));
		assertTrue(Phone.drawn(image, 20, 40, panel.markColor));
		assertTrue(Phone.drawn(image, 20, 40, 0xffffff));
		int[] row = new int[240 * 20];
		image.getRGB(row, 0, 240, 0, 20, 240, 20);
		int left = 240, right = 0;
		for (int i = 0; i < row.length; i++)
			if ((row[i] & 0xffffff) != 0) {
				left = Math.min(left, i % 240);
				right = Math.max(right, i % 240);
			}
		// The ink must stay within 100 - w to 100 + w, the centred width of two W's.
		assertTrue(left < 100 && right >= 100 && left >= 100 - w && right < 100 + w);
	}
}
