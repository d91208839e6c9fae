/*
 * An enemy bullet with a 2 by 2 box and a speed fixed at construction; advance drops it by height
 * plus speed, so speed 9 gives 11 pixels per call.
 */
import javax.microedition.lcdui.Graphics;
import app.store.Sprite;

////////////////////////////////////////////////////////////////////
///////////////////////////弹丸类/////////////////////////////////////
////////////////////////////////////////////////////////////////////
class Pellet extends Sprite
{
    private int speed;

    Pellet(int rate)
    {
        speed = rate;
        setSize(2,2);
    }

    void advance()
    {
        setY(getY()+getHeight()+speed);
    }

    void drawPellet(Graphics g)
    {
        if(isActive())
        {
			g.setColor(255, 0, 0);
			// Drawn 4 by 4, larger than its 2 by 2 box.
			g.fillArc(getX(), getY(), getWidth() + 2, getHeight() + 2, 0,
					360);
        }
    }

	public void render(Graphics g) {
		drawPellet(g);
	}

	public void update() {

	}
}
