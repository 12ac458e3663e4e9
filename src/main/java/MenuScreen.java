/*
 * Runs the title menu as a state machine: handleKey moves between states and render draws the
 * current one each time it is called. State -1 is the main list, where selection wraps over 0 to
 * 6. States 4 and 5 open help and info panels that zoom in, scroll and zoom back out to -1. States
 * 6 and 7 form the exit path, and state 2 is a network prompt. Both text panels are laid out once
 * in the constructor.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen
{
	SpriteLayer sprites;
	int state = -1;
	int animIndex, frameCounter = 0;
	int selection;
	MainMIDlet midlet;
	int phase = 0;
	int subState = 0;
	Image moreGameImage;
	
	boolean settingChanged;
	public MenuScreen(SpriteLayer layer, MainMIDlet midlet) {
		this.midlet = midlet;

		sprites = layer;
		
		
		// The helpText and infoText field initializers have already run before this constructor
		// body, so both strings are set when layout is called.
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		helpPanel = new TextPanel(f);
		helpPanel.layout(helpText, GameCanvas.screenWidth - 20, 0);
		
		infoPanel = new TextPanel(f);
		infoPanel.layout(infoText, GameCanvas.screenWidth - 40, 0);
		
	}
	
	int zoom, scrollOffset;
	boolean dirty;
	
	TextPanel helpPanel, infoPanel;
	
	String helpText =
				"【按键操作】"
				+ "/2键或上键：向上"
				+ "/8键或下键：向下"
				+ "/4键或左键：向左"
				+ "/6键或右键：向右"
				+ "/5键或确定键：确定和攻击"
				+ "/0键：必杀"
				+ "/左软键：系统菜单"
				+ "/右软键：返回"
				+ "/金钱作用：每5000金可增加一条生命"
				+ "/返回主菜单自动保存进度";
	String infoText = "业务名称：末世校园之人僵战场"
			+ "/运营商：示例运营公司 "
			+ "/开发商：示例工作室"
			+ "/版本：1.0/客服电话：4000000000"
			+ "/客服邮箱：service@mail.example";
	
	public void render(Graphics g) {
		switch (state) {
			case -1:
				// Layer 0 animates through frameCounter, which wraps at the length of
				// animations[animIndex]. Layer 1 or 2, chosen by the sound flag, shows the current
				// selection as its frame.
				sprites.drawFrame(GameCanvas.centerX, GameCanvas.centerY + 30, 0, frameCounter, 0, g);
				sprites.drawFrame(GameCanvas.centerX, GameCanvas.centerY + 30, 3, 0, 0, g);
				frameCounter++;
				if (frameCounter >= sprites.animations[animIndex].length)
					frameCounter = 0;
				if (!GameCanvas.soundEnabled)	
					sprites.drawFrame(GameCanvas.centerX, GameCanvas.centerY + 30, 2, selection, 0, g);
				else
					sprites.drawFrame(GameCanvas.centerX, GameCanvas.centerY + 30, 1, selection, 0, g);
				break;
			case 2:
				g.setColor(0x000000);
				g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				g.setColor(0xffffff);
				g.drawString("连接网络", GameCanvas.centerX - 30, GameCanvas.centerY - 8, 0);
				g.drawString("并退出游戏？", GameCanvas.centerX - 40, GameCanvas.centerY - 8 + 30, 0);
				g.drawString("否", 0, GameCanvas.screenHeight - 4, g.BOTTOM | g.LEFT);
				g.drawString("是", GameCanvas.screenWidth, GameCanvas.screenHeight - 4, g.BOTTOM | g.RIGHT);
				break;
			case 7:
				g.drawImage(moreGameImage, 0, 0, 0);
				break;
			case 6:
				g.setColor(0x000000);
				g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				g.setColor(0xffffff);
				g.drawString("确认退出", GameCanvas.centerX - 30, GameCanvas.centerY - 8, 0);
				g.drawString("否", 0, GameCanvas.screenHeight - 4, g.BOTTOM | g.LEFT);
				g.drawString("是", GameCanvas.screenWidth, GameCanvas.screenHeight - 4, g.BOTTOM | g.RIGHT);
				break;
			case 4:
				g.setColor(0);
				// The clip and the outline share one box that grows with zoom. With a 240-pixel
				// width, (120 - 30) * zoom / 6 gives a width of 40 at zoom 0, 130 at zoom 6 and
				// 220 at zoom 12. The clip limits the 0xCC-alpha fill to that box.
				g.setClip(GameCanvas.centerX - 20 - (GameCanvas.screenWidth / 2 - 30) * zoom / 12, GameCanvas.centerY - (GameCanvas.screenHeight / 2 - 40) * zoom / 12, 40 + (GameCanvas.screenWidth / 2 - 30) * zoom / 6, (GameCanvas.screenHeight / 2 - 40) * zoom / 6 );
				GraphicsUtil.fillAlpha(g,
						10,
						40, 
						GameCanvas.screenWidth - 60 + 40,
						GameCanvas.screenHeight - 80,
						0xCC000000);
				// Restores the full-screen clip so the outline and text are not cut to the box.
				g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				g.setColor(0xfbfee2);
				g.drawRect(GameCanvas.centerX - 20 - (GameCanvas.screenWidth / 2 - 30) * zoom / 12, GameCanvas.centerY - (GameCanvas.screenHeight / 2 - 40) * zoom / 12, 40 + (GameCanvas.screenWidth / 2 - 30) * zoom / 6, (GameCanvas.screenHeight / 2 - 40) * zoom / 6);
				
				if (phase == 0) {
					// Opening grows zoom by 2 per render, reaching 12 after six calls.
					zoom += 2;
					if (zoom >= 12) {
						phase = 1;
					}
				}
				else if (phase == 1) {
					g.setColor(0xffffff);
					g.drawString("返回", GameCanvas.screenWidth, GameCanvas.screenHeight - 4, g.BOTTOM | g.RIGHT);
					
					
					sprites.drawFrame(GameCanvas.centerX, GameCanvas.centerY - 205, 4, 0, g);
					g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					
					// Each scroll step moves the text up 20 pixels.
					helpPanel.render(g, GameCanvas.screenWidth / 2, 60 - scrollOffset * 20, 20, 60, GameCanvas.screenHeight - 120, 1);
					g.setColor(0xff);
					// The hints follow the scroll range 0 to 2: at 2 only the up hint shows, at 0
					// only the down hint, and in between both.
					if (scrollOffset == 2)
						g.drawString("上翻", 20,  GameCanvas.screenHeight - 24, 0);
					else if (scrollOffset == 0)
						g.drawString("下翻", GameCanvas.screenWidth - 80, GameCanvas.screenHeight - 24, 0);
					else {
						g.drawString("上翻", 20, GameCanvas.screenHeight - 24, 0);
						g.drawString("下翻", GameCanvas.screenWidth - 80, GameCanvas.screenHeight - 24, 0);
					}
				} else if (phase == 2) {
					// Closing shrinks by 1 per render, so it takes 13 calls from 12 before zoom
					// goes below 0. The panel then resets to phase 0 and returns to the main menu.
					zoom -- ;
					if (zoom < 0) {
						zoom = 0;
						phase = 0;
						state = -1;
					}
				}
				break;
			case 5:
				g.setColor(0);
				g.setClip(GameCanvas.centerX - 20 - (GameCanvas.screenWidth / 2 - 30) * zoom / 12, GameCanvas.centerY - (GameCanvas.screenHeight / 2 - 40) * zoom / 12, 40 + (GameCanvas.screenWidth / 2 - 30) * zoom / 6, (GameCanvas.screenHeight / 2 - 40) * zoom / 6 );
				GraphicsUtil.fillAlpha(g,
						10,
						40, 
						GameCanvas.screenWidth - 60 + 40,
						GameCanvas.screenHeight - 80,
						0xCC000000);
				g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				g.setColor(0xfbfee2);
				g.drawRect(GameCanvas.centerX - 20 - (GameCanvas.screenWidth / 2 - 30) * zoom / 12, GameCanvas.centerY - (GameCanvas.screenHeight / 2 - 40) * zoom / 12, 40 + (GameCanvas.screenWidth / 2 - 30) * zoom / 6, (GameCanvas.screenHeight / 2 - 40) * zoom / 6);
				
				if (phase == 0) {
					zoom += 2;
					if (zoom >= 12) {
						phase = 1;
					}
				}
				else if (phase == 1) {
					g.setColor(0xffffff);
					g.drawString("返回", GameCanvas.screenWidth, GameCanvas.screenHeight - 4, g.BOTTOM | g.RIGHT);
					
					
					sprites.drawFrame(GameCanvas.centerX, GameCanvas.centerY - 205, 5, 0, g);
					g.setClip(0, 0, 240, 320);
					
					// The info panel's scrollOffset is clamped to 0 by handleKey, so it always
					// draws at y = 60.
					infoPanel.render(g, 15, 60 - scrollOffset * 20, 20, 60, GameCanvas.screenHeight - 120, 0);
					g.setColor(0x00ff);
				} else if (phase == 2) {
					zoom -- ;
					if (zoom < 0) {
						zoom = 0;
						phase = 0;
						state = -1;
					}
				}
				break;
		}
	}
	
	// key codes: KEY_NUM2/-1 up, KEY_NUM8/-2 down, KEY_NUM5/-5 select, -6 left soft, -7 right soft
	public void handleKey(int key) {
		if (state == -1) {
			if (key == Canvas.KEY_NUM2 || key == -1) {
				selection--;
				if (selection < 0)
					selection = 6;
			}
			else if (key == Canvas.KEY_NUM8 || key == -2) {
				selection++;
				if (selection > 6)
					selection = 0;
			}
			else if (key == Canvas.KEY_NUM5 || key == -5) {
				// Selection 3 toggles sound in place and sets settingChanged, which nothing in
				// this class clears. Selection 2 opens the URL and quits without changing state.
				// Any other selection becomes the new state.
				if (selection == 3) {
					GameCanvas.soundEnabled = !GameCanvas.soundEnabled;
					settingChanged = true;
				}
				else if (selection == 2) {
					try {
						midlet.platformRequest("http://portal.example/gamecms/go/jpgd");
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					}
					midlet.quit();
				}
				else
					state = selection;
			}
		} else if (state == 5 || state == 4) {
			// The right soft key only starts the closing phase once the panel is fully open.
			// Resetting scrollOffset makes the next opening start at the top.
			if (phase == 1 && key == -7) {
				phase = 2;
				scrollOffset = 0;
			}
			
			// Scroll keys are accepted in any phase. The upper bound is 2 for help (state 4) and 0
			// for info (state 5), so info never scrolls.
			if (key == -2 || key == Canvas.KEY_NUM8) {
				scrollOffset++;
				if (state == 4 && scrollOffset > 2)
					scrollOffset = 2;
				if (state == 5 && scrollOffset > 0)
					scrollOffset = 0;
			}
			
			if (key == Canvas.KEY_NUM2 || key == -1) {
				scrollOffset--;
				if (scrollOffset < 0)
					scrollOffset = 0;
			}
		} else if (state == 6) {
			if (key == -7) {
				// The image is loaded here, before the switch to state 7, because render draws
				// moreGameImage in that state.
				moreGameImage = GraphicsUtil.loadImage("/other/moreGame.png");
				state = 7;
			} else if (key == -6)
				state = -1;
		} else if (state == 7) {
			if (key == -7) {
				midlet.quit();
			} else if (key == -6) {
				// The left soft key quits whether or not the platform request succeeds. A failed
				// request is only printed.
				try {
					midlet.platformRequest("http://portal.example/gamecms/go/jpgd");
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
				midlet.quit();
			}
		} else if (state == 2) {
			if (key == -7)
				midlet.quit();
			else if (key == -6)
				state = -1;
		}
		
	}
	
}
