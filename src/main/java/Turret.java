/*
 * Runs one enemy gun and the fixed pool of bullets it owns. The constructor picks images, size and
 * pool size by kind. Each frame, tick spawns, moves and retires bullets, and draw paints the shot
 * image, the smoke of a dead gun and every bullet. Kind 2 spawns bullets at random offsets around
 * an origin its owner sets, while other kinds spawn them at the turret's own position. Health
 * doubles as a shot budget: damage spends one point per hit and tick switches the turret off at
 * zero.
 */
import app.store.GameUtil;
import app.store.Sprite;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Turret extends Sprite {

	private int frameCounter = 0;

	private int health = 100;

	private Image[] frames = new Image[3];

	private Image smokeImage;

	public int activeShots;

	protected Bullet[] bullets;

	private int kind;

	private int originX;

	private int originY;

	private boolean smoking = false;

	private int smokeFrame = 0;

	private int blinkFrame = 0;

	private int idleCount = 0;

	private String[] gunPaths = { "/png/gun0.png", "/png/gun1.png",	"/png/gun2.png" };

	public Turret(int type) {
		kind = type;
		// quick init
		originX = 0;
		originY = 0;
		setActive(false);
		health = 100;
		
		setSize(5, 5);// init
		
		// Kinds 0 and 1 get kind + 3 bullets and a single image; kind 2 gets three gun frames, the
		// smoke strip, two bullets and a 14 by 14 size.
		if (kind != 2) {
			frames[0] = GameUtil.loadImage("/png/ufodead.png");
			bullets = new Bullet[kind + 3];
		}else if (kind != 1) {
			smokeImage = GameUtil.loadImage("/png/somke.png");
			
			for (int i = 0; i < frames.length; i++) {
				frames[i] = GameUtil.loadImage(gunPaths[i]);
			}
			
			bullets = new Bullet[2];
			setSize(14, 14);// init
		}

		// set all subshots as inactive
		byte initDir = (byte) GameUtil.randomInt(4);
		// Directions start at a random 0..3 and step by one, wrapping past 4 to 0, so four bullets
		// starting at 3 get 3, 4, 0, 1.
		for (int b = 0; b < bullets.length; b++) {
			bullets[b] = new Bullet(type);
			if (initDir > 4) {
				initDir = 0;
			}
			bullets[b].setActive(false);
			bullets[b].setDirection(initDir);
			initDir++;
		}

		// active shots
		activeShots = 0;
	}

	void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	void draw(Graphics g) {
		if (isShooting() && isActive()) {
			if (kind == 2) {
				if (blinkFrame == 0) {
					g.drawImage(frames[0], getX() - frames[0].getWidth() / 2,
							getY() - frames[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					blinkFrame = 1;
				} else {
					blinkFrame = 0;
				}
			} else {
				if (blinkFrame == 0) {
					g.drawImage(frames[0], getX() - frames[0].getWidth() / 2,
							getY() - frames[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					blinkFrame = 1;
				} else {
					blinkFrame = 0;
				}
			}
		}
		
		if (!isActive() && smoking) {
			if (smokeFrame == 0) {
				// The clip is half the smoke image wide, and shifting the image by a quarter or
				// three quarters of its width shows its left and right halves on alternate calls.
				g.setClip(getX() - smokeImage.getWidth() / 4,  getY() - smokeImage.getHeight() / 2, smokeImage.getWidth() / 2, smokeImage.getHeight());
				g.drawImage(smokeImage, getX() - smokeImage.getWidth() / 4,  getY() - smokeImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			
				smokeFrame = 1;
			} else {
				g.setClip(getX() - smokeImage.getWidth() / 4,  getY() - smokeImage.getHeight() / 2, smokeImage.getWidth() / 2, smokeImage.getHeight());
				g.drawImage(smokeImage, getX() - (smokeImage.getWidth()*3) / 4,  getY() - smokeImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

				smokeFrame = 0;
			}
		}
		// draw all bullets
		
		for (int b = 0; b < bullets.length; b++) {
			bullets[b].drawSprite(g);
		}
		
		g.setClip(0, 0, 176, 208);	
		
	}

	void tick() {
		if (isActive()) {
			// animate when shooting
			if (isShooting()) {
				frameCounter++;

				// done shooting
				if (frameCounter > 4) {
					setShooting(false);
					frameCounter = 0;
				}
			}
			if (kind != 2) {
				// fire every idle bullet from the turret position
				if (isActive()) {
					for (int b = 0; b < bullets.length; b++) {
						if (!bullets[b].isActive()) {
							bullets[b].setX(getX());
							bullets[b].setY(getY());
							bullets[b].setActive(true);
							activeShots++;
						}
					}
				}
			} else {
				// spawn idle bullets at a random offset around the origin
				for (int b = 0; b < bullets.length; b++) {
					// A fresh offset is drawn for each idle bullet and used only if the spawn
					// point lies strictly inside 176 by 208; otherwise the bullet waits for a
					// later tick.
					int offSet = GameUtil.randomInt(GameScreen.shotOffsets.length);

					if (!bullets[b].isActive() && originX + GameScreen.shotOffsets[offSet][0] < 176
							&& originX + GameScreen.shotOffsets[offSet][0] > 0
							&& originY + GameScreen.shotOffsets[offSet][1] > 0	&& originY + GameScreen.shotOffsets[offSet][1] < 208) {
						bullets[b].setX(originX + GameScreen.shotOffsets[offSet][0]);
						bullets[b].setY(originY + GameScreen.shotOffsets[offSet][1]);

						bullets[b].setActive(true);
						activeShots++;
					}
				}
			}

			// move all bullets, deactivate those off screen
			for (int b = 0; b < bullets.length; b++) {
				bullets[b].move();
				if (bullets[b].isActive() && (bullets[b].getX() < 0 || bullets[b].getX() > 176
						|| bullets[b].getY() > 208 || bullets[b].getY() < 0)) {
					bullets[b].setActive(false);
					activeShots--;
				}
			}
		} else {
			// turret is inactive
			if (kind == 2) {

				// A dead kind 2 turret keeps spawning and moving bullets, while other kinds only
				// move bullets already in flight.
				for (int b = 0; b < bullets.length; b++) {
					bullets[b].move();
				
					int offSet = GameUtil.randomInt(GameScreen.shotOffsets.length);

					if (!bullets[b].isActive() && originX + GameScreen.shotOffsets[offSet][0] < 176
							&& originX + GameScreen.shotOffsets[offSet][0] > 0
							&& originY + GameScreen.shotOffsets[offSet][1] > 0	&& originY + GameScreen.shotOffsets[offSet][1] < 208) {
						bullets[b].setX(originX + GameScreen.shotOffsets[offSet][0]);
						bullets[b].setY(originY + GameScreen.shotOffsets[offSet][1]);
						bullets[b].setActive(true);
						activeShots++;
					}
				}
			} else {
				for (int b = 0; b < bullets.length; b++) {
					bullets[b].move();
				}
			}
		}
		
		// deactivate when out of health
		if (getHealth() <= 0) {
			setActive(false);
		}
	}

	void setHealth(int h) {
		health = h;
	}

	int getHealth() {
		return health;
	}

	/**
	 * Starts a shot only when the turret is active, not already shooting and has health left.
	 */
	void damage() {
		if (isActive() && !isShooting()) {
			if (health > 0) {
				health--;
				setShooting(true);
			} else {
				// XXX:-Not used
				if(idleCount > 5){
					setActive(false);
				}
			}
		}
	}

	/**
	 * Smoke is drawn only once the turret is also inactive.
	 */
	void setSmoking(boolean smoking) {
		this.smoking = smoking;
	}

	public void update() {
		
	}

	public void render(Graphics g) {
		
	}
}
