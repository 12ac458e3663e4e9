/*
 * Shows either the menu or, while the menu's state is 0 or 1, a chapter screen with the chapter's
 * title, the hero portrait and the scrollable story text. The constructor stores the screen size
 * in statics, builds the menu and hero sprite layers and starts a thread that repaints every 80
 * ms. That thread's paint and the key handler share chapter, storyLine and menu.state. keyPressed
 * passes keys to the menu until the menu's state becomes 0 or 1, then openChapter lays out that
 * chapter's text; key -7 sets the state back to -1 and hands control back to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: it shows the menu, and the chapter screens when the menu's state is 0
 * (new game) or 1 (continue); a timer repaints it so that both animate.
 */
public class GameCanvas extends Canvas implements Runnable
{
	static int screenWidth, screenHeight, centerX, centerY;
	static boolean soundEnabled;
	
	// menu layer: frames 0-3 animation 0, 4 and 5 the help and about titles, 6 animation 3,
	// 7-13 the selections with sound on, 14-20 with sound off
	static int[][] menuFrames = {
		{ 0, 0, 16, 16, -64, -176, -48, -160 },
		{ 0, 0, 16, 16, -24, -176, -8, -160 },
		{ 0, 0, 16, 16, 8, -176, 24, -160 },
		{ 0, 0, 16, 16, 48, -176, 64, -160 },
		{ 0, 0, 80, 16, -40, 88, 40, 104 },
		{ 0, 0, 64, 16, -32, 88, 32, 104 },
		{ 0, 0, 160, 40, -80, -150, 80, -110 },
		{ 0, 0, 120, 20, -60, -90, 60, -70 },
		{ 0, 0, 120, 20, -60, -60, 60, -40 },
		{ 0, 0, 120, 20, -60, -30, 60, -10 },
		{ 0, 0, 120, 20, -60, 0, 60, 20 },
		{ 0, 0, 120, 20, -60, 30, 60, 50 },
		{ 0, 0, 120, 20, -60, 60, 60, 80 },
		{ 0, 0, 120, 20, -60, 90, 60, 110 },
		{ 0, 0, 80, 20, -60, -90, 20, -70 },
		{ 0, 0, 80, 20, -60, -60, 20, -40 },
		{ 0, 0, 80, 20, -60, -30, 20, -10 },
		{ 0, 0, 80, 20, -60, 0, 20, 20 },
		{ 0, 0, 80, 20, -60, 30, 20, 50 },
		{ 0, 0, 80, 20, -60, 60, 20, 80 },
		{ 0, 0, 80, 20, -60, 90, 20, 110 } };
	/**
	 * Each row lists indexes into menuFrames, so drawing animation 1 at index 3 draws frame 10.
	 */
	static int[][] menuAnimations = {
		{ 0, 1, 2, 3 },
		{ 7, 8, 9, 10, 11, 12, 13 },
		{ 14, 15, 16, 17, 18, 19, 20 },
		{ 6 } };
	// hero layer: the background, the frame over it and the portrait that CharacterView draws
	static int[][] heroFrames = {
		{ 0, 0, 64, 80, 0, 0, 64, 80 },
		{ 0, 0, 64, 80, 0, 0, 64, 80 },
		{ 0, 0, 64, 80, 0, 0, 64, 80 } };
	
	/**
	 * Index 0 is the menu's layer; GameTest shows that CharacterView's measurement reads index 1
	 * by replacing it.
	 */
	SpriteLayer[] layers;
	int offsetX, offsetY;
	MenuScreen menu;
	GameData data = new GameData();
	CharacterView hero = new CharacterView(1, 0, 0, 0);
	TextPanel story = new TextPanel(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	/**
	 * chapter indexes both data.chapterTitles and data.storyTexts. storyLine is the first story
	 * line shown and stays between 0 and the last line's index.
	 */
	int chapter, storyLine;
	
	public GameCanvas(MainMIDlet midlet) {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		// The layers are built before the menu because MenuScreen takes layers[0]; loadImage may
		// return null, and SpriteLayer stores that as it is.
		layers = new SpriteLayer[] {
			new SpriteLayer(GraphicsUtil.loadImage("/sprite/menu.png"), menuFrames, menuAnimations),
			new SpriteLayer(GraphicsUtil.loadImage("/sprite/hero.png"), heroFrames, null) };
		menu = new MenuScreen(layers[0], midlet);
		// The canvas is set before measureSprite because the measurement reads this canvas's hero
		// layer.
		hero.game = this;
		hero.measureSprite();
		// Started last, so the repaint loop never runs before the menu and layers exist.
		new Thread(this).start();
	}
	
	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (menu.state != 0 && menu.state != 1) {
			menu.render(g);
			return;
		}
		// The portrait is drawn from y 24, so the story starts below it; a portrait 80 high gives
		// storyTop 104.
		int storyTop = 24 + hero.height;
		g.setColor(0xffffff);
		g.drawString(data.chapterTitles[chapter], centerX, 4, Graphics.TOP | Graphics.HCENTER);
		g.translate(centerX - hero.width / 2, 24);
		hero.draw(g);
		// Undoes the earlier translate exactly, so the story is drawn in screen coordinates.
		g.translate(hero.width / 2 - centerX, -24);
		story.render(g, 0, storyTop - storyLine * 20, 20, storyTop, screenHeight - storyTop, 0);
	}
	
	protected void keyPressed(int key) {
		if (menu.state != 0 && menu.state != 1) {
			menu.handleKey(key);
			// The menu's state is checked after it handles the key: state 0 restarts at chapter 0,
			// and state 1 reopens the kept chapter, which is how Continue resumes.
			if (menu.state == 0)
				openChapter(0);
			else if (menu.state == 1)
				openChapter(chapter);
		}
		else if (key == KEY_NUM8 || key == -2) {
			// The upper bound keeps at least the last line on screen.
			if (storyLine < story.lines.size() - 1)
				storyLine++;
		}
		else if (key == KEY_NUM2 || key == -1) {
			if (storyLine > 0)
				storyLine--;
		}
		else if (key == KEY_NUM5 || key == -5)
			openChapter(Math.min(chapter + 1, data.chapterTitles.length - 1));
		else if (key == -7)
			menu.state = -1;
	}
	
	/**
	 * Resetting storyLine keeps the scroll within the new text's line count; layout replaces the
	 * previous lines.
	 */
	void openChapter(int chapter) {
		this.chapter = chapter;
		storyLine = 0;
		story.layout(data.storyTexts[chapter], screenWidth, 0);
	}
	
	public void run() {
		while (true) {
			repaint();
			// serviceRepaints waits until the paint has finished, so requests don't pile up; an
			// interrupt ends the loop.
			serviceRepaints();
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
