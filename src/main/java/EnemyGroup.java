/*
 * An enemy plane that follows one of the movement paths 0 to 24, fires a limited number of pellets
 * at the player, and shows a hit frame before it disappears. The constructor sizes the plane to
 * one tile of a 3 by 3 sheet. It then calls setPattern for speed, tile, shot count and pellet
 * speed, and setEntryPoint for the start position; the start id also selects the path in
 * moveByPattern. setActive(true) resets the shot and hit counters and records the player position
 * that paths 2, 3, 6 and 7 steer by.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.store.GameUtil;
import app.store.Sprite;

////////////////////////////////////////////////////////////////////
///////////////////////////敌机群类/////////////////////////////////
////////////////////////////////////////////////////////////////////
class EnemyGroup extends Sprite {
	// 敌机数量、当前点、阶段
	private PlayerShip player;
	/**
	 * Counts pellets already fired; tryFire stops once this reaches count.
	 */
	private int phase = 0;
	private int lane, hitFrames = 0;
	private byte pattern;
	/**
	 * Emstep is pixels per move. cx and cy pick the sheet tile. targetX and targetY hold the
	 * player position recorded on activation, and EStep counts steps of the path 18 loop.
	 */
	private int Emstep, EStep, cx, cy, leftStep1, targetX, targetY;
	/**
	 * These set how far the plane's centre may be from the player's x for the first to fourth
	 * shot, narrowing from 40 to 1.
	 */
	private int dotRange1 = 40; // 射击范围
	private int dotRange2 = 10;
	private int dotRange3 = 5;
	private int dotRange4 = 1;
	/**
	 * These fields are static, so all instances share the images passed to the most recent
	 * constructor.
	 */
	private static Image sheetImage = null;
	private static Image hitImage = null;
	public int count;
	public Pellet[] bullets;
	/**
	 * Pellet speed; setPattern overwrites it before the pellets are built.
	 */
	private int pelletSpeed = 1;

	public EnemyGroup(PlayerShip player,byte initPattern, byte startPoint,
			Image sheet, Image hit, int initCnt) {
		this.player = player;
		pattern = startPoint;
		sheetImage = sheet;
		hitImage = hit;
		EStep = 0;
		leftStep1 = 0;
		// With a 3 by 3 sheet, a 48-pixel sheet gives a 16-pixel box.
		setSize(sheet.getWidth() / 3, sheet.getHeight() / 3);
		setPattern(initPattern);
		setEntryPoint(startPoint);
		// This must follow setPattern, which sets count and pelletSpeed. Pattern 0 gets no pellets,
		// and pattern 8 gets four pellets at speed 15. A later setPattern call neither resizes
		// this array nor changes pellet speeds.
		bullets = new Pellet[count];
		for (int q=0;q<count;q++)
		{
			bullets[q] = new Pellet(pelletSpeed);
			bullets[q].setActive(false);
		}
	}

	public void setActive (boolean active)
	{
		if(active) 
		{
			super.setShooting(false);
			phase = 0;
			hitFrames = 0;
			targetX = player.getX();
			targetY = player.getY();
		}
		super.setActive (active);
	}

	////////////////////////////////////////////////////////////////
	// 敌机移动方法
	////////////////////////////////////////////////////////////////
	void moveByPattern() {
		if (isActive()) // 如果处于激活状态时
		{
			// 判断当前动作的模式
			if (isShooting()) // 如果为击中状态

			{
				// In the hit state, hitImage shows for three calls, and then the plane
				// deactivates.
				hitFrames++; // 统计间隔周期
				if (hitFrames > 2) {
					setActive(false);
				}
			} else {
				switch (pattern) // 根据当前动作的类型
				{
				case 0: // 向左移动
					setX(getX() - Emstep); // X位置向左移动
					// The centre line is (176 - width) / 2; with width 16 that is 80, so the plane
					// descends while right of x 80 and climbs after passing it.
					if (getX() > ((176 - getWidth()) / 2))
						setY(getY() + Emstep); // 调整Y的位置
					else
						setY(getY() - Emstep); // 调整Y的位置
					break;

				case 1:
					setX(getX() + Emstep); // X位置向右移动
					if (getX() < ((176 - getWidth()) / 2))
						setY(getY() + Emstep); // 调整Y的位置
					else
						setY(getY() - Emstep);
					break;

				case 2:
					setX(getX() - Emstep); // X位置向左移动
					// Turns at the player's x recorded on activation: the plane descends until it
					// passes that column, then climbs.
					if (getX() > targetX)
				    setY(getY() + Emstep); // 调整Y的位置
					else
					setY(getY() - Emstep);
					break;

				case 3:
					setX(getX() + Emstep); // X位置向右移动
					if (getX() < targetX)
						setY(getY() + Emstep); // 调整Y的位置
					else
						setY(getY() - Emstep);
				break;

				case 4: // 绕圈移动
					// With width 16 and a start at x 116, the plane moves down to y 104, then
					// down-left until x drops below 80, then up-left until it is back above 104,
					// then straight up.
					if (getX() >= (176 - getWidth()) / 2 && getY() < 104) {
						setY(getY() + Emstep);
					} else if (getX() >= (176 - getWidth()) / 2
							&& getY() >= 104) {
						setY(getY() + Emstep);
						setX(getX() - Emstep);
					} else if (getX() <= (176 - getWidth()) / 2
							&& getY() > 104) {
						setX(getX() - Emstep);
						setY(getY() - Emstep);
					} else if (getX() <= (176 - getWidth()) / 2
							&& getY() <= 104) {
						setY(getY() - Emstep);
					}
					break;

				case 5: // 绕圈移动
					// Starting at x 44, the plane descends past y 104, moves down-right across the
					// centre, then up-right, then straight up.
					if (getX() >= (176 - getWidth()) / 2 && getY() < 104) {
						setY(getY() - Emstep);
					} else if (getX() >= (176 - getWidth()) / 2
							&& getY() >= 104) {
						setY(getY() - Emstep);
						setX(getX() + Emstep);
					} else if (getX() <= (176 - getWidth()) / 2
							&& getY() > 104) {
						setX(getX() + Emstep);
						setY(getY() + Emstep);
					} else if (getX() <= (176 - getWidth()) / 2
							&& getY() <= 104) {
						setY(getY() + Emstep);
					}
				break;

				case 6: // 绕圈移动
					// Same as path 4, but the plane turns at targetY; setActive(true) replaces the
					// value setEntryPoint stored there with the player's y.
					if (getX() >= (176 - getWidth()) / 2 && getY() < targetY) {
						setY(getY() + Emstep);
					} else if (getX() >= (176 - getWidth()) / 2 && getY() >= targetY) {
						setY(getY() + Emstep);
						setX(getX() - Emstep);
					} else if (getX() <= (176 - getWidth()) / 2 && getY() > targetY) {
						setX(getX() - Emstep);
						setY(getY() - Emstep);
					} else if (getX() <= (176 - getWidth()) / 2 && getY() <= targetY) {
						setY(getY() - Emstep);
					}
				break;

				case 7: // 绕圈移动
					if (getX() >= (176 - getWidth()) / 2 && getY() < targetY) {
						setY(getY() - Emstep);
					} else if (getX() >= (176 - getWidth()) / 2 && getY() >= targetY) {
						setY(getY() - Emstep);
						setX(getX() + Emstep);
					} else if (getX() <= (176 - getWidth()) / 2 && getY() > targetY) {
						setX(getX() + Emstep);
						setY(getY() + Emstep);
					} else if (getX() <= (176 - getWidth()) / 2 && getY() <= targetY) {
						setY(getY() + Emstep);
					}
				break;

				case 8: // Zero机箭头型接近
				case 9: // Enemy机箭头型接近
					// The plane drops straight to y 138, then slides right; paths 10 and 11 slide
					// left instead.
					if (getY() < 138) {
						setY(getY() + Emstep);
					} else {
						setX(getX() + Emstep);
					}
					break;

				case 10: // Zero机箭头型接近-plus
				case 11: // Enemy机箭头型接近-plus
					if (getY() < 138) {
						setY(getY() + Emstep);
					} else
						setX(getX() - Emstep);
					break;

				case 12:
					// The screen is split into quarters of (176 - width); with width 16 the bounds
					// are 120, 80 and 40. Moving left each call, y changes by twice Emstep, down
					// and up in alternate quarters. Once the plane is fully past the left edge, no
					// branch matches and it stops.
					if (getX() >= (176 - getWidth()) * 3 / 4) {
						setX(getX() - Emstep);
						setY(getY() + 2 * Emstep);
					} else if (getX() < (176 - getWidth()) * 3 / 4
							&& getX() >= (176 - getWidth()) / 2) {
						setY(getY() - 2 * Emstep);
						setX(getX() - Emstep);
					} else if (getX() < (176 - getWidth()) / 2
							&& getX() >= (176 - getWidth()) / 4) {
						setX(getX() - Emstep);
						setY(getY() + 2 * Emstep);
					} else if (getX() < (176 - getWidth()) / 4
							&& getX() + getWidth() >= 0) {
						setY(getY() - 2 * Emstep);
						setX(getX() - Emstep);
					}
				break;

				case 13:
					// Runs the same quarters left to right from x 0: down, up, down, then up with
					// no right-hand limit.
					if (getX() >= (176 - getWidth()) * 3 / 4) {
						setX(getX() + Emstep);
						setY(getY() - 2 * Emstep);
					} else if (getX() < (176 - getWidth()) * 3 / 4
							&& getX() >= (176 - getWidth()) / 2) {
						setY(getY() + 2 * Emstep);
						setX(getX() + Emstep);
					} else if (getX() < (176 - getWidth()) / 2
							&& getX() >= (176 - getWidth()) / 4) {
						setX(getX() + Emstep);
						setY(getY() - 2 * Emstep);
					} else if (getX() < (176 - getWidth()) / 4
							&& getX() + getWidth() >= 0) {
						setY(getY() + 2 * Emstep);
						setX(getX() + Emstep);
					}
				break;

				case 14:
					// Enters from the bottom right and rises steeply in the first quarter; the two
					// middle quarters change y by only one Emstep.
					if (getX() >= (176 - getWidth()) * 3 / 4) {
						setX(getX() - Emstep);
						setY(getY() - 2 * Emstep);
					} else if (getX() < (176 - getWidth()) * 3 / 4
							&& getX() >= (176 - getWidth()) / 2) {
						setY(getY() + Emstep);
						setX(getX() - Emstep);
					} else if (getX() < (176 - getWidth()) / 2
							&& getX() >= (176 - getWidth()) / 4) {
						setX(getX() - Emstep);
						setY(getY() - Emstep);
					} else if (getX() < (176 - getWidth()) / 4
							&& getX() + getWidth() >= 0) {
						setY(getY() + 2 * Emstep);
						setX(getX() - Emstep);
					}
				break;

				case 15:
					if (getX() >= (176 - getWidth()) * 3 / 4) {
						setX(getX() + Emstep);
						setY(getY() + 2 * Emstep);
					} else if (getX() < (176 - getWidth()) * 3 / 4
							&& getX() >= (176 - getWidth()) / 2) {
						setY(getY() - Emstep);
						setX(getX() + Emstep);
					} else if (getX() < (176 - getWidth()) / 2
							&& getX() >= (176 - getWidth()) / 4) {
						setX(getX() + Emstep);
						setY(getY() + Emstep);
					} else if (getX() < (176 - getWidth()) / 4
							&& getX() + getWidth() >= 0) {
						setY(getY() - 2 * Emstep);
						setX(getX() + Emstep);
					}
				break;

				case 16: // 向左下滑翔移动
					setY(getY() + Emstep);
					// 88 is half of 176, so the plane drifts left only while right of the middle,
					// then falls straight.
					if (getX() >= 88) {
						setX(getX() - Emstep);
					}
					break;

				case 17: // 向右下滑翔移动
					setY(getY() + Emstep);
					if (getX() < 88) {
						setX(getX() + Emstep);
					}
					break;

				case 18: // Y字形移动
					// The plane drops to y 26, then repeats a 58-step loop: 14 steps down-left, 15
					// down-right, 15 up-right and 14 up-left. Each loop nets 2 Emstep right and no
					// vertical change.
					if (getY() < 26) {
						leftStep1++;
						setY(getY() + Emstep);
						EStep = 0;
					} else {
						if (EStep >= 0 && EStep < 14) {
							setX(getX() - Emstep);
							setY(getY() + Emstep);
							EStep++;
						} else if (EStep >= 14 && EStep < 29) {
							setX(getX() + Emstep);
							setY(getY() + Emstep);
							EStep++;
						} else if (EStep >= 29 && EStep < 44) {
							setX(getX() + Emstep);
							setY(getY() - Emstep);
							EStep++;
						} else if (EStep >= 44 && EStep < 58) {
							setX(getX() - Emstep);
							setY(getY() - Emstep);
							EStep++;
							// Wrapping keeps EStep within 0 to 57, so one of the ranges always
							// matches.
							if (EStep == 58) {
								EStep = 0;
							}
						}
					}
				break;

				case 19:
					// y is split into bands at 69 and 138: the plane moves left at double rate in
					// the top band, right at single rate in the middle band, and left at double
					// rate again below; a negative y matches no band.
					if (getY() >= 0 && getY() < 69) {
						setX(getX() - 2 * Emstep);
						setY(getY() + Emstep);
					} else if (getY() >= 69 && getY() < 138) {
						setX(getX() + Emstep);
						setY(getY() + Emstep);
					} else if (getY() >= 138) {
						setX(getX() - 2 * Emstep);
						setY(getY() + Emstep);
					}
				break;

				case 20:
					if (getY() >= 0 && getY() < 69) {
						setX(getX() + 2 * Emstep);
						setY(getY() + Emstep);
					} else if (getY() >= 69 && getY() < 138) {
						setX(getX() - Emstep);
						setY(getY() + Emstep);
					} else if (getY() >= 138) {
						setX(getX() + 2 * Emstep);
						setY(getY() + Emstep);
					}
				break;

				// Paths 21 to 24 are straight lines: down for 21 and 22, left for 23, right for
				// 24.
				case 21: // 笔直地飞
				case 22:
					setY(getY() + Emstep);
					break;

				case 23:
					setX(getX() - Emstep);
				break;

				case 24:
					setX(getX() + Emstep);
				break;

				default:
					break;
				}

				//// Enemy机射击///////
				if (tryFire()) {
					// Reuses the first inactive pellet, placed at the plane's centre x and top y;
					// if every pellet is active, none is launched even though tryFire has already
					// counted the shot.
					for (int i = 0; i < bullets.length; i++) {
						if (!bullets[i].isActive()) {
							bullets[i].setX(getX() + getWidth() / 2);
							bullets[i].setY(getY());
							bullets[i].setActive(true);
							break;
						}
					}
				}
			}
		}

	}

	void drawEnemy(Graphics g) {
		if (isActive()) // 如果敌机处于激活状态
		{
			if (isShooting()) // 如果为击中状态
			{
				g.drawImage(hitImage, getX(), getY(), Graphics.LEFT // 水平居左
						| Graphics.TOP); // 垂直居上
			} else // 如果为正常状态
			{
				// Clips to one tile and shifts the sheet by cx and cy tiles; e.g. cx 2, cy 1 with
				// 16-pixel tiles draws the sheet at x - 32, y - 16.
				g.setClip(getX(), getY(), getWidth(), getHeight()); // 设置绘图剪切区域
				g.drawImage(sheetImage, getX() - cx * getWidth(), getY() - cy
						* getHeight(), Graphics.LEFT // 水平居左
						| Graphics.TOP); // 垂直居上
			}
		}
	}

	void setLane(int lane) {
		this.lane = lane;

	}

	// 判断敌机是否开火、射击的方法
	boolean tryFire() {
		// count, from 0 to 4 as set by setPattern, caps the shots, so pattern 0 never fires.
		if (phase < count) {
			// 敌机中心的X坐标
			int mpos = getX() + getWidth() / 2;
			// Each phase needs closer alignment: within 40 for the first shot, then 10, then 5,
			// then the exact same x. With no breaks, a miss falls into the next, tighter test,
			// which also fails, so the result is false.
			switch (phase) {
			case 0:
				if (Math.abs(mpos - player.getX()) < dotRange1) {
					phase++;
					return true;
				}
			case 1:
				if (Math.abs(mpos - player.getX()) < dotRange2) {
					phase++;
					return true;
				} 	// 第二次射击
			case 2:
				if (Math.abs(mpos - player.getX()) < dotRange3) {
					phase++;
					return true;
				} 	// 第三次射击
			case 3:
				if (Math.abs(mpos - player.getX()) < dotRange4) {
					phase++;
					return true;
				} 	// 第四次射击
			default:
				return false; // 其他
			}
		} else {
			return false;
		}
	}

	@Override
	public void render(Graphics g) {
		drawEnemy(g);
		
	}

	@Override
	public void update() {
		
	}

	// ////////////////////////////////////////////////////////////////
	// 设定敌机动作模式的方法
	// ////////////////////////////////////////////////////////////////
	public void setPattern(byte id) {
		// Takes the speed from GameScreen.patternSpeeds and sets the tile, shot count and pellet
		// speed. Ids above 8 change nothing, so a fresh object keeps count 0 and never fires.
		switch (id) {
		case 0:
			Emstep = GameScreen.patternSpeeds[0];
			cx = 1;
			cy = 0;
			count = 0;
			pelletSpeed = 9;
			break;

		case 1:
			Emstep = GameScreen.patternSpeeds[1];
			cx = 1;
			cy = 1;
			count = 1;
			pelletSpeed = 9;
			break;

		case 2:
			Emstep = GameScreen.patternSpeeds[2];
			cx = 1;
			cy = 2;
			count = 2;
			pelletSpeed = 9;
			break;
			
		case 3: 
			Emstep = GameScreen.patternSpeeds[3];
			cx = 0;
			cy = 0;
			count = 1;
			pelletSpeed = 12;
			break;

		case 4:
			Emstep = GameScreen.patternSpeeds[4];
			cx = 0;
			cy = 1;
			count = 2;
			pelletSpeed = 12;
			break;

		case 5: 
			Emstep = GameScreen.patternSpeeds[5];
			cx = 0;
			cy = 2;
			count = 3;
			pelletSpeed = 12;
			break;

		case 6:
			Emstep = GameScreen.patternSpeeds[6];
			cx = 2;
			cy = 0;
			count = 2;
			pelletSpeed = 15;
			break;

		case 7:
			Emstep = GameScreen.patternSpeeds[7];
			cx = 2;
			cy = 1;
			count = 3;
			pelletSpeed = 15;
			break;

		case 8:
			Emstep = GameScreen.patternSpeeds[8];
			cx = 2;
			cy = 2;
			count = 4;
			pelletSpeed = 15;
			break;

		default:
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////
	// 设定敌机所移动位置的模式的方法
	// ////////////////////////////////////////////////////////////////
	public void setEntryPoint(byte id) {
		int basicx = GameUtil.randomInt(176); // 设定基准X
		int basicy = GameUtil.randomInt(69); // 设定基准Y
        int basicERand = GameUtil.randomInt(58)+44;	//基准值

		switch (id) // 根据敌机行动的模式
		{
		// Ids 0, 2, 12 and 19 start at x 176, fully off the right edge of the screen.
		case 0:
		case 2:
		case 12:
		case 19:
			// 基准点为右侧屏幕顶端
			this.setPosition(176, 0);
			break;

		case 1:
		case 3:
		case 13:
		case 20:
			// 基准点为左侧屏幕顶端
			this.setPosition(0, 0);
			break;

		case 4:
			// 132 - width puts the plane's right edge at x 132.
			this.setPosition(132 - getWidth(), 0);
			targetY=0;break;

		case 5:
			this.setPosition(44, 0);
			targetY=0;break;

		case 6:
			this.setPosition(132 - getWidth(), 0);
			targetY=player.getY();break;

		case 7:
			this.setPosition(44, 0);
			targetY=player.getY();break;

		case 8:
		case 10:
			this.setPosition((176 - getWidth()) / 2, 0);
			break;

		// Ids 9, 11 and 22 start above the player's current x.
		case 9:
		case 11:
			this.setPosition(player.getX(), 0);
			break;

		case 14:
			// 基准点为右侧屏幕底端
			this.setPosition(176, 208);
			break;

		case 15:
			// 基准点为左侧屏幕底端
			this.setPosition(0 - getWidth() / 2, 208);
			break;

		case 16:
			this.setPosition(176, 0);
			break;

		case 17:
			this.setPosition(0, 0);
			break;

		// A random x, shifted right by 44, ahead of the path 18 loop, which begins with 14 steps
		// to the left.
		case 18: // Y字形移动(XvalRand)
			this.setPosition(basicERand, 0);
			break;

		case 21: // 直线飞行(XvalRand)
			this.setPosition(basicx, 0);
			break;

		case 22:
			this.setPosition(player.getX(), 0);
			break;

		// Ids 23 and 24 enter from the side at a random height.
		case 23: // 水平移动(YvalRand)
			this.setPosition(176, basicy);
			break;

		case 24: // 水平移动(YvalRand)
			this.setPosition(0, basicy);
			break;

		default:
			break;

		}
	}
}
