/*
 * Base for every on-screen object, holding a position, a box size and active, visible and shooting
 * flags; subclasses set the size and supply update and render.
 */
package app.store;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
	
	private int x = 0;
	private int y = 0;
	
	private int width = 0;
	private int height = 0;
	
	private boolean visible = true;
	private boolean active = true;
	private boolean shooting = false;
	
	/**
	 * Tests overlap on each axis with inclusive edges, so boxes that only touch count as
	 * colliding: with x = 10 and width 5, another sprite at x = 15 overlaps on x.
	 */
	public boolean collidesWith(Sprite em) {
		if ( (((em.getX() <= x) && (em.getX() + em.getWidth() >= x)) || ((em.getX() >= x) && (em.getX() <= x
						+ width))) && (((em.getY() <= y) && (em.getY() + em.getHeight() >= y)) || ((em.getY() >= y)
						&& (em.getY() <= y + height)))) {
			return true;
		}
		return false;
	}
	
	public int getHeight() {
		return height;
	}
		
	public int getWidth() {
		return width;
	}
	
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isShooting() {
		return shooting;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public abstract void render(Graphics g);
	
	public abstract void update();
	
	protected void setSize(int w, int h) {
		width = w;
		height = h;
	}
	
	public void setActive(boolean a) {
		active = a;
	}
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;

	}
	
	public void setShooting(boolean s) {
		shooting = s;
	}
	
	public void setVisible(boolean v) {
		visible = v;
	}
	
	/**
	 * The parameter shadows the field, so the other coordinate comes from the field and is kept.
	 */
	public void setX(int x) {
		setPosition(x, y);
	}
	public void setY(int y) {
		setPosition(x, y);
	}

	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
