/*
 * Drives one enemy craft, either a single-image ship or a three-part boss, together with the
 * turrets it carries. The constructor loads images and builds turrets whose health is the
 * difficulty value. reset arms the ship and its turrets, and after that advance is called each
 * frame. advance first walks the ship down one pixel per call, then switches to an attack loop
 * that sweeps it back and forth, keeps the turrets docked to it and ticks them. moveStep is the
 * step counter for both phases and is zeroed at every phase change.
 */
import app.store.GameUtil;
import app.store.Sprite;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class EnemyShip extends Sprite {
	private int type;// type of the enemy

	public Image[] bossFrames = new Image[3];

	private Image craftImage;

	protected Turret[] turrets;

	private int moveStep = 0;
	
	private int fireDelay;

	private boolean attacking = false;

	public EnemyShip(int type, int difficulty) {
		this.type = type;

		try {
			switch (type) {
			case 0:
				craftImage = GameUtil.loadImage("/png/craft.png");
				setSize(craftImage.getWidth(), craftImage.getHeight());

				// single turret
				turrets = new Turret[1];

				for (int ii = 0; ii < turrets.length; ii++) {
					turrets[ii] = new Turret(type);
					turrets[ii].setHealth(difficulty);
					// getX and getY are still 0 here; advance re-docks the turrets every frame.
					turrets[ii].setX(getX() + craftImage.getWidth() / 2 - 3);
					turrets[ii].setY(getY() + craftImage.getHeight() / 2 - 3);
				}
				break;

			case 1:
				craftImage = GameUtil.loadImage("/png/alien.png");
				setSize(craftImage.getWidth(), craftImage.getHeight());

				// single turret
				turrets = new Turret[1];

				for (int ii = 0; ii < turrets.length; ii++) {
					turrets[ii] = new Turret(type);
					turrets[ii].setHealth(difficulty);
					turrets[ii].setX(getX() + craftImage.getWidth() / 2);
					turrets[ii].setY(getY() + craftImage.getHeight() / 2);
				}
				break;

			case 2:
				for (int ii = 0; ii < bossFrames.length; ii++) {
					bossFrames[ii] = GameUtil.loadImage("/png/boss" + ii + ".png");
				}

				turrets = new Turret[3];
				// The three boss frames are drawn side by side, so the box is three frames wide
				// and six eighths of a frame high.
				setSize(bossFrames[0].getWidth() * 3, bossFrames[0].getHeight() * 6 / 8);

				for (int ii = 0; ii < turrets.length; ii++) {
					turrets[ii] = new Turret(type);
					turrets[ii].setHealth(difficulty);
					turrets[ii].setX(getX() + GameScreen.partOffsets[ii][0]);
					turrets[ii].setY(getY() + GameScreen.partOffsets[ii][1]);
				}
			}
		} catch (Exception e) {
		}

		// random extra descent before the enemy attacks
		fireDelay = GameUtil.randomInt(30);
		
		// Ships stay inactive, and advance does nothing, until reset is called.
		setActive(false);
	}

	void drawEnemy(Graphics g) {
		switch (type) {
		case 0:
		case 1:
			g.drawImage(craftImage, getX(), getY(), Graphics.TOP | Graphics.LEFT);

			// draw turret
			for (int jj = 0; jj < turrets.length; jj++) {
				// Types 0 and 1 draw only live turrets, so their smoke is never painted; the boss
				// draws all three, so a destroyed boss turret shows smoke.
				if (turrets[jj].isActive()) {
					turrets[jj].draw(g);
				}
			}
			break;
		case 2:
			for (int xx = 0; xx < bossFrames.length; xx++) {
				g.drawImage(bossFrames[xx], getX() + xx * bossFrames[0].getWidth(), getY(),	Graphics.TOP | Graphics.LEFT);
			}

			for (int jj = 0; jj < turrets.length; jj++) {
				// draw turrets
				turrets[jj].draw(g);
			}
			break;
		}
	}

	void reset() {
		// reset the move step
		moveStep = 0;
		attacking = false;
		setActive(true);

		for (int ii = 0; ii < turrets.length; ii++) {
			turrets[ii].setActive(true);
		}
	}

	void advance() {
		if (isActive() && attacking) {
			if (type != 2) {
				// The attack loop splits width steps into four equal quarters. With width 40,
				// steps 0-9, 10-19, 20-29 and 30-39 move type 0 by 2 pixels down-right, down-left,
				// up-left and up-right, a closed diamond. Type 1 instead moves 4 pixels right,
				// left, left, right. At step 40 the counter returns to 0 without moving.
				if (moveStep >= 0 && moveStep < getWidth() / 2 / 2) {
					moveStep++;
					if (type == 0) {
						setX(getX() + 2);
						setY(getY() + 2);
					} else {
						setX(getX() + 4);
					}
				} else if (moveStep >= getWidth() / 2 / 2 && moveStep < getWidth() / 2) {
					moveStep++;

					if (type == 0) {
						setX(getX() - 2);
						setY(getY() + 2);
					} else {
						setX(getX() - 4);
					}
				} else if (moveStep >= getWidth() / 2 && moveStep < getWidth() * 3 / 2 / 2) {
					moveStep++;

					if (type == 0) {
						setX(getX() - 2);
						setY(getY() - 2);
					} else {
						setX(getX() - 4);
					}
				} else if (moveStep >= getWidth() * 3 / 2 / 2 && moveStep < getWidth() * 2 / 2) {
					moveStep++;

					if (type == 0) {
						setX(getX() + 2);
						setY(getY() - 2);
					} else {
						setX(getX() + 4);
					}
				} else moveStep = 0;

				// move turrets
				for (int ii = 0; ii < turrets.length; ii++) {
					turrets[ii].setX(getX() + getWidth() / 2);
					turrets[ii].setY(getY() + getHeight() / 2);
					turrets[ii].tick();
				}

			} else {
				// The boss sways by 3 pixels per step: with width 90, steps 0-14 move right, 15-44
				// left and 45-59 right, ending where it began.
				if (moveStep >= 0 && moveStep < getWidth() / 2 / 3) {
					moveStep++;
					setX(getX() + 3);
				} else if (moveStep >= getWidth() / 2 / 3 && moveStep < getWidth() * 3 / 2 / 3) {
					moveStep++;
					setX(getX() - 3);
				} else if (moveStep >= getWidth() * 3 / 2 / 3 && moveStep < getWidth() * 2 / 3) {
					moveStep++;
					setX(getX() + 3);
				}
				else moveStep = 0;

				for (int ii = 0; ii < turrets.length; ii++) {
					// pass the boss position as the bullet spawn origin
					turrets[ii].setOrigin(getX(), getY());

					turrets[ii].setX(getX() + GameScreen.partOffsets[ii][0]);
					turrets[ii].setY(getY() + GameScreen.partOffsets[ii][1]);
					turrets[ii].tick();
				}
			}
		} else if (isActive() && !attacking) {
			int delay = 0;

			if (type != 2) {
				int mult;
				if (type == 0) {
					mult = 4;
				} else {
					mult = 2;
				}
				
				// Descent lasts height times mult over 2 plus fireDelay calls, so a type 0 ship of
				// height 20 descends 40 to 69 pixels before attacking.
				if (moveStep >= 0 && moveStep < ((getHeight() * mult) / 2 + fireDelay)) {
					moveStep++;
					setY(getY() + 1);
					for (int ii = 0; ii < turrets.length; ii++) {
						turrets[ii].setX(getX() + getWidth() / 2); // dock turrets to enemy
						turrets[ii].setY(getY() + getHeight() / 2); // dock turrets to enemy
					}
				} else {
					// attacking status
					moveStep = 0;
					attacking = true;
					for (int ii = 0; ii < turrets.length; ii++) {
						turrets[ii].setX(getX() + getWidth() / 2);
						turrets[ii].setY(getY() + getHeight() / 2);
						turrets[ii].setSmoking(attacking);
							
					}
				}
			} else {// BOSS
				
				// The boss descends height + 3 pixels and, unlike the smaller ships, ticks its
				// turrets during descent as well, at their partOffsets placements.
				if (moveStep >= 0 && moveStep < getHeight() + 3) {
					moveStep++;
					setY(getY() + 1);
					for (int ii = 0; ii < turrets.length; ii++) {
						turrets[ii].setX(getX() + getWidth() / 2); // dock turrets to enemy
						turrets[ii].setY(getY() + getHeight() / 2); // dock turrets to enemy
					}
				} else {
					// attacking status
					moveStep = 0;
					attacking = true;
					for (int ii = 0; ii < turrets.length; ii++) {
						turrets[ii].setX(getX() + getWidth() / 2);
						turrets[ii].setY(getY() + getHeight() / 2);
						turrets[ii].setSmoking(attacking);
					}
				}

				// move turrets
				for (int ii = 0; ii < turrets.length; ii++) {
					turrets[ii].setOrigin(getX(), getY());
					
					turrets[ii].setX(getX() + GameScreen.partOffsets[ii][0]);
					turrets[ii].setY(getY() + GameScreen.partOffsets[ii][1]);
					turrets[ii].tick();
				}
			}
		}// end is active
	}

	int getType() {
		return type;
	}
	
	public void update() {
		
	}

	public void render(Graphics g) {
		
	}
}
