/*
 * Shows one image centred on a 176 by 208 screen, drawn only while active; each update call moves
 * it down one pixel until it passes below the bottom.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.store.GameUtil;
import app.store.Sprite;

class Explosion extends Sprite {

	private Image image;

	public Explosion() {
		try {
			image = GameUtil.loadImage("/png/eat.png");
		} catch (Exception e) {
			
		}

		setSize(image.getWidth(), image.getHeight());

		// Center explosion on screen
		setX((176 - image.getWidth()) / 2);
		setY((208 - image.getHeight()) / 2);

		setActive(false);
	}

	public void render(Graphics g) {
		if (isActive()) {
			g.drawImage(image, getX(), getY(), Graphics.TOP | Graphics.LEFT);
		}
	}

	public void update() {

		// Deactivates once y exceeds 208 plus the sprite width.
		if (getY() > (208 + getWidth())) {
			setActive(false);
		} else {
			setY(getY() + 1);
        }
    	}
}
