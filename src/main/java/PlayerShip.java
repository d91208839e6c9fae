/*
 * The player ship is driven by the counter state. tick moves state through a hit sequence and then
 * a recovery sequence, and drawShip chooses the wreck, blinking or normal picture from the same
 * counter. The shooting flag marks a hit, firing marks recovery, and the home point set by
 * placeAtBottom is where the ship reappears.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.store.GameUtil;
import app.store.Sprite;

////////////////////////////////////////////////////////////////////
//////////////////////////发弹机类//////////////////////////////////
////////////////////////////////////////////////////////////////////
class PlayerShip extends Sprite
{
    private Image shipImage; 	//Zero机图片
    private Image wreckImage;	//Zero机被毁图片
    public Image fireImage;     //射击动画
    private int flip = 0; 			//Zero机: 显示控制
    private int homeX, homeY;	//Zero机:基点
    public int state = 0;
    private boolean firing; //发射

    PlayerShip()
    {
        try {
			shipImage = GameUtil.loadImage("/png/me.png");
			wreckImage = GameUtil.loadImage("/png/ufodead.png");
	        fireImage = GameUtil.loadImage("/png/myfire.png");
		} catch (Exception e) {

		}
        // The hit box is five sixths of the image size; e.g. a 24-pixel image gives 20.
        setSize( shipImage.getWidth()*5/6, shipImage.getHeight()*5/6 );
        // Until placeAtBottom runs, the ship reappears at 0,0.
        homeX = 0; homeY = 0;
    }

    void tick()
    {
//    	这是更新图片的
        if ( isShooting() ) 	//如果击中
        {
            // After a hit at state 0, ticks raise state from 1 to 8; the next tick sees 8, clears
            // the hit, sets firing and moves the ship home.
            if( state< 8 ) 		//更新爆炸动画
            {
                state++;
            }
    		else  //如果动画播放完毕,回到起点
    		{
    		    if ( state ==8 ) 	{
    		    	setShooting(false);
    		    	setFiring(true);	//Zero机画面
    		    	setX(homeX); setY(homeY);  	//设置回机器的起点 点
    	    		}
    		    else {
    		       setShooting(false);
    		       setFiring(true);
    		      }
            }
        }
		 else {
		     // Recovery raises state from 8 to 26 over eighteen ticks; one more tick then clears
		     // firing and returns state to 0.
		     if(state > 25)
			 {
		    	 setFiring(false);
		    	 state = 0; 										 //不断循环
     			}
		     else if ( state >= 8 && state <= 25 ) state++;
    		 }
    }

    void placeAtBottom(int width, int height)
    {
        homeX = (width - shipImage.getWidth()) / 2;	 //计算X基点
        // Leaves room for the flame below the ship; this only sets the home point and does not
        // move the ship.
        homeY = height - shipImage.getHeight() - fireImage.getHeight();
    }

    void drawShip(Graphics g) {
        // 如果处于发射状态，就依次播放射击动画，否则就贴图
        if (state>0 && state <= 8) {
            // 为爆炸画面
            g.drawImage(wreckImage,getX(), getY(), Graphics.LEFT | Graphics.TOP);
        }else if ( state<= 25 && state > 8 ) {
			// 为射击画面
        	   if (flip == 0) {
	        		// During recovery the ship appears on every other draw only, since the flip 1
	        		// branch draws nothing.
	        		g.drawImage(shipImage, getX(), getY(),
	        				Graphics.LEFT | Graphics.TOP);

	        		g.setClip(getX(), getY()+shipImage.getHeight(), fireImage.getWidth()/ 2,fireImage.getHeight());
	        		g.drawImage(fireImage, getX()-1,getY()+shipImage.getHeight(), Graphics.LEFT | Graphics.TOP);
	           		flip = 1;
	        	}
        	   else {
	           		flip = 0;
           	   }
        }
		else if ( state== 0 || state> 25 ) {
			// 为平常画面
			g.drawImage(shipImage, getX(), getY(),
					Graphics.LEFT | Graphics.TOP);

			if (flip == 0) {
        		// fireImage holds two flame frames side by side; clipping to half its width, and
        		// shifting left by half on alternate draws, shows them in turn.
        		g.setClip(getX(), getY()+shipImage.getHeight(), fireImage.getWidth()/ 2,fireImage.getHeight());
        		g.drawImage(fireImage, getX()-1, getY()+shipImage.getHeight(), Graphics.LEFT | Graphics.TOP);
           		flip = 1;
        	}
           else {
	  	            g.setClip(getX(), getY()+shipImage.getHeight(), fireImage.getWidth()/ 2,fireImage.getHeight());
	        		g.drawImage(fireImage, getX()-1-(fireImage.getWidth()/ 2),getY()+shipImage.getHeight(), Graphics.LEFT | Graphics.TOP);
           		flip = 0;
           }
        }

   }

	@Override
	public void render(Graphics g) {
		drawShip(g);
	}

	@Override
	public void update() {
		
	}
	public void setFiring(boolean b) {
		this.firing = b;
	}
	public boolean isFiring() {
		return this.firing;
	}

}
