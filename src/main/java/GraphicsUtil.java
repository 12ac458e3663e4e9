import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers: translucent fills and images from the jar.
 */
public class GraphicsUtil
{
	/**
	 * Fills the rectangle with the colour argb, blended by its alpha, inside the current clip.
	 */
	public static void fillAlpha(Graphics g, int x, int y, int w, int h, int argb) {
		// One row of w pixels is reused for every line, so the buffer holds w ints, not w * h.
		int[] row = new int[w];
		for (int i = 0; i < w; i++)
			row[i] = argb;
		// With processAlpha true, the alpha byte of argb blends over what is already drawn.
		for (int j = 0; j < h; j++)
			g.drawRGB(row, 0, w, x, y + j, w, 1, true);
	}
	
	/**
	 * Loads an image from the jar's resources, or returns null when it cannot be read.
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
