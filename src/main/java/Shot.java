/*
 * A 4-pixel round player shot, drawn blue while active; scrollUp raises it by its height plus
 * rate, e.g. 4 + 3 = 7 pixels for rate 3.
 */
import javax.microedition.lcdui.Graphics;
import app.store.Sprite;

class Shot extends Sprite
{
	private int size = 4;

    Shot()
    {
        setSize(size,size);
    }

    void scrollUp(int rate)
    {
        if(isActive())
            setY(getY() - getHeight() - rate);
    }
    
    void drawDot(Graphics g)
    {
        if(isActive())
        {
			g.setColor(0, 0, 255);
			g.fillArc(getX(), getY(), size, size, 0, 360);
        }
    }

    void reset()
    {
    }

	public void render(Graphics g) {
		drawDot(g);
	}

	public void update() {

	}
}
