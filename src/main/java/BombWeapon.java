/*
 * A bomb that rises one pixel per draw, then explodes on a timer. reset starts the GameTimer,
 * which calls onTick through the listener; onTick advances stage to maxStage, switches to the
 * explosion box, and finally stops the timer and deactivates the bomb. Only drawBomb paints it,
 * since render is empty.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.store.GameTimer;
import app.store.GameUtil;
import app.store.ScreenListener;
import app.store.Sprite;

////////////////////////////////////////////////////////////////////
//////////////////////////炸弹类//////////////////////////////////
////////////////////////////////////////////////////////////////////
class BombWeapon extends Sprite implements ScreenListener
{
	GameTimer timer = new GameTimer(1000L);
	private int stage;
	private int flip = 0;
	private static int maxStage = 6;
	private boolean exploded = false;
	Image bombImage;
	Image explosionImage;
	int lastX=0, lastY=0;

    public BombWeapon() {
    	timer.setListener(this);
        stage = 0;
        setActive(false);
        try {
			bombImage = GameUtil.loadImage("/png/bomb.png");
	        explosionImage = GameUtil.loadImage("/png/bombexp.png");
		} catch (Exception e) {

		}


        // The box is one bomb frame, a third of the strip width, shrunk by 10 in each direction.
        setSize(bombImage.getWidth()/3-10, bombImage.getHeight()-10);
    }

    public void onTick() {
//    	这是更新图片的
        if( stage< 1 ) {    		
        	stage++;
        }else if( 1<=stage && stage< maxStage ) { 		//更新爆炸动画
            setSize(explosionImage.getWidth()/2, explosionImage.getHeight());
            // Centres the explosion frame on the last bomb position; e.g. a bomb frame of 20 and
            // an explosion frame of 40 give x = lastX - 10.
            setX(lastX - (getWidth() - bombImage.getWidth()/3)/2);
            setY(lastY - (getHeight() - bombImage.getHeight())/2);
        	setExploded(true);
        	stage++;
        }else if( stage>=maxStage ) {
        	timer.stop();
        	setActive(false);
        	setExploded(false);
        	setSize(bombImage.getWidth()/3-10, bombImage.getHeight()-10);
        }
    }

	public boolean isExploded() {
		return exploded;
	}
	
	public void setExploded(boolean exploded) {
		this.exploded = exploded;
	}


    void drawBomb(Graphics g)
    {
        // 如果已爆炸，就播放爆炸动画，否则播放炸弹动画
    	if( isActive() ) {
	    	if( isExploded() ) {
		        if (flip == 1) {
		    		g.setClip(getX(), getY(), explosionImage.getWidth()/ 2, explosionImage.getHeight());
		    		g.drawImage(explosionImage, getX(), getY(), Graphics.LEFT | Graphics.TOP);
		       		flip = 0;
		    	}else {
		    		g.setClip(getX(), getY(), explosionImage.getWidth()/ 2, explosionImage.getHeight());
		    		g.drawImage(explosionImage, getX() - explosionImage.getWidth()/2, getY(), Graphics.LEFT | Graphics.TOP);
		       		flip = 1;
		       	}
	    	}else{
	        	// 炸弹动画
	    		g.setClip(getX(), getY(), bombImage.getWidth()/3, explosionImage.getHeight());
	    		// Frame 0 is drawn first, then frame 1 or 2 alternately over it; each draw climbs
	    		// one pixel and records the position the explosion centres on.
	    		g.drawImage(bombImage, getX(), getY(), Graphics.LEFT | Graphics.TOP);
		        if (flip == 1) {
		    		g.setClip(getX(), getY(), bombImage.getWidth()/3, explosionImage.getHeight());
		    		g.drawImage(bombImage, getX() - bombImage.getWidth()/3, getY(), Graphics.LEFT | Graphics.TOP);
		       		flip = 0;
		       		setY(getY()-1);
		    		lastX = getX(); lastY = getY();
		    	}else {
		    		g.setClip(getX(), getY(), bombImage.getWidth()/3, explosionImage.getHeight());
		    		g.drawImage(bombImage, getX() - 2*bombImage.getWidth()/3, getY(), Graphics.LEFT | Graphics.TOP);
		    		flip = 1;
		    		setY(getY()-1);
		    		lastX = getX(); lastY = getY();
		       	}
	    	}
    	}
    }

    void reset()
    {
    	// This neither activates nor places the bomb.
    	timer.start();
    	stage = 0;
    }

	public void render(Graphics g) {
	
	}

	public void update() {
	
	}

}
