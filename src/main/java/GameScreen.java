/*
 * Runs a fixed 176 by 208 pixel vertical shooter as one state machine kept in screenState, which
 * moves through menu, stage intro, running, stage clear, all clear and game over. onSelect
 * and keyPressed change settings, start a game or move the player, and runGameLoop blocks its
 * thread to step frames, resolve collisions and sequence the stages with sleeps. update spawns
 * enemy waves from waveTable on exact timer ticks and flags when the boss should arrive;
 * runGameLoop acts on that flag by calling loadStageAssets, and loadBackground restores the
 * scenery afterwards. drawScreen paints whatever the current state and flags describe. Score,
 * lives, bombs, combo progress and all sprites live in fields that every one of these methods
 * reads and writes.
 */
import app.store.DisplayScreen;
import app.store.GameUtil;
import app.store.ScreenListener;
import app.store.SoundBase;
import app.ui.GameCanvas;
import app.ui.SoundPlayer;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * All game state lives in instance fields, and the inherited timer's tick count is the clock
 * against which waves and boss arrival are scheduled, while runGameLoop paces frames with its own
 * sleeps.
 */
class GameScreen extends GameCanvas {

	// audio files used during gameplay
	private String[] soundFiles = {
	"/snd/title.ota", // 0
		"/snd/start.ota", // 1
		"/snd/win.ota", // 2
		"/snd/over.ota", // 3
		"/snd/allwin.ota", // 4
		"/snd/dead.ota", // 5
		"/snd/bossdead.ota", // 6
		"/snd/fire.ota", // 7
		"/snd/enemydead.ota", // 8
		"/snd/bomb.ota" // 9
		};
	/**
	 * Used only by loadBackground, where 5 * 4 / (4 * 5 / 10) = 20 / 2 gives an array of 10 enemy
	 * slots.
	 */
	private static final int levelCount = 4;
	/**
	 * Shifts the start-screen title 4 pixels right of its centred position.
	 */
	private int textOffset = 4;
	/**
	 * Base horizontal offset of the boss-phase foreground; while the bomb has exploded, the drawn
	 * x alternates between this value and this value plus 2, for example -2 and 0.
	 */
	private int shakeOffsetX = -2;
	/**
	 * Sleep after each ordinary running frame, so with auto-fire on every second frame a shot goes
	 * out roughly every 200 ms plus frame work.
	 */
	private static final long frameInterval = 100L; // msec
	/**
	 * Measures the centred state messages and positions the LEVEL UP label.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_LARGE);

	public static int[][] partOffsets = { { 175, 49 }, { 235, 49 }, { 295, 49 },
			{ 157, 88 }, { 196, 90 }, { 232, 90 }, { 273, 90 }, { 306, 90 },
			{ 107, 32 }, { 135, 32 }, { 338, 88 } };
	public static int[][] shotOffsets = { { 107, 32 }, { 135, 32 }, { 53, 90 },
			{ 68, 81 }, { 84, 72 }, { 165, 66 }, { 183, 66 }, { 224, 66 },
			{ 242, 66 }, { 285, 66 }, { 303, 66 }, { 254, 22 }, { 273, 22 },
			{ 312, 22 }, { 157, 88 }, { 196, 90 }, { 232, 90 }, { 273, 90 },
			{ 306, 90 }, { 338, 88 } };
	/**
	 * Each entry scales one cloud: the cloud's y is entry times image height, and its wrap
	 * distance past the right edge is entry times image width.
	 */
	private static int[] cloudSpeeds = { 2, 4, 5 };
	public static final int[] patternSpeeds = { 4, 5, 4, 4, 5, 4, 5, 6, 5 };
	public static final int pauseOption = 3;
	public static final int quitOption = 2;
	public static final int helpOption = 4;

	// ui strings
	private static final String newGameLabel = "新遊戲";
	private static final String exitLabel = "退出";
	private static final String continueLabel = "繼續遊戲";
	private static final String soundLabel = "音效:";
	private static final String helpLabel = "說明";
	private static final String aboutLabel = "關於";
	private static final String scoreLabel = "分數排行";
	private static final String difficultyLabel = "難度:";
	private static final String autoFireLabel = "連發:";
	private static final String easyLabel = "簡單";
	private static final String normalLabel = "普通";
	private static final String hardLabel = "困難";
	private static final String onLabel = "開";
	private static final String offLabel = "關";
	private static final String gameInfoText = "Game Information:\n"
			+ "  The  aliens  invaded  our earth."
			+ " They discarded nuke rubbish to pollute our home."
			+ "You will pilot the space craft to "
			+ " fight  them. Using your excellent skill"
			+ " and expelling them from our earth.\n\n"
			+ " Control Information:\n  Using the Keys"
			+ " Num2, Num4, Num6, Num8 to move the space "
			+ "craft and pressing the Key STAR to dump "
			+ "bomb, the key POUND to fire.";
	private static final String aboutText = "Best Mobile Service "
			+ "'Mobiplay'\nhttp://www.mobiplay.example";
	private static final String zeroText = "00";

	// image resources
	private Image ufoImage;
	private Image ufoDeadImage;
	private Image backgroundImage;
	private Image skyImage;
	private Image foregroundImage;
	private Image playerImage;
	private Image smokeImage;
	private Image bombIcon;

	private Image[] treeImages = new Image[3];
	private Image[] cloudImages = new Image[2];

	// runtime objects
	private PlayerShip player = new PlayerShip();
	private Shot[] shots = new Shot[24];
	private BombWeapon bombWeapon = new BombWeapon();
	private int activeShotCount;
	private static final int FIRE_SINGLE = 0;
	private static final int FIRE_DOUBLE = 1;
	private int fireMode = FIRE_SINGLE;
	private EnemyGroup[] enemies = new EnemyGroup[15];
	/**
	 * Once comboScore reaches this, fireMode switches to the double shot; each enemy kill adds
	 * 100, so 25 kills without being hit unlock it.
	 */
	private static final long comboGoal = 2500L;
	/**
	 * Grows by the same amount as score and drops back to 0 whenever the player is hit, so it
	 * measures kills since the last hit.
	 */
	private long comboScore = 0L;
	/**
	 * Acts as the bonus pickup: it is placed where a shot hits an enemy while a drop is armed, and
	 * touching it adds one life, capped at 9.
	 */
	private Explosion explosion = new Explosion();
	private boolean bonusArmed = false; // a bonus drop is armed
	/**
	 * Null outside boss fights; loadStageAssets fills it when the boss arrives and resetStage
	 * clears it again.
	 */
	private EnemyShip[] bosses = null;
	private long score;
	/**
	 * Points per ordinary enemy; a boss kill gives ten times this amount, which is 1000.
	 */
	private static final long scoreStep = 100L;
	private int lives; // remaining lives
	private static final int fontHeight = Font.getDefaultFont().getHeight();
	private int cloudFrame = 0;
	private int introFrame = 0;
	/**
	 * Pixels moved per key press or key repeat.
	 */
	private int moveStep = 6;
	/**
	 * Horizontal drift positions for the three clouds; each rises by one every normal frame and
	 * wraps to 0.
	 */
	private int cloudX0 = 0;
	private int cloudX1 = 0;
	private int cloudX2 = 0;
	/**
	 * Makes the smoke puff over an inactive boss alternate between a whole sprite and a clipped,
	 * split pair on successive frames.
	 */
	private int smokeToggle = 0;
	private SoundBase soundPlayer;
	private DisplayScreen helpForm;
	private DisplayScreen aboutForm;
	/**
	 * Filled in initMenu in the same order as soundFiles, so each SOUND_ index below selects the
	 * same clip in both arrays.
	 */
	private byte[][] soundData = new byte[soundFiles.length][];
	private static final byte SOUND_TITLE = 0;
	private static final byte SOUND_START = 1;
	private static final byte SOUND_WIN = 2;
	private static final byte SOUND_OVER = 3;
	private static final byte SOUND_ALL_WIN = 4;
	private static final byte SOUND_DEAD = 5;
	private static final byte SOUND_BOSS_DEAD = 6;
	private static final byte SOUND_ENEMY_DEAD = 8;
	private static final byte SOUND_BOMB = 9;
	/**
	 * These fields hold the current label text; onSelect matches choices by string equality,
	 * so every relabel must also store the new text here or later choices stop matching.
	 */
	private String newGameItem = newGameLabel;
	private String exitItem = exitLabel;
	private String continueItem = continueLabel;
	private String soundItem = soundLabel;
	private String helpItem = helpLabel;
	private String aboutItem = aboutLabel;
	private String difficultyItem = difficultyLabel;
	private String autoFireItem = autoFireLabel;
	private String[] difficultyNames = { easyLabel, normalLabel, hardLabel };
	/**
	 * Starts at 0, which matches no STATE_ case, until the constructor sets STATE_MENU.
	 */
	private byte screenState = 0;
	private static final byte STATE_MENU = 1;
	private static final byte STATE_START = 2;
	private static final byte STATE_RUNNING = 3;
	private static final byte STATE_STAGE_CLEAR = 4;
	private static final byte STATE_ALL_CLEAR = 5;
	private static final byte STATE_GAME_OVER = 6;
	private static final byte STATE_EXIT = 7;
	private static final int MAX_LIVES = 5;
	private static final int MAX_BOMBS = 5;

	// gameplay state
	private int difficultyIndex = 0;
	private int bossTick;
	/**
	 * Three blocks of six stages; the running loop stops once stageIndex reaches this value.
	 */
	private int stagesTotal = 18;
	private int stageIndex = 0;
	private int bombCount = MAX_BOMBS;
	/**
	 * Together with nextSpawnTick and waveSpawned, this is the cursor into the current stage's
	 * wave table: which row is active, the tick of its next spawn and how many of its enemies have
	 * appeared.
	 */
	private int waveIndex = 0;
	/**
	 * Alternates 0 and 1 each frame so auto-fire shoots only on every second frame.
	 */
	private int fireToggle = 0;
	/**
	 * Vertical scroll of the boss-phase star field; it wraps back to 0 at 208.
	 */
	private int starOffset = 0;
	private int stageStart = 0;
	private int nextSpawnTick = 0;
	private int waveSpawned = 0;
	/**
	 * Counts frames since the double shot became active; LEVEL UP is drawn while it is between 1
	 * and 9.
	 */
	private int levelUpTimer = 0;
	/**
	 * bossActive turns off normal waves and scenery, and bossFighting additionally enables boss
	 * combat and boss drawing; runGameLoop sets both together.
	 */
	private boolean bossActive = false;
	private boolean bossFighting = false;
	/**
	 * Gates auto-fire in the running loop and is toggled by the auto-fire menu item.
	 */
	private boolean autoFire = true;
	private boolean stageReady = false;
	/**
	 * True only during the first 2-second pause after the last turret dies, when drawScreen
	 * scatters smoke over the turrets.
	 */
	private boolean bossDying = false;
	/**
	 * Set by update on the boss tick and consumed by runGameLoop, so the boss assets are loaded on
	 * the loop thread between frames.
	 */
	private boolean bossSpawnRequested = false;

	// wave pattern/code
	static final byte PATTERN_0 = 0;
	static final byte PATTERN_1 = 1;
	static final byte PATTERN_2 = 2;
	static final byte PATTERN_3 = 3;
	static final byte PATTERN_4 = 4;
	static final byte PATTERN_5 = 5;
	static final byte PATTERN_6 = 6;
	static final byte PATTERN_7 = 7;
	static final byte PATTERN_8 = 8;
	/**
	 * Code values form the second column of a wave row and are passed unchanged to EnemyGroup.
	 */
	static final byte CODE_0 = 0;
	static final byte CODE_1 = 1;
	static final byte CODE_2 = 2;
	static final byte CODE_3 = 3;
	static final byte CODE_4 = 4;
	static final byte CODE_5 = 5;
	static final byte CODE_6 = 6;
	static final byte CODE_7 = 7;
	static final byte CODE_8 = 8;
	static final byte CODE_9 = 9;
	static final byte CODE_10 = 10;
	static final byte CODE_11 = 11;
	static final byte CODE_12 = 12;
	static final byte CODE_13 = 13;
	static final byte CODE_14 = 14;
	static final byte CODE_15 = 15;
	static final byte CODE_16 = 16;
	static final byte CODE_17 = 17;
	static final byte CODE_18 = 18;
	static final byte CODE_19 = 19;
	static final byte CODE_20 = 20;
	static final byte CODE_21 = 21;
	static final byte CODE_22 = 22;
	static final byte CODE_23 = 23;
	static final byte CODE_24 = 24;

	// wave tables: [pattern, code, startTick, count]
	int[][][] waveTable = {
	// 0
			{ { PATTERN_0, CODE_0, 8, 3 }, { PATTERN_0, CODE_1, 12, 3 },
					{ PATTERN_0, CODE_0, 16, 3 }, { PATTERN_0, CODE_1, 20, 3 },
					{ PATTERN_0, CODE_4, 24, 3 }, { PATTERN_0, CODE_5, 28, 3 },
					{ PATTERN_1, CODE_0, 32, 2 }, { PATTERN_1, CODE_1, 35, 2 },
					{ PATTERN_1, CODE_0, 38, 2 }, { PATTERN_1, CODE_1, 41, 2 },
					{ PATTERN_0, CODE_4, 44, 3 }, { PATTERN_0, CODE_5, 48, 3 },
					{ PATTERN_0, CODE_4, 52, 3 }, { PATTERN_0, CODE_5, 56, 3 },
					{ PATTERN_1, CODE_4, 60, 2 }, { PATTERN_1, CODE_5, 63, 2 },
					{ PATTERN_0, CODE_2, 66, 3 }, { PATTERN_0, CODE_3, 70, 3 },
					{ PATTERN_1, CODE_8, 74, 2 }, { PATTERN_1, CODE_10, 77, 2 },
					{ PATTERN_0, CODE_8, 80, 3 }, { PATTERN_0, CODE_10, 84, 3 },
					{ PATTERN_1, CODE_2, 88, 2 }, { PATTERN_1, CODE_3, 91, 2 },
					{ PATTERN_0, CODE_16, 94, 3 }, { PATTERN_0, CODE_17, 98, 3 },
					{ PATTERN_0, CODE_16, 102, 3 }, { PATTERN_0, CODE_17, 106, 3 },
					{ PATTERN_1, CODE_12, 110, 2 }, { PATTERN_1, CODE_13, 113, 2 },
					{ PATTERN_1, CODE_12, 116, 2 }, { PATTERN_1, CODE_13, 119, 2 },
					{ PATTERN_0, CODE_23, 122, 3 }, { PATTERN_1, CODE_23, 126, 2 },
					{ PATTERN_0, CODE_24, 129, 3 }, { PATTERN_1, CODE_24, 133, 2 },
					{ PATTERN_0, CODE_23, 136, 3 }, { PATTERN_0, CODE_23, 140, 3 },
					{ PATTERN_1, CODE_24, 144, 2 }, { PATTERN_1, CODE_24, 147, 2 } },
			// 1
			{ { PATTERN_1, CODE_2, 8, 4 }, { PATTERN_1, CODE_3, 13, 4 },
					{ PATTERN_1, CODE_2, 18, 4 }, { PATTERN_1, CODE_3, 23, 4 },
					{ PATTERN_1, CODE_2, 28, 4 }, { PATTERN_1, CODE_3, 33, 4 },
					{ PATTERN_1, CODE_2, 38, 4 }, { PATTERN_1, CODE_3, 43, 4 },
					{ PATTERN_1, CODE_11, 48, 3 }, { PATTERN_1, CODE_8, 52, 3 },
					{ PATTERN_1, CODE_11, 56, 3 }, { PATTERN_1, CODE_8, 60, 3 },
					{ PATTERN_1, CODE_22, 64, 5 }, { PATTERN_2, CODE_16, 70, 2 },
					{ PATTERN_2, CODE_17, 73, 2 }, { PATTERN_2, CODE_16, 76, 2 },
					{ PATTERN_2, CODE_17, 79, 2 }, { PATTERN_0, CODE_23, 82, 3 },
					{ PATTERN_0, CODE_24, 86, 3 }, { PATTERN_0, CODE_23, 90, 3 },
					{ PATTERN_0, CODE_24, 94, 3 }, { PATTERN_0, CODE_2, 98, 4 },
					{ PATTERN_0, CODE_3, 103, 4 }, { PATTERN_0, CODE_23, 108, 3 },
					{ PATTERN_0, CODE_24, 112, 3 }, { PATTERN_0, CODE_23, 116, 3 },
					{ PATTERN_0, CODE_24, 120, 3 }, { PATTERN_0, CODE_22, 124, 5 },
					{ PATTERN_2, CODE_11, 130, 2 }, { PATTERN_2, CODE_9, 133, 2 },
					{ PATTERN_2, CODE_11, 136, 2 }, { PATTERN_2, CODE_9, 139, 2 },
					{ PATTERN_0, CODE_12, 142, 4 }, { PATTERN_0, CODE_13, 147, 4 },
					{ PATTERN_0, CODE_14, 152, 4 }, { PATTERN_0, CODE_15, 157, 4 },
					{ PATTERN_0, CODE_12, 162, 4 }, { PATTERN_0, CODE_13, 167, 4 },
					{ PATTERN_0, CODE_14, 172, 4 }, { PATTERN_0, CODE_15, 177, 4 } },
			// 2
			{ { PATTERN_2, CODE_6, 8, 4 }, { PATTERN_2, CODE_7, 13, 4 },
					{ PATTERN_2, CODE_6, 18, 4 }, { PATTERN_2, CODE_7, 23, 4 },
					{ PATTERN_2, CODE_6, 28, 4 }, { PATTERN_2, CODE_7, 33, 4 },
					{ PATTERN_0, CODE_16, 38, 5 }, { PATTERN_0, CODE_17, 44, 5 },
					{ PATTERN_1, CODE_19, 50, 3 }, { PATTERN_1, CODE_20, 54, 3 },
					{ PATTERN_0, CODE_16, 58, 5 }, { PATTERN_0, CODE_17, 64, 5 },
					{ PATTERN_2, CODE_2, 70, 4 }, { PATTERN_2, CODE_3, 75, 4 },
					{ PATTERN_2, CODE_2, 80, 4 }, { PATTERN_2, CODE_3, 85, 4 },
					{ PATTERN_2, CODE_2, 90, 5 }, { PATTERN_2, CODE_3, 96, 5 },
					{ PATTERN_1, CODE_16, 102, 3 }, { PATTERN_1, CODE_17, 106, 3 },
					{ PATTERN_1, CODE_19, 110, 5 }, { PATTERN_1, CODE_20, 116, 5 },
					{ PATTERN_1, CODE_16, 122, 3 }, { PATTERN_1, CODE_17, 126, 3 },
					{ PATTERN_2, CODE_9, 130, 4 }, { PATTERN_2, CODE_11, 135, 4 },
					{ PATTERN_2, CODE_9, 140, 5 }, { PATTERN_2, CODE_11, 146, 5 },
					{ PATTERN_2, CODE_9, 152, 4 }, { PATTERN_2, CODE_11, 157, 4 },
					{ PATTERN_1, CODE_12, 162, 5 }, { PATTERN_1, CODE_13, 168, 5 },
					{ PATTERN_0, CODE_16, 174, 3 }, { PATTERN_0, CODE_17, 178, 3 },
					{ PATTERN_1, CODE_12, 182, 5 }, { PATTERN_1, CODE_13, 188, 5 },
					{ PATTERN_2, CODE_19, 194, 4 }, { PATTERN_2, CODE_20, 199, 4 },
					{ PATTERN_2, CODE_19, 204, 4 }, { PATTERN_2, CODE_20, 209, 4 } },
			// 3
			{ { PATTERN_1, CODE_23, 8, 3 }, { PATTERN_1, CODE_24, 12, 3 },
					{ PATTERN_1, CODE_23, 16, 3 }, { PATTERN_1, CODE_24, 20, 3 },
					{ PATTERN_0, CODE_2, 24, 6 }, { PATTERN_0, CODE_3, 31, 6 },
					{ PATTERN_2, CODE_11, 38, 3 }, { PATTERN_2, CODE_9, 42, 3 },
					{ PATTERN_2, CODE_11, 46, 3 }, { PATTERN_2, CODE_9, 50, 3 },
					{ PATTERN_0, CODE_2, 54, 6 }, { PATTERN_0, CODE_3, 61, 6 },
					{ PATTERN_1, CODE_23, 68, 3 }, { PATTERN_1, CODE_24, 72, 3 },
					{ PATTERN_1, CODE_2, 76, 5 }, { PATTERN_1, CODE_3, 82, 5 },
					{ PATTERN_1, CODE_11, 88, 3 }, { PATTERN_1, CODE_9, 92, 3 },
					{ PATTERN_2, CODE_2, 96, 6 }, { PATTERN_2, CODE_3, 103, 6 },
					{ PATTERN_1, CODE_11, 110, 2 }, { PATTERN_1, CODE_9, 113, 2 },
					{ PATTERN_1, CODE_23, 116, 3 }, { PATTERN_1, CODE_24, 120, 3 },
					{ PATTERN_0, CODE_2, 124, 6 }, { PATTERN_0, CODE_3, 131, 6 },
					{ PATTERN_2, CODE_23, 138, 2 }, { PATTERN_2, CODE_24, 141, 2 },
					{ PATTERN_2, CODE_16, 144, 4 }, { PATTERN_2, CODE_17, 149, 4 },
					{ PATTERN_1, CODE_2, 154, 3 }, { PATTERN_1, CODE_3, 158, 3 },
					{ PATTERN_1, CODE_23, 162, 4 }, { PATTERN_1, CODE_24, 167, 4 },
					{ PATTERN_0, CODE_2, 172, 6 }, { PATTERN_0, CODE_3, 179, 6 },
					{ PATTERN_2, CODE_16, 186, 4 }, { PATTERN_2, CODE_17, 191, 4 },
					{ PATTERN_1, CODE_23, 196, 5 }, { PATTERN_1, CODE_24, 202, 5 } },
			// 4
			{ { PATTERN_1, CODE_2, 8, 5 }, { PATTERN_1, CODE_3, 14, 5 },
					{ PATTERN_0, CODE_19, 20, 3 }, { PATTERN_0, CODE_20, 24, 3 },
					{ PATTERN_1, CODE_6, 28, 6 }, { PATTERN_1, CODE_7, 35, 6 },
					{ PATTERN_2, CODE_14, 42, 5 }, { PATTERN_2, CODE_15, 48, 5 },
					{ PATTERN_1, CODE_11, 54, 6 }, { PATTERN_1, CODE_9, 61, 6 },
					{ PATTERN_0, CODE_2, 68, 3 }, { PATTERN_0, CODE_3, 72, 3 },
					{ PATTERN_1, CODE_12, 76, 6 }, { PATTERN_1, CODE_13, 83, 6 },
					{ PATTERN_2, CODE_16, 90, 5 }, { PATTERN_2, CODE_17, 96, 5 },
					{ PATTERN_1, CODE_19, 102, 6 }, { PATTERN_1, CODE_20, 109, 6 },
					{ PATTERN_2, CODE_2, 116, 5 }, { PATTERN_2, CODE_3, 122, 5 },
					{ PATTERN_1, CODE_14, 128, 6 }, { PATTERN_1, CODE_15, 135, 6 },
					{ PATTERN_0, CODE_16, 142, 3 }, { PATTERN_0, CODE_17, 146, 3 },
					{ PATTERN_1, CODE_23, 150, 6 }, { PATTERN_1, CODE_24, 157, 6 },
					{ PATTERN_2, CODE_2, 164, 5 }, { PATTERN_2, CODE_3, 170, 5 },
					{ PATTERN_1, CODE_6, 176, 6 }, { PATTERN_1, CODE_7, 183, 6 },
					{ PATTERN_2, CODE_16, 190, 5 }, { PATTERN_2, CODE_17, 196, 5 },
					{ PATTERN_1, CODE_14, 202, 6 }, { PATTERN_1, CODE_15, 209, 6 },
					{ PATTERN_0, CODE_2, 216, 3 }, { PATTERN_0, CODE_3, 220, 3 },
					{ PATTERN_1, CODE_6, 224, 6 }, { PATTERN_1, CODE_7, 231, 6 },
					{ PATTERN_2, CODE_23, 238, 5 }, { PATTERN_2, CODE_24, 244, 5 } },
			// 5
			{ { PATTERN_2, CODE_19, 8, 2 }, { PATTERN_2, CODE_20, 11, 2 },
					{ PATTERN_2, CODE_23, 14, 4 }, { PATTERN_2, CODE_24, 19, 4 },
					{ PATTERN_1, CODE_14, 24, 2 }, { PATTERN_1, CODE_15, 27, 2 },
					{ PATTERN_1, CODE_23, 30, 5 }, { PATTERN_1, CODE_24, 36, 5 },
					{ PATTERN_2, CODE_19, 42, 3 }, { PATTERN_2, CODE_20, 46, 3 },
					{ PATTERN_2, CODE_14, 50, 2 }, { PATTERN_2, CODE_15, 53, 2 },
					{ PATTERN_0, CODE_16, 56, 4 }, { PATTERN_0, CODE_17, 61, 4 },
					{ PATTERN_0, CODE_12, 66, 2 }, { PATTERN_0, CODE_13, 69, 2 },
					{ PATTERN_2, CODE_23, 72, 2 }, { PATTERN_2, CODE_24, 75, 2 },
					{ PATTERN_2, CODE_19, 78, 3 }, { PATTERN_2, CODE_20, 82, 3 },
					{ PATTERN_1, CODE_6, 86, 2 }, { PATTERN_1, CODE_7, 89, 2 },
					{ PATTERN_1, CODE_12, 92, 4 }, { PATTERN_1, CODE_13, 97, 4 },
					{ PATTERN_2, CODE_14, 102, 2 }, { PATTERN_2, CODE_15, 105, 2 },
					{ PATTERN_2, CODE_19, 108, 5 }, { PATTERN_2, CODE_20, 114, 5 },
					{ PATTERN_0, CODE_12, 120, 3 }, { PATTERN_0, CODE_13, 124, 3 },
					{ PATTERN_0, CODE_11, 128, 6 }, { PATTERN_0, CODE_9, 135, 6 },
					{ PATTERN_2, CODE_19, 142, 2 }, { PATTERN_2, CODE_20, 145, 2 },
					{ PATTERN_2, CODE_14, 148, 4 }, { PATTERN_2, CODE_15, 153, 4 },
					{ PATTERN_1, CODE_6, 158, 3 }, { PATTERN_1, CODE_7, 162, 3 },
					{ PATTERN_1, CODE_2, 166, 5 }, { PATTERN_1, CODE_3, 172, 5 } }

	};

	/**
	 * Boss arrival tick per table, again picked by stageIndex % 6; each comes after that table's
	 * last spawn, for example table 0 finishes at tick 148 and its boss is requested at 160.
	 */
	public int[] stageBossTicks = { 160, 190, 220, 215, 260, 185 };

	// construct the game screen
	GameScreen(MIDlet midlet) {
		// The menu items are built before the state is set, so the first startGameLoop has content.
		super(midlet);
		// Every tick of the stage clock runs update.
		getTimer().setListener(new ScreenListener() {
			public void onTick() {
				update();
			}
		});
		initMenu();
		screenState = STATE_MENU;
		// Puts the ship at the bottom of the 176 by 208 play area for the menu backdrop.
		player.placeAtBottom(176, 208);
		startGameLoop();
	}

	// initialize the menu
	public void initMenu() {

		// set the difficulty name
		difficultyItem = difficultyLabel + difficultyNames[difficultyIndex];

		// load the audio resources
		for (int i = 0; i < soundFiles.length; i++) {
			// Every clip is read into memory up front so that play later needs only an index.
			soundData[i] = GameUtil.readResource(soundFiles[i]);
		}

		// create the mobile audio player
		soundPlayer = new SoundPlayer(soundData);
		// The label follows whatever sound state the player reports at start, rather than assuming
		// it is on.
		soundItem = soundLabel + (soundPlayer.isSoundOn() ? onLabel : offLabel);
		// Volume stays low while the forms and menu are built and is raised to 60 once setup ends.
		soundPlayer.setVolume(15);
		helpForm = openForm(helpLabel, getMenu());
		helpForm.append(gameInfoText);
		aboutForm = openForm(aboutLabel, getMenu());
		aboutForm.append(aboutText);
		// Starts as on, matching the initial autoFire value.
		autoFireItem = autoFireLabel + onLabel;
		// The append order here sets the menu order; the continue item is added later by
		// refreshMenuItems.
		getMenu().appendItem(newGameItem, null);
		getMenu().appendItem(autoFireItem, null);
		getMenu().appendItem(soundItem, null);
		getMenu().appendItem(difficultyItem, null);
		getMenu().appendItem(helpItem, null);
		getMenu().appendItem(aboutItem, null);
		getMenu().appendItem(exitItem, null);
		soundPlayer.setVolume(60);
	}

	// update the screen logic
	public void update() {
		// Spawning, bonus arming and the boss request only happen during ordinary running play,
		// never during a boss fight.
		if (screenState == STATE_RUNNING && !bossActive) {
			// arm a bonus drop every 90 ticks if none is active or armed
			if (getTimer().getTicks() % 90 == 89) {
				if (!bonusArmed && !explosion.isActive()) {
					bonusArmed = true;
				}
			}

			// run wave table for current stage
			if (waveIndex < waveTable[stageIndex % waveTable.length].length) {
				// The == comparison means a spawn happens only on the exact tick, so nextSpawnTick
				// must never lie behind the current tick.
				if (getTimer().getTicks() == nextSpawnTick) {
					// launch enemy for current wave entry
					spawnEnemy(
							(byte) (waveTable[stageIndex % waveTable.length][waveIndex][0] + stageIndex / 6 * 3),
							(byte) waveTable[stageIndex % waveTable.length][waveIndex][1]);
					waveSpawned++;
					// advance to next wave when count exhausted
					if (waveSpawned >= waveTable[stageIndex % waveTable.length][waveIndex][3]) {
						waveIndex++;
						if (waveIndex < waveTable[stageIndex % waveTable.length].length) {
							nextSpawnTick = waveTable[stageIndex % waveTable.length][waveIndex][2];
							waveSpawned = 0;
						} else {
							// With no rows left the value no longer matters, since the row check
							// above now fails.
							nextSpawnTick = 0;
						}
					} else {
						// Spawns of one row happen on consecutive ticks.
						nextSpawnTick++;
					}
				}
			}

			// request boss at stage time
			if (getTimer().getTicks() == bossTick) {
				bossSpawnRequested = true;
			}
		}
	}

	// Handle menu item
	public void onSelect(String item) {

		if (item.equals(newGameItem)) {
			// new game
			lives = MAX_LIVES;
			// Choosing new game during play or on the clear screen drops the current run and
			// returns to the menu state instead of restarting.
			if (screenState == STATE_RUNNING || screenState == STATE_STAGE_CLEAR) {
				getTimer().stop();
				getMenu().removeItem(continueItem);
				screenState = STATE_MENU;
				openMenu();
			} else {
				getTimer().stop();
				stageStart = difficultyIndex;
				// For example, hard (index 2) starts at stageIndex 12, which the screens show as
				// stage 1.
				stageIndex = 0 + stageStart * 6;
				screenState = STATE_START;
				comboScore = 0L;
				score = 0L;
				lives = MAX_LIVES;
				// resetStage has to run before refreshMenuItems, and the state is already
				// STATE_START, so the continue item is added for the new game.
				resetStage();
				startGameLoop();
				goBack();
				refreshMenuItems();
			}

		} else if (item.equals(autoFireItem)) {
			// toggle auto fire
			if (autoFire) {
				autoFire = false;
				item = autoFireLabel + offLabel;
				getMenu().replaceItem(autoFireItem, item, null);
			} else {
				autoFire = true;
				item = autoFireLabel + onLabel;
				getMenu().replaceItem(autoFireItem, item, null);
			}
			autoFireItem = item;

		} else if (item.equals(soundItem)) {
			// toggle sound
			soundPlayer.setSoundOn(!soundPlayer.isSoundOn());
			item = soundLabel + (soundPlayer.isSoundOn() ? onLabel : offLabel);
			getMenu().replaceItem(soundItem, item, null);
			soundItem = item;

		} else if (item.equals(difficultyItem)) {
			// cycle difficulty
			if (screenState != STATE_RUNNING) {
				difficultyIndex++;
				if (difficultyIndex >= difficultyNames.length) {
					difficultyIndex = 0;
				}
				item = difficultyLabel + difficultyNames[difficultyIndex];
				getMenu().replaceItem(difficultyItem, item, null);
				difficultyItem = item;
			}

		} else if (item.equals(exitItem)) {
			// exit game
			exitGame();

		} else if (item.equals(helpItem)) {
			// show help
			getDisplay().setCurrent(helpForm);

		} else if (item.equals(aboutItem)) {
			// show about
			getDisplay().setCurrent(aboutForm);

		} else {
			// go back
			goBack();
		}
	}

	// Refresh the menu items by state
	private void refreshMenuItems() {

		// Menu commands are hidden in the menu state, the continue item is added during a game,
		// and it is removed when a game ends.
		switch (screenState) {
		case STATE_MENU:

			getMenu().setCommandsVisible(false);
			getMenu().setCommandsEnabled(false);
			break;

		case STATE_START:
		case STATE_RUNNING:

			getMenu().appendItem(continueItem, null);
			getMenu().setCommandsVisible(true);
			getMenu().setCommandsEnabled(true);
			break;

		case STATE_ALL_CLEAR:
		case STATE_GAME_OVER:
		case STATE_EXIT:

			getMenu().removeItem(continueItem);
			getMenu().setCommandsEnabled(false);
			break;
		}
	}

	/**
	 * Holding a key repeats keyPressed, so a held direction keeps moving the ship 6 pixels per
	 * repeat.
	 */
	public void keyRepeated(int keyCode) {
		// Process the key
		keyPressed(keyCode);
	}

	public synchronized void keyPressed(int keyCode) {
		int key = keyCode;
		try {
			// Canvas.getGameAction throws IllegalArgumentException for codes it cannot map; the
			// exception is swallowed and key keeps the raw code.
			key = getGameAction(keyCode);
		} catch (Exception e) {
		}
		// The raw key code is tested first, so number and star/pound keys act before the
		// game-action mapping, which only the default branch uses.
		switch (keyCode) {
		case KEY_SOFT_LEFT: {
			openMenu();
			break;
		}
		case Canvas.KEY_POUND: {
			// Gameplay keys need the running state, isPaused() returning false (the same
			// condition under which the loop steps a frame) and the player not in the hit state.
			if (screenState == STATE_RUNNING && !isPaused() && !player.isShooting() && bombCount > 0) {
				dropBomb();
			}
			break;
		}
		case Canvas.KEY_STAR: {
			if (screenState == STATE_RUNNING && !isPaused() && !player.isShooting()) {
				fireShot();
			}
			break;
		}
		case KEY_SOFT_RIGHT: {
			// Ignored while the help or about form is shown.
			if (getDisplay().getCurrent() != this) {
				break;
			} else if (isPaused()) {
				setPaused(false);
				if (screenState == STATE_RUNNING) {
					bombWeapon.timer.resume();
					refreshDisplay();
				}
			} else {
				setPaused(true);
				if (screenState == STATE_RUNNING) {
					bombWeapon.timer.pause();
					refreshDisplay();
				}
			}
			break;
		}
		case KEY_ACTION_A: {
			exitGame();
			break;
		}
		case Canvas.KEY_NUM6: {
			if (screenState == STATE_RUNNING && !isPaused() && !player.isShooting()) {
				moveRight();
			}
			break;
		}
		case Canvas.KEY_NUM8: {
			if (screenState == STATE_RUNNING && !isPaused() && !player.isShooting()) {
				moveDown();
			}
			break;
		}
		case Canvas.KEY_NUM4: {
			if (screenState == STATE_RUNNING && !isPaused() && !player.isShooting()) {
				moveLeft();
			}
			break;
		}
		case Canvas.KEY_NUM2: {
			if (screenState == STATE_RUNNING && !isPaused() && !player.isShooting()) {
				moveUp();
			}
			break;
		}

		// Schedules the boss three ticks ahead; because update compares ticks with ==, the target
		// has to be a future tick.
		case Canvas.KEY_NUM7: {
			// bring the boss in three ticks from now
			bossTick = (int) getTimer().getTicks() + 3;
			break;
		}

		// Joystick or arrow keys arrive here as game actions and move the ship under the same
		// conditions as the number keys.
		default: {
			if (screenState == STATE_RUNNING && !isPaused() && !player.isShooting()) {
				switch (key) {
				case Canvas.DOWN:
					moveDown();
					break;
				case Canvas.LEFT:
					moveLeft();
					break;
				case Canvas.RIGHT:
					moveRight();
					break;
				case Canvas.UP:
					moveUp();
					break;
				}
			}
			break;
		}
		}
	}

	// Render the screen
	public void drawScreen(Graphics g) {
		int iconHeight = font.getHeight();
		switch (screenState) {
		case STATE_START: {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			String title = "遊戲開始";
			// start screen: centered title + stage index
			int titleX = (176 - font.stringWidth(title)) / 2, titleY = (208 - iconHeight) / 2 - font.getHeight() * 2;
			g.drawString(title, titleX + textOffset, titleY, Graphics.TOP | Graphics.LEFT);
			// centered stage number below title
			String stageLabel = "第" + (stageIndex + 1 - stageStart * 6) + "關";
			g.drawString(stageLabel, (176 - font.stringWidth(stageLabel)) / 2, (208 - iconHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			break;
		}

		case STATE_RUNNING: {
			if (bossActive) {
				if (bossFighting) {
					// boss phase: draw stars, foreground, bosses
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 176, 208);
					g.setColor(255, 255, 255);

					{
						// Sixteen fixed stars, all moved down by the same starOffset.
						g.fillArc(64, 64 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(72, 12 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(32, 36 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(164, 4 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(11, 29 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(23, 102 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(152, 26 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(100, 4 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(54, 24 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(112, 52 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(154, 52 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(64, 4 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(3, 2 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(56, 33 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(169, 52 + starOffset % 208, 3, 3, 0, 360);
						g.fillArc(45, 49 + starOffset % 208, 3, 3, 0, 360);
						starOffset++;
						// This is true only once starOffset reaches 208, because below that
						// starOffset % 208 equals starOffset; so 208 resets to 0.
						if (starOffset > starOffset % 208)
							starOffset = 0;
					}
					// The foreground slides up one pixel per frame from the bottom edge until its
					// full height is visible.
					if (introFrame < foregroundImage.getHeight()) {
						g.drawImage(foregroundImage, 0 + shakeOffsetX + (176 - foregroundImage.getWidth()) / 2,
								208 - introFrame, Graphics.TOP | Graphics.LEFT);
						introFrame++;
					} else {
						// After the bomb explodes, the x position alternates by 2 pixels on odd
						// and even frames to shake the scene.
						if (bombWeapon.isExploded()) {
							// bomb exploded: shake the foreground
							if (introFrame % 2 == 0)
								g.drawImage(foregroundImage,
										0 + shakeOffsetX + (176 - foregroundImage.getWidth()) / 2,
										208 - foregroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
							else
								g.drawImage(foregroundImage, 2 + shakeOffsetX + (176 - foregroundImage.getWidth()) / 2,
										208 - foregroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(foregroundImage, (176 - foregroundImage.getWidth()) / 2,
									208 - foregroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
						}
						introFrame++;
					}

					for (int i = 0; i < bosses.length; i++) {
						// Draw enemy
						bosses[i].drawEnemy(g);
						// small smoke puff when boss inactive
						if (!bosses[i].isActive()) {
							if (smokeToggle == 0) {
								g.drawImage(smokeImage, bosses[i].getX() + bosses[i].getWidth() / 4,
										bosses[i].getY(), Graphics.TOP | Graphics.LEFT);
								smokeToggle = 1;
							} else {
								// The clip is a smoke-sized box at the puff position, and the two
								// copies are shifted half a width either way, so the box shows
								// their inner halves meeting.
								g.setClip(bosses[i].getX() + bosses[i].getWidth() / 4,
										bosses[i].getY(), smokeImage.getWidth(), smokeImage.getHeight());
								g.drawImage(smokeImage,
										bosses[i].getX() + bosses[i].getWidth() / 4
												- smokeImage.getWidth() / 2,
										bosses[i].getY(), Graphics.TOP | Graphics.LEFT);
								g.drawImage(smokeImage,
										bosses[i].getX() + bosses[i].getWidth() / 4
												+ smokeImage.getWidth() / 2,
										bosses[i].getY(), Graphics.TOP | Graphics.LEFT);
								smokeToggle = 0;
							}
							// reset clip after partial draw
							g.setClip(0, 0, 176, 208);
						}

						g.setClip(0, 0, 176, 208);
					}

					// death VFX: scatter smoke sprites over the turrets
					if (bossDying) {
						for (int i = 0; i < 30; i++) {
							for (int j = 0; j < bosses.length; j++) {
								for (int k = 0; k < bosses[j].turrets.length; k++) {
									int randX = GameUtil.randomInt(176), randY = GameUtil.randomInt(208);
									g.drawImage(smokeImage, bosses[j].turrets[k].getX() - 88 + randX,
											bosses[j].turrets[k].getY() - 88 + randY, Graphics.TOP | Graphics.LEFT);
								}
							}
						}
					}

				} else {
					// pre-boss background flash
					if (introFrame % 2 == 0) {
						g.setColor(120, 221, 255);
						g.fillRect(0, 0, 176, 208);
						introFrame++;
					} else {
						g.setColor(0, 0, 0);
						g.fillRect(0, 0, 176, 208);
						introFrame++;
					}

				}
			} else {
				// background sky
				{
					g.setColor(120, 221, 255);
					g.fillRect(0, 0, 176, 208);
					// Draw the cloud
					g.drawImage(cloudImages[0], cloudX0 - cloudImages[0].getWidth(), cloudSpeeds[0] * cloudImages[0].getHeight(),
							Graphics.TOP | Graphics.LEFT);
					g.drawImage(cloudImages[1], cloudX1 - 2 * cloudImages[1].getWidth(), cloudSpeeds[1] * cloudImages[1].getHeight(),
							Graphics.TOP | Graphics.LEFT);
					g.drawImage(cloudImages[0], cloudX2 - 4 * cloudImages[0].getWidth(), cloudSpeeds[2] * cloudImages[0].getHeight(),
							Graphics.TOP | Graphics.LEFT);

					// For example, with a cloud 30 pixels wide and a speed of 2, x runs up to 176
					// + 60 = 236 and then wraps to 0.
					if (cloudX0 < 176 + cloudSpeeds[0] * cloudImages[0].getWidth())
						cloudX0++;
					else
						cloudX0 = 0;

					if (cloudX1 < 176 + cloudSpeeds[1] * cloudImages[1].getWidth())
						cloudX1++;
					else
						cloudX1 = 0;

					if (cloudX2 < 176 + cloudSpeeds[2] * cloudImages[0].getWidth())
						cloudX2++;
					else
						cloudX2 = 0;
					g.drawImage(skyImage, 0, 208 - skyImage.getHeight(), Graphics.TOP | Graphics.LEFT);
				}

				{
					// Cycles 0, 1, 2, 3, 0 and is advanced before drawing, so the first frame
					// draws phase 1; both drawBackground and drawTrees use this phase.
					if (cloudFrame == 0)
						cloudFrame++;
					else if (cloudFrame == 1)
						cloudFrame++;
					else if (cloudFrame == 2)
						cloudFrame++;

					else if (cloudFrame == 3)
						cloudFrame = 0;

					// Draw the background
					drawBackground(g, cloudFrame);
					// Draw the tree
					drawTrees(g, cloudFrame);
				}

				// explosion and enemies
				g.setColor(0xFFFF00);
				g.setClip(0, 0, 176, 208);
				explosion.render(g);
				for (int i = 0; i < enemies.length; i++) {
					// Draw enemy
					enemies[i].drawEnemy(g);
					g.setClip(0, 0, 176, 208);
				}
				// Bullets are drawn after every enemy so they stay on top of all formations.
				for (int i = 0; i < enemies.length; i++) {
					// Draw enemy bullets
					for (int j = 0; j < enemies[i].bullets.length; j++) {
						enemies[i].bullets[j].drawPellet(g);
						g.setClip(0, 0, 176, 208);
					}
				}
			}

			// player sprite and bomb sprite
			bombWeapon.drawBomb(g);
			g.setClip(0, 0, 176, 208);
			player.drawShip(g);
			g.setClip(0, 0, 176, 208);

			for (int i = 0; i < shots.length; i++) {
				// Draw input shot
				if (shots[i].isActive() == true)
					shots[i].drawDot(g);
			}

			// brief "level up" label near player when combo active
			if (levelUpTimer > 0 && levelUpTimer < 10) {
				g.setColor(255, 0, 0);
				g.drawString("LEVEL UP", player.getX() - font.getSize() / 2, player.getY() - font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}

			// top-left stage marker
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setColor(0xffffff);
			g.drawString("STAGE" + (stageIndex + 1 - stageStart * 6), 0, 0,
					Graphics.TOP | Graphics.LEFT);

			// top-right score
			{
				g.setColor(0xffffff);
				String score = String.valueOf(this.score);
				// Right-aligns the score at about 10 pixels per character; "1200" starts at 176 -
				// 40 = 136.
				g.drawString(score, 176 - score.length() * 10, 0, Graphics.TOP | Graphics.LEFT);
			}

			// lives
			{
				g.setColor(0xffffff);
				String lives;
				lives = "X " + String.valueOf(this.lives);
				// The lives icon and count sit on the bottom line, one default-font height up from
				// 208.
				g.drawImage(playerImage, 3, 208 - fontHeight, Graphics.TOP | Graphics.LEFT);
				g.drawString(lives, playerImage.getWidth() + 5, 208 - fontHeight, Graphics.TOP | Graphics.LEFT);
			}

			// bombs
			{
				String bombs = "X " + String.valueOf(bombCount);
				// For "X 5", which has length 3, the text starts at 176 - 3 - 20 = 153 and the
				// bomb icon ends just left of it.
				g.drawString(bombs, 176 - bombs.length() - 20, 208 - fontHeight, Graphics.TOP | Graphics.LEFT);
				g.drawImage(bombIcon, 176 - bombs.length() - 20 - bombIcon.getWidth(), 208 - fontHeight,
						Graphics.TOP | Graphics.LEFT);
			}

			break;
		}

		// The three end screens each clear to black and centre a single word in the large font.
		case STATE_STAGE_CLEAR: {
			// stage clear
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);
			g.setColor(255, 255, 255);

			String string = "過關";
			g.drawString(string, (176 - font.stringWidth(string)) / 2, (208 - iconHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			break;
		}

		case STATE_ALL_CLEAR: {
			// all clear
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			String string = "全破";
			g.drawString(string, (176 - font.stringWidth(string)) / 2, (208 - iconHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			break;
		}

		case STATE_GAME_OVER: {
			// game over
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			String string = "結束";
			g.drawString(string, (176 - font.stringWidth(string)) / 2, (208 - iconHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
		}
	}

	// Run the game loop
	public void runGameLoop() {
		// game loop: animate frames and step the state machine
		try {
			switch (screenState) {
			// The menu state loads the normal-stage images, plays the title sound and waits 11
			// seconds before enabling the menu.
			case STATE_MENU: {
				getMenu().setCommandsVisible(false);
				getMenu().setCommandsEnabled(false);

				setMenuEnabled(false);

				// Play the title sound
				soundPlayer.play(SOUND_TITLE);
				// showLoading is called with increasing arguments between loading steps.
				showLoading(-1);
				showLoading(0);
				showLoading(20);

				// Create the tree image
				for (int i = 0; i < treeImages.length; i++) {
					this.treeImages[i] = GameUtil.loadImage("/png/mytree" + i + ".png");
				}
				showLoading(40);

				// Create the background image
				backgroundImage = GameUtil
						.loadImage("/png" + "/bg1" + ".png");
				showLoading(60);

				// Create the cloud image
				for (int i = 0; i < cloudImages.length; i++) {
					cloudImages[i] = GameUtil
							.loadImage("/png" + "/cloud" + i + ".png");
				}

				// Create the invader image
				ufoImage = GameUtil.loadImage("/png" + "/ufo.png");
				ufoDeadImage = GameUtil
						.loadImage("/png" + "/ufodead.png");
				showLoading(80);

				playerImage = GameUtil
						.loadImage("/png" + "/me-10-10.png");

				bombIcon = GameUtil.loadImage("/png" + "/bombicon.png");
				showLoading(100);

				Thread.sleep(11000L);

				// Show the menu
				refreshMenuItems();
				setMenuEnabled(true);
				openMenu();

				showLoading(101);

				// The sky and foreground are loaded after the menu appears, but they must exist
				// before the first running or boss frame draws them.
				skyImage = GameUtil
						.loadImage("/png" + "/bg" + ".png");
				foregroundImage = GameUtil.loadImage("/png/bg3.png");
				return;
			}

			// There is no break here: after the start sound and a 1.5-second hold, control falls
			// into the running case.
			case STATE_START: {

				// start new game
				setMenuEnabled(false);
				refreshDisplay();

				// Play the start sound
				soundPlayer.play(SOUND_START);
				Thread.sleep(1500L);

				stageStart = difficultyIndex;

				// Switch to the running screen
				screenState = STATE_RUNNING;
			}

			// Both states share one body, but the frame loop only runs while the state is
			// STATE_RUNNING.
			case STATE_RUNNING:
			case STATE_STAGE_CLEAR: {

				setMenuEnabled(true);

				refreshMenuItems();

				// set when the current stage has ended
				boolean nextStage = false;

				refreshDisplay();

				// Continue until all stages are completed
				while (screenState == STATE_RUNNING && stageIndex < stagesTotal) {

					// Run one frame unless paused
					if (!isPaused()) {

						// Auto shot
						if (autoFire && !player.isShooting()) {
							if (fireToggle == 1) {
								fireShot();
								fireToggle = 0;
							} else
								fireToggle = 1;
						}

						// Switch the skill
						if (comboScore >= comboGoal) {
							fireMode = FIRE_DOUBLE;
							levelUpTimer++;
						} else {
							levelUpTimer = 0;
							fireMode = FIRE_SINGLE;
						}

						// repaint display each frame while running
						refreshDisplay();

						// bonus drop handling
						if (explosion.isActive() == true)
							explosion.update();

						// tick player physics
						player.tick();

						// pickup life on collision with bonus
						if (explosion.collidesWith(player) == true && explosion.isActive() == true) {
							// gain one life, up to 9
							if (this.lives < 9)
								this.lives++;
							explosion.setActive(false);
						}

						// boss combat: move, collision, damage
						if (bossActive == true && bossFighting == true) {
							for (int j = 0; j < bosses.length; j++) {
								if (bosses[j].isActive() == true) {
									// boss tick
									bosses[j].advance();
									// boss collision
									if (bosses[j].collidesWith(player) == true && !player.isShooting() && !player.isFiring()) {
										player.setShooting(true);
										soundPlayer.play(SOUND_DEAD);
										this.lives--;
										this.bombCount = MAX_BOMBS;
										this.comboScore = 0;
									}
								}
							}
							// Bullets
							for (int i = 0; i < shots.length; i++) {
								for (int j = 0; j < bosses.length; j++) {
									for (int k = 0; k < bosses[j].turrets.length; k++) {
										if (bosses[j].turrets[k].collidesWith(shots[i]) == true
												&& bosses[j].turrets[k].isActive() == true && shots[i].isActive() == true) {
											bosses[j].turrets[k].damage();
											shots[i].setActive(false);
											this.activeShotCount--;
										}
									}

								}
							}

							// The bomb damages every overlapping turret on every frame it stays
							// active, rather than just once.
							for (int j = 0; j < bosses.length; j++) {
								for (int k = 0; k < bosses[j].turrets.length; k++) {
									if (bosses[j].turrets[k].collidesWith(bombWeapon) == true
											&& bosses[j].turrets[k].isActive() == true && this.bombWeapon.isActive()) {
										bosses[j].turrets[k].damage();
									}
									// Pellets are cleared by the bomb, by leaving the 176 by 208
									// area, or by hitting the player.
									for (int l = 0; l < bosses[j].turrets[k].bullets.length; l++) {
										if (bosses[j].turrets[k].bullets[l].collidesWith(bombWeapon) && this.bombWeapon.isActive() == true
												&& bosses[j].turrets[k].bullets[l].isActive()) {
											bosses[j].turrets[k].bullets[l].setActive(false);
											bosses[j].turrets[k].activeShots--;
										}
										if (bosses[j].turrets[k].bullets[l].isActive() && (bosses[j].turrets[k].bullets[l].getX() < 0 || bosses[j].turrets[k].bullets[l].getX() > 176
												|| bosses[j].turrets[k].bullets[l].getY() < 0
												|| bosses[j].turrets[k].bullets[l].getY() > 208)) {
											bosses[j].turrets[k].bullets[l].setActive(false);
											bosses[j].turrets[k].activeShots--;
										}
										if (bosses[j].turrets[k].bullets[l].collidesWith(player) == true
												&& bosses[j].turrets[k].bullets[l].isActive() == true && !player.isShooting() &&
												!player.isFiring()) {
											player.setShooting(true);
											soundPlayer.play(SOUND_DEAD);
											this.lives--;
											this.bombCount = MAX_BOMBS;
											bosses[j].turrets[k].bullets[l].setActive(false);
											bosses[j].turrets[k].activeShots--;
											this.comboScore = 0;
										}
									}
								}
							}

						}
						// A turret with life at or below 0 is switched off; a boss is switched off
						// when all of its turrets are, and the fight ends when every turret on
						// every boss is down.
						if (bossActive == true && bossFighting == true) {
							int deadTurrets = 0;
							int allTurrets = 0;
							for (int j = 0; j < bosses.length; j++) {
								int deadTurretsOfBoss = 0;
								for (int k = 0; k < bosses[j].turrets.length; k++) {

									// detect death
									if (bosses[j].turrets[k].getHealth() <= 0) {
										bosses[j].turrets[k].setActive(false);
										deadTurrets++;
										deadTurretsOfBoss++;
									}
									allTurrets++;
								}

								if (deadTurretsOfBoss == bosses[j].turrets.length)
									bosses[j].setActive(false);
							}

							if (deadTurrets == allTurrets) {
								bombWeapon.setActive(false);
								this.bossDying = true;
								for (int i = 0; i < shots.length; i++) {
									shots[i].setActive(false);
								}
								// A boss kill adds 1000 to both the score and the combo progress.
								score += scoreStep * 10;
								comboScore += scoreStep * 10;
								refreshDisplay();
								soundPlayer.play(SOUND_BOSS_DEAD);
								// bossDying stays true for the first 2-second hold so the repaint
								// shows smoke, then a second hold follows before the stage ends.
								Thread.sleep(2000L);
								this.bossDying = false;
								refreshDisplay();
								// clear stage

								Thread.sleep(2000L);
								nextStage = true;
							}
						}

						// normal play: enemies move, bullets, collisions
						if (!bossActive) {
							// Enemy & Bullets
							for (int i = 0; i < enemies.length; i++) {

								// Bullets are advanced and checked in every slot, even when their
								// enemy is no longer active, so shots already fired still travel
								// and still hurt.
								for (int j = 0; j < enemies[i].bullets.length; j++) {
									// advance bullet
									enemies[i].bullets[j].advance();
									// Kill the player

									if (enemies[i].bullets[j].collidesWith(player) == true && enemies[i].bullets[j].isActive() == true) {
										if (player.isShooting() == false && !player.isFiring()) {

											player.setShooting(true);
											soundPlayer.play(SOUND_DEAD);
											this.lives--;
											this.bombCount = MAX_BOMBS;
											enemies[i].bullets[j].setActive(false);
											this.comboScore = 0;
										}
									}
									// the bomb clears bullets
									if (enemies[i].bullets[j].collidesWith(bombWeapon) && this.bombWeapon.isActive() == true) {
										enemies[i].bullets[j].setActive(false);
									}

									// check off-screen; reset bullet when leaves bounds
									if (enemies[i].bullets[j].getX() < 0 || enemies[i].bullets[j].getX() > 176
											|| enemies[i].bullets[j].getY() < 0 || enemies[i]
											.bullets[j].getY() > 208) {
										enemies[i].bullets[j].setActive(false);
									}
								}

								// tick enemy formation; resolve collisions
								if (enemies[i].isActive() == true) {

									// Ramming also marks the enemy as hit, so it still scores when
									// it is removed.
									if (enemies[i].collidesWith(player) == true) {
										if (player.isShooting() == false && !player.isFiring()) {
											player.setShooting(true);
											soundPlayer.play(SOUND_DEAD);
											this.lives--;
											this.bombCount = MAX_BOMBS;
											enemies[i].setShooting(true);
											this.comboScore = 0;
										}
									}

									if (enemies[i].collidesWith(bombWeapon) && this.bombWeapon.isActive() == true) {
										enemies[i].setShooting(true);
									}

									// Enemy's new movement
									enemies[i].moveByPattern();
									// clear enemies after leaving view and score if killed
									if (enemies[i].isActive() == false || enemies[i].getX() + enemies[i].getWidth() < 0 || enemies[i].getX() > 176
											|| enemies[i].getY() > 208 || enemies[i].getY() + enemies[i].getHeight() < 0) {
										enemies[i].setActive(false);
										if (enemies[i].isShooting() == true) {
											score += scoreStep;
											comboScore += scoreStep;

											if (soundPlayer.isEnabled())
												soundPlayer.play(SOUND_ENEMY_DEAD);
										}
									}
								}

							}

							// Only enemies not already marked hit can be struck, and the break
							// means one shot hits at most one enemy.
							for (int i = 0; i < shots.length; i++) {
								// Check the shot activity
								if (shots[i].isActive() == false)
									continue;
								for (int j = 0; j < enemies.length; j++) {
									// Kill
									if (enemies[j].isActive() == true
											&& enemies[j].isShooting() == false
											&& enemies[j].collidesWith(shots[i])) {
										// drop the armed bonus where the enemy was hit
										if (bonusArmed && !explosion.isActive()) {
											explosion.setX(shots[i].getX());
											explosion.setY(shots[i].getY());
											bonusArmed = false;
											explosion.setActive(true);
										}
										enemies[j].setShooting(true);
										shots[i].setActive(false);
										activeShotCount--;

										break;
									}
								}
							}
						}
						// Player shots are cleared once they are entirely above the top edge.
						for (int i = 0; i < shots.length; i++) {
							// deactivate user shot when off-screen
							if (shots[i].isActive() == true && (shots[i].getY() + shots[i].getHeight() < 0)) {
								shots[i].setActive(false);
								activeShotCount--;
							}
						}

						// move the shots up
						decayShots();

						// start the boss fight
						if (bossSpawnRequested) {
							bossActive = true;
							loadStageAssets();
							for (int i = 0; i < bosses.length; i++) {
								bosses[i].reset();
							}
							bossFighting = true;
							bossSpawnRequested = false;
						}

						// lose all lives - switch to game over
						if (this.lives <= 0) {

							// Setting nextStage together with STATE_GAME_OVER makes the block
							// below skip the stage-clear path and end the run.
							player.state = 1;
							nextStage = true;
							refreshDisplay();
							Thread.sleep(500L);
							screenState = STATE_GAME_OVER;
						}
						if (nextStage) {
							// advance stage and prepare next wave
							if (screenState != STATE_GAME_OVER) {
								bossFighting = false;
								screenState = STATE_STAGE_CLEAR;
								Thread.sleep(2000L);
								// Stage clear
								soundPlayer.play(SOUND_WIN);
								refreshDisplay();
								Thread.sleep(3500L);
								// The scenery is restored before stageIndex increases, while
								// bosses still holds the defeated ships that loadBackground
								// releases.
								loadBackground();
								stageIndex++;
							}
							// The next stage gets a fresh reset and a 2-second intro screen, then
							// the while loop carries on in the running state.
							if (stageIndex < stagesTotal && screenState != STATE_GAME_OVER) {
								// Continue
								resetStage();
								screenState = STATE_START;
								refreshDisplay();
								Thread.sleep(2000L);
								nextStage = false;
								screenState = STATE_RUNNING;
							} else {
								Thread.sleep(2000L);
								nextStage = true;
								screenState = STATE_GAME_OVER;
							}
						} else
							Thread.sleep(frameInterval);
					}
				}
			}

			case STATE_GAME_OVER: {
				// Reached by falling through from the running loop; finishing all 18 stages counts
				// as all clear rather than game over.
				if (stageIndex >= stagesTotal)
					screenState = STATE_ALL_CLEAR;
			}

			case STATE_ALL_CLEAR:
			case STATE_EXIT: {
				break;
			}

			// Any other state, such as the initial 0, does nothing.
			default: {
				return;
			}
			}

			// Refresh display
			refreshDisplay();

			// Play the finish sound
			if (screenState == STATE_ALL_CLEAR) {

				soundPlayer.play(SOUND_ALL_WIN);
				Thread.sleep(15000L);

			} else if (screenState == STATE_GAME_OVER) {

				soundPlayer.play(SOUND_OVER);
				Thread.sleep(10000L);
			}

			// Back to the menu screen
			refreshMenuItems();
			openMenu();
		}

		catch (Exception e) {
		}
	}

	// reset stage
	private void resetStage() {
		bossDying = false;
		stageReady = false;
		player.state = 0;
		// If a boss fight was under way, its assets are swapped back for the scenery before
		// bossActive is cleared.
		if (bossActive) {
			loadBackground();
		}
		bossActive = false;
		bosses = null;
		// Only stage 0 resets score and lives here; games starting on normal or hard rely on
		// onSelect having reset them.
		if (stageIndex == 0) {
			this.comboScore = 0L;
			this.score = 0L;
			this.lives = MAX_LIVES;
		}
		// Fifteen fresh slots are created, each holding an inactive placeholder group until
		// spawnEnemy replaces it.
		enemies = new EnemyGroup[15];
		this.bossTick = stageBossTicks[stageIndex % stageBossTicks.length];
		introFrame = 0;
		waveIndex = 0;
		bossFighting = false;
		bombCount = MAX_BOMBS;

		for (int i = 0; i < shots.length; i++) {
			shots[i] = new Shot();
		}
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = new EnemyGroup(player, PATTERN_1, CODE_22, ufoImage, ufoDeadImage, this.stageIndex);
		}
		player.setX((176 - player.getWidth()) / 2);
		// The ship starts horizontally centred and raised by its fire sprite's height above the
		// bottom edge.
		player.setY(208 - player.getHeight() - player.fireImage.getHeight());
		player.setShooting(false);

		for (int i = 0; i < shots.length; i++) {
			// Initialize shot position
			shots[i].setActive(false);
		}
		activeShotCount = 0;
		for (int i = 0; i < enemies.length; i++) {
			// Initialize enemy position
			enemies[i].setActive(false);
			// Clears the first enemies[0].count bullets of every group.
			for (int j = 0; j < enemies[0].count; j++) {
				enemies[i].bullets[j].setActive(false);
			}
		}
		// Ticks are counted from here, so the wave start ticks and the boss tick are measured from
		// the moment the stage begins.
		getTimer().start();
		waveSpawned = 0;
		// The first spawn waits for the first row's start tick, which is 8 in every table.
		nextSpawnTick = waveTable[stageIndex % waveTable.length][0][2];
	}

	private void moveLeft() {
		// Move the player to the left
		int left;
		left = player.getX() - moveStep;
		// Clamps at the left edge; at x = 3 a step gives -3, which becomes 0.
		if (left < 0)
			left = 0;
		player.setX(left);
	}

	private void moveRight() {
		// Move the player to the right
		int right;
		right = player.getX() + moveStep;
		// Clamps so the ship's right edge stays on screen; a 16-pixel-wide ship stops at x = 160.
		if (right > 176 - player.getWidth())
			right = 176 - player.getWidth();
		player.setX(right);
	}

	private void moveUp() {
		// Move the player to the up side
		int up;
		up = player.getY() - moveStep;
		// Clamps at the top edge.
		if (up < 0)
			up = 0;
		player.setY(up);
	}

	private void moveDown() {
		// Move the player to the down side
		int down;
		down = player.getY() + moveStep;
		// Clamps so the ship's bottom edge stays at 208 or above.
		if (down > 208 - player.getHeight())
			down = 208 - player.getHeight();
		player.setY(down);
	}

	private void fireShot() {

		// No shot is fired once activeShotCount reaches the 24-slot pool size.
		if (activeShotCount < shots.length) {

			if (fireMode == FIRE_SINGLE) {
				for (int i = 0; i < shots.length; i++) {

					// Check the shot activity
					if (shots[i].isActive() == false) {
						// The single shot is centred on the ship, then moved 2 pixels right.
						shots[i].setX((player.getWidth() - shots[i].getWidth()) / 2 + player.getX() + 2);
						shots[i].setY(player.getY() - shots[i].getHeight());
						shots[i].setActive(true);
						activeShotCount++;
						break;
					}
				}
			} else if (fireMode == FIRE_DOUBLE) {
				// The double shot fills up to two free slots, one at the ship's left edge and one
				// at its left edge plus its width.
				int total = 0;
				for (int i = 0; i < shots.length; i++) {
					// Check the shot activity
					if (shots[i].isActive() == false) {
						if (total < 2) {
							shots[i].setX(player.getX() + total * player.getWidth());
							shots[i].setY(player.getY() - shots[i].getHeight());
							shots[i].setActive(true);
							total++;
						} else
							break;
					}
				}
			}
		}
	}

	// spawn enemy using pattern and code
	private void spawnEnemy(byte pattern, byte code) {
		// Takes the first inactive slot whose bullets are all gone; if none qualifies, no enemy
		// appears, but update still counts the spawn.
		boolean create = false;

		for (int i = 0; i < enemies.length; i++) {

			int live = 0;
			for (int j = 0; j < enemies[i].bullets.length; j++) {

				if (enemies[i].bullets[j].isActive() == true)
					live++;
			}
			// Create the enemy ufo
			if (enemies[i].isActive() == false && !create && live == 0) {
				enemies[i] = new EnemyGroup(player, pattern, code, ufoImage, ufoDeadImage, this.stageIndex);
				enemies[i].setActive(true);
				create = true;

			}
		}
	}

	// Return the current score
	private int getScore() {
		// The long score is cut to an int.
		return (int) score;
	}

	private void decayShots() {
		for (int i = 0; i < shots.length; i++) {
			// Check the shot activity
			if (shots[i].isActive() == false)
				continue;
			// Each active shot moves up 4 pixels per frame.
			shots[i].scrollUp(4);
		}
	}

	public void dropBomb() {
		// Only one bomb can be live at a time, and the stock drops only when one is actually
		// launched.
		if (bombCount > 0) {
			if (bombWeapon.isActive() != true) {
				bombWeapon.setActive(true);
				bombWeapon.reset();
				// The bomb starts centred on the ship, just above its top edge.
				bombWeapon.setX(player.getX() + (player.getWidth() - bombWeapon.getWidth()) / 2);
				bombWeapon.setY(player.getY() - bombWeapon.getHeight());
				soundPlayer.play(SOUND_BOMB);
				bombCount--;
			}
		}
	}

	// Draw the tree
	public void drawTrees(Graphics g, int cloudFrame) {
		// With three tree images, phases 0 and 1 draw the outer tree at x = 5 + 10 * 2 = 25 and y
		// = 208 - h - 5 - 30, mirrored on the right edge, and then the layered rows.
		int xy = 10;
		int xy2 = 15;
		if (cloudFrame >= 0 && cloudFrame < 2) {
			g.drawImage(treeImages[0], xy / 2 + xy * (this.treeImages.length - 1), 208 - treeImages[0].getHeight() - xy / 2 - xy2
					* (this.treeImages.length - 1), Graphics.TOP | Graphics.LEFT);
			g.drawImage(treeImages[0], 176 - treeImages[0].getWidth() - xy / 2 - xy * (this.treeImages.length - 1), 208 - treeImages[0].getHeight() - xy / 2 - xy2
					* (this.treeImages.length - 1), Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < this.treeImages.length; i++) {
				g.drawImage(treeImages[i], xy / 2 + xy * (this.treeImages.length - 1 - i) - xy / 2, 208 - treeImages[i].getHeight()
						- xy / 2 - xy2 * (this.treeImages.length - 1 - i) + xy2 / 2, Graphics.TOP | Graphics.LEFT);
				g.drawImage(treeImages[i], 176 - treeImages[i].getWidth() - xy / 2 - xy * (this.treeImages.length - 1 - i) + xy / 2, 208
						- treeImages[i].getHeight() - xy / 2 - xy2 * (this.treeImages.length - 1 - i) + xy2 / 2, Graphics.TOP
						| Graphics.LEFT);
			}
		} else {
			g.drawImage(treeImages[0], xy / 2 + xy * (this.treeImages.length - 1) - 1, 208 - treeImages[0].getHeight() - xy / 2 - xy2
					* (this.treeImages.length - 1) + 1, Graphics.TOP | Graphics.LEFT);
			g.drawImage(treeImages[0], 176 - treeImages[0].getWidth() - xy / 2 - xy * (this.treeImages.length - 1) + 1, 208 - treeImages[0].getHeight() - xy / 2 - xy2
					* (this.treeImages.length - 1) + 1, Graphics.TOP | Graphics.LEFT);
			for (int i = 1; i < this.treeImages.length; i++) {
				g.drawImage(treeImages[i], xy / 2 + xy * (this.treeImages.length - 1 - i), 208 - treeImages[i].getHeight() - xy / 2
						- xy2 * (this.treeImages.length - 1 - i), Graphics.TOP | Graphics.LEFT);
				g.drawImage(treeImages[i], 176 - treeImages[i].getWidth() - xy / 2 - xy * (this.treeImages.length - 1 - i), 208
						- treeImages[i].getHeight() - xy / 2 - xy2 * (this.treeImages.length - 1 - i), Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	// Draw the background
	public void drawBackground(Graphics g, int cloudFrame) {
		// Four copies are stacked with their tops at 1.5, 1 and 0.5 image heights above the bottom
		// (two copies at one of those heights), and the phase decides which copy is nudged 5
		// pixels.
		int xy = 5;
		if (cloudFrame == 0) {
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() * 3 / 2 - xy, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() * 3 / 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() / 2, Graphics.TOP
					| Graphics.LEFT);
		} else if (cloudFrame == 1) {
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() * 3 / 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() - xy, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() / 2, Graphics.TOP
					| Graphics.LEFT);
		} else if (cloudFrame == 2) {
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() * 3 / 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() / 2 - xy,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() / 2, Graphics.TOP
					| Graphics.LEFT);
		} else {
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() * 3 / 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() / 2, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(this.backgroundImage, 0, 208 - backgroundImage.getHeight() / 2 + xy,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Releases the normal-stage enemies and scenery and requests garbage collection before
	 * allocating the bosses.
	 */
	public void loadStageAssets() {
		// free enemies and images (memory trimming for boss)
		for (int i = 0; i < enemies.length; i++)
			enemies[i] = null;
		for (int i = 0; i < treeImages.length; i++)
			treeImages[i] = null;
		for (int i = 0; i < cloudImages.length; i++)
			cloudImages[i] = null;
		backgroundImage = null;
		skyImage = null;
		ufoImage = null;

		System.gc();
		int bossCode = 0;
		// The boss count is 1 or 2 and the boss code comes from stageIndex % 6.
		switch (this.stageIndex % 6) {
		case 0: {
			bosses = new EnemyShip[1];
			bossCode = 0;
			break;
		}
		case 1: {
			bosses = new EnemyShip[1];
			bossCode = 1;
			break;
		}
		case 2: {
			bosses = new EnemyShip[2];
			bossCode = 0;
			break;
		}
		case 3: {
			bosses = new EnemyShip[2];
			bossCode = 1;
			break;
		}
		case 4: {
			bosses = new EnemyShip[2];
			// Starts at -1 because the loop increments it for this case, giving the two bosses
			// codes 0 and 1.
			bossCode = -1;
			break;
		}
		case 5: {
			foregroundImage = GameUtil.loadImage("");
			bosses = new EnemyShip[1];
			bossCode = 2;
			break;
		}
		}

		for (int i = 0; i < bosses.length; i++) {
			if (this.stageIndex % 6 == 4)
				bossCode++;
			// The second argument is 20 + stageIndex / 6 * 5, which gives 20, 25 or 30 for the
			// three blocks.
			bosses[i] = new EnemyShip(bossCode, 20 + this.stageIndex / 6 * 5);
			// For two bosses 40 pixels wide, x = (176 - 80) / 2 = 48 for the first boss and 48 +
			// 60 = 108 for the second.
			bosses[i].setX((176 - bosses.length * bosses[i].getWidth()) / 2 + i * bosses[i].getWidth() * 3 / 2);
			// Bosses start just above the top edge, each further one 10 pixels higher.
			bosses[i].setY(-bosses[i].getHeight() - i * 10);
			// Turrets and their pellets start at the boss's origin, and their own positions update
			// from there.
			for (int j = 0; j < bosses[i].turrets.length; j++) {
				bosses[i].turrets[j].setX(bosses[i].getX());
				bosses[i].turrets[j].setY(bosses[i].getY());
				for (int k = 0; k < bosses[i].turrets[j].bullets.length; k++) {
					bosses[i].turrets[j].bullets[k].setX(bosses[i].turrets[j].getX());
					bosses[i].turrets[j].bullets[k].setY(bosses[i].turrets[j].getY());
				}
			}
		}
		smokeImage = GameUtil.loadImage("/png/somke.png");
	}

	public void loadBackground() {

		foregroundImage = null;
		for (int i = 0; i < bosses.length; i++)
			bosses[i] = null;
		System.gc();
		// Evaluates to 20 / 2 = 10 slots; resetStage replaces this array with 15 slots before the
		// next stage runs.
		enemies = new EnemyGroup[5 * levelCount / (levelCount * 5 / 10)];
		for (int i = 0; i < treeImages.length; i++) {
			this.treeImages[i] = GameUtil.loadImage("/png/mytree" + i + ".png");
		}
		backgroundImage = GameUtil.loadImage("/png" + "/bg1" + ".png");

		for (int i = 0; i < cloudImages.length; i++) {
			cloudImages[i] = GameUtil.loadImage("/png" + "/cloud" + i + ".png");
		}
		ufoImage = GameUtil.loadImage("/png" + "/ufo.png");
		skyImage = GameUtil.loadImage("/png" + "/bg" + ".png");
		foregroundImage = GameUtil.loadImage("/png/bg3.png");
		// Cleared last so the normal scenery only shows once all of it has been loaded.
		this.bossActive = false;
	}
}
