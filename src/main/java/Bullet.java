/*
 * Enemy and boss projectiles. The constructor picks a single small image or a two-frame boss strip
 * by type. move steps the sprite along one of five fixed directions, and drawSprite paints it,
 * alternating the boss frames on each draw. Neither does anything while the missile is inactive.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.store.GameUtil;
import app.store.Sprite;

class Bullet extends Sprite { // 声明发弹类
	private byte pattern; // 飞弹模式
	private static final byte MODE_DOWN = 0; // 垂直向下
	private static final byte MODE_RIGHT = 1; // 向右斜射
	private static final byte MODE_LEFT = 2; // 向左斜射
	private static final byte MODE_SLOW_RIGHT = 3; // 缓慢向右斜射
	private static final byte MODE_SLOW_LEFT = 4; // 缓慢向左斜射
	private Image smallImage; // 小弹图片
	private Image bossImage; // Bss弹图片
	private int kind; // 子弹的类型
	private int frame = 0;

	Bullet(int type) { // 构造函数
		pattern = 0; // 初始化为垂直向下
		kind = type; // 子弹的类型
		if (type != 2) { // 如果不是Boss
			smallImage = GameUtil.loadImage("/png/bu.png"); // 加载小弹图片
			// The collision box is one pixel smaller than the image in each dimension.
			setSize(smallImage.getWidth() - 1, smallImage.getHeight() - 1); // 设置小弹大小
		} else {
			bossImage = GameUtil.loadImage("/png/bossmissile.png"); // 加载Boss弹图片
			// The boss strip holds two frames side by side, so the box is half the width minus 4,
			// by the height minus 4.
			setSize((bossImage.getWidth() / 2) - 4, bossImage.getHeight()
					- 4); // 设置Boss弹大小
		}
	}

	void move() {// 箭弹移动方法
		if (isActive()) {// 如果箭弹处于激活状态
			// Every mode descends 2 pixels per call; a pattern outside 0 to 4 matches no case, and
			// the missile does not move.
			switch (pattern) { // 根据箭弹模式
			case MODE_DOWN: // 如果为无模式
				setY(getY() + 2); // 向下直线移动
				break;
			case MODE_RIGHT:
				setX(getX() + 2);
				setY(getY() + 2);
				break; // 向右斜射
			case MODE_LEFT: // 向左斜射
				setX(getX() - 2);
				setY(getY() + 2);
				break;
			case MODE_SLOW_RIGHT: // 缓慢向右斜射
				// The sideways step here is 1 pixel, half that of MODE_RIGHT.
				setX(getX() + 1);
				setY(getY() + 2);
				break;
			case MODE_SLOW_LEFT: // 缓慢向左斜射
				setX(getX() - 1);
				setY(getY() + 2);
				break;
			}
		}
	}

	void setDirection(byte dir) { // 设置动作模式方法
		pattern = dir; // 将动作模式赋给模式变量
	}

	void drawSprite(Graphics g) { // 箭弹的绘制方法
		if (isActive()) { // 如果箭弹处于激活状态
			if (kind != 2) { // 如果不为Boss的箭弹
				g.drawImage(smallImage, getX(), getY(), Graphics.LEFT // 水平居左
						| Graphics.TOP); // 垂直居上
			} else // 如果是Boss箭弹
			{
				g.setClip(getX(), getY(), bossImage.getWidth() / 2, bossImage
						.getHeight()); // 设置绘图剪切区域
				if (frame == 0) // 如果显示帧为0
				{
					g.drawImage(bossImage, getX(), getY(), Graphics.LEFT // 水平居左
							| Graphics.TOP); // 垂直居上
					frame = 1; // 将帧设置为1
				} else {
					g.drawImage(bossImage, getX() - bossImage.getWidth() / 2,
							getY(), Graphics.LEFT | Graphics.TOP); // 绘制
																		// Boss箭弹图像
					frame = 0; // 将帧设置为0
				}
			}
		}
	}

	public void render(Graphics g) {
		drawSprite(g);
	}

	public void update() {

	}
}
