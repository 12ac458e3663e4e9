/*
 * Draws and measures one character's sprite from a layer held by the game canvas. The mode selects
 * the row layout: mode 1 reads rows 6 + frame * 8 and draws fixed frames picked by variant, while
 * the other modes read row frame + 2 and stack frames 0, 1 and 2 + frame.
 */
import javax.microedition.lcdui.Graphics;

public class CharacterView
{
	GameCanvas game;
	
	int width = 0, height = 0;
	int index;
	int mode;
	int frame;
	int slot;
	int tag;
	int variant;
	public CharacterView(int index, int mode, int frame, int variant) {
		this.index = index;
		this.mode = mode;
		this.frame = frame;
		this.variant = variant;
	}
	
	/**
	 * Width is column 6 minus column 4 of the row, and height is column 7 minus column 5. For
	 * example, frame 1 in mode 1 reads row 14, and in other modes it reads row 3.
	 */
	public void measureSprite() {
		if (this.mode != 1) {
			width = game.layers[index].frameData[frame + 2][6] - game.layers[index].frameData[frame + 2][4];
			height = game.layers[index].frameData[frame + 2][7] - game.layers[index].frameData[frame + 2][5];
		}
		else {
			width = game.layers[index].frameData[6 + frame * 8][6] - game.layers[index].frameData[6 + frame * 8][4];
			height = game.layers[index].frameData[6 + frame * 8][7] - game.layers[index].frameData[6 + frame * 8][5];
		}
	}
	
	public void draw(Graphics g) {
		if (mode != 1) {
			game.layers[index].drawFrame(0, 0, 0, 0, g);
			
			if (mode == 0) {
				game.layers[index].drawFrame(0, 0, 1, 0, g);
			}
			game.layers[index].drawFrame(-game.offsetX, -game.offsetY, 2 + frame, 0, g);
			
			if (mode == 2 || mode == 3) {
				game.layers[index].drawFrame(-game.offsetX, -game.offsetY, 1, 0, g);
			}
		}
		else {
			// Variant 0 layers frames 1, 2, 3 and 14, with 2 and 3 drawn 10 pixels lower. Variant
			// 1 draws frame 7 alone, and any other variant draws nothing.
			if (variant == 0) {
				game.layers[index].drawFrame(0, 0, 1, 0, g);
				game.layers[index].drawFrame(0 - game.offsetX, 0 - game.offsetY + 10, 2, 0, g);
				game.layers[index].drawFrame(0 - game.offsetX, 0 - game.offsetY + 10, 3, 0, g);
				game.layers[index].drawFrame(0 - game.offsetX, 0 - game.offsetY, 14, 0, g);
			}
			else if (variant == 1) {
				game.layers[index].drawFrame(0 - game.offsetX, 0 - game.offsetY, 7, 0, g);
			}
		}
	}
}
