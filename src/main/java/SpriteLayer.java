import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image. A row of frameData is the frame's region in the image (x, y, width,
 * height) and its box around the anchor (left, top, right, bottom); a row of animations lists
 * the frames of that animation.
 */
public class SpriteLayer
{
	Image image;
	int[][] frameData;
	int[][] animations;
	
	public SpriteLayer(Image image, int[][] frameData, int[][] animations) {
		this.image = image;
		this.frameData = frameData;
		this.animations = animations;
	}
	
	public void drawFrame(int x, int y, int frame, int transform, Graphics g) {
		int[] f = frameData[frame];
		// Only left and top of the box are used, as offsets from the anchor; frame 4 at anchor
		// (120, 160) is drawn at (80, 248).
		g.drawRegion(image, f[0], f[1], f[2], f[3], transform, x + f[4], y + f[5], Graphics.TOP | Graphics.LEFT);
	}
	
	public void drawFrame(int x, int y, int animation, int index, int transform, Graphics g) {
		// index must be within the animation's row; the value found there is a frame number.
		drawFrame(x, y, animations[animation][index], transform, g);
	}
}
