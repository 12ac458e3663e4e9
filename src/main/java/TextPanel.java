import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text laid out in lines: entries are split at '/' and wrapped to a width. Words between '#'
 * marks are drawn in markColor, and the marks are not drawn.
 */
public class TextPanel
{
	Font font;
	Vector lines = new Vector();
	int markColor = 0xffcc00;
	
	public TextPanel(Font font) {
		this.font = font;
	}
	
	/**
	 * Lays out text from the character at start on, each line at most width wide.
	 */
	public void layout(String text, int width, int start) {
		// Replaces any earlier layout; characters before start are skipped.
		lines.removeAllElements();
		int lineStart = start, lineWidth = 0;
		for (int i = start; i < text.length(); i++) {
			char c = text.charAt(i);
			// The '/' ends the line and is dropped, so "a//b" yields an empty middle line.
			if (c == '/') {
				lines.addElement(text.substring(lineStart, i));
				lineStart = i + 1;
				lineWidth = 0;
			}
			else if (c != '#') {
				// The i > lineStart test keeps at least one character per line, even when one
				// character is wider than width.
				if (lineWidth + font.charWidth(c) > width && i > lineStart) {
					lines.addElement(text.substring(lineStart, i));
					lineStart = i;
					lineWidth = 0;
				}
				lineWidth += font.charWidth(c);
			}
		}
		// Always adds the rest, so empty text or a trailing '/' yields one empty line.
		lines.addElement(text.substring(lineStart));
	}
	
	/**
	 * Draws line i at y + i * lineHeight, only the lines inside the band from top to top + height;
	 * align 1 centres each line on x, align 0 starts it at x.
	 */
	public void render(Graphics g, int x, int y, int lineHeight, int top, int height, int align) {
		Font oldFont = g.getFont();
		int color = g.getColor();
		// Kept across lines, so a mark left open colours the following lines too.
		boolean marked = false;
		g.setFont(font);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int lineY = y + i * lineHeight;
			int lineX = x;
			if (align == 1)
				lineX -= lineWidth(line) / 2;
			for (int j = 0; j < line.length(); j++) {
				char c = line.charAt(j);
				if (c == '#')
					marked = !marked;
				else {
					// Only lines wholly inside the band are drawn; with top 20, height 20 and
					// lineHeight 20, that is only the line at y 20.
					if (lineY >= top && lineY + lineHeight <= top + height) {
						g.setColor(marked ? markColor : color);
						g.drawChar(c, lineX, lineY, Graphics.TOP | Graphics.LEFT);
					}
					lineX += font.charWidth(c);
				}
			}
		}
		// Restores the caller's colour and font; the clip is never changed.
		g.setColor(color);
		g.setFont(oldFont);
	}
	
	int lineWidth(String line) {
		int width = 0;
		for (int j = 0; j < line.length(); j++)
			if (line.charAt(j) != '#')
				width += font.charWidth(line.charAt(j));
		return width;
	}
}
