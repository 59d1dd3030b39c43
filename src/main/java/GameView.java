/*
 * Runs a side-scrolling jet-pack platform game on a canvas. A worker thread started by the
 * constructor loads the sprite sheets and saved progress, then loops: a blocking menu, optional
 * story screens, then level after level until the game ends. Every frame is drawn into an
 * off-screen image through one Graphics object and copied to the screen by paint. Key callbacks on
 * the event thread only set flags, which the game thread polls each frame. High scores, settings
 * and the current level, lives and score share one 75-byte buffer that is written to and read from
 * a record store.
 */
import com.siemens.mp.game.Sound;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Serves both as the display and as the Runnable of the game thread. The public static flags and
 * counters below are plain shared fields with no locking, read and written from the game thread.
 */
public class GameView extends Canvas implements Runnable {
    public boolean exiting = false;
    /**
     * Set to 0 when a menu round starts and to 3 once the game-over screen has been dismissed.
     */
    public byte gameState;
    private final byte reservedA = 0;
    private final byte reservedB = 0;
    /**
     * Graphics of frameImage, used for all drawing. Every draw sets its own clip first, because
     * the clip left by the previous draw would otherwise cut off the next image.
     */
    private Graphics backGraphics;
    /**
     * The 132x176 back buffer that paint copies to the screen.
     */
    private Image frameImage;
    private Image backdropImage;  /* tiled level background */
    private Image titleImage;
    private Image fireImage;
    private Image lunarImage;
    private Image itemsImage;
    private Image jarheadImage;
    private Image plantImage;
    private Image barImage;
    private Image gearImage;
    private Image fontImage;
    private Image headsImage;
    private Image boxImage;
    Random random;
    final byte pulseRate = 5;
    final byte tileSize = 8;
    private byte jumpHeight = 9;
    private byte fontSpacing = 5;  /* pixel spacing between font glyphs */
    private final byte spriteSize = 16;
    private final byte animFrames = 6;
    private final byte maxHealth = 4;
    private final byte shotCooldown = 6;
    private final byte gearGoal = 15;
    private final byte frameDelay = 4;
    private final byte startOffset = 0;
    private final int groundLevel = 140;
    private final byte stepSize = 8;
    private final byte landingSpeed = 10;
    private final byte scrollMargin = 48;
    private int maxScrollX;            /* max horizontal scroll offset for right tile edge */
    private int maxScrollY;            /* max vertical scroll offset for bottom tile edge */
    private int maxPlayerX;            /* right-edge player X limit used by clamp */
    private final int worldLimit = 290;
    /**
     * Volatile because stopGame clears it from another thread. runGameLoop and the wait in
     * showMenu poll it for null so the game thread can finish.
     */
    private volatile Thread gameThread;
    /**
     * Becomes true after loadImages runs, even when an image failed to load. stopGame saves
     * progress only once this is set.
     */
    private boolean resourcesLoaded = false;
    /**
     * Ends the do-while over levels in runGameLoop. It is set on game over, after the last level,
     * and by stopGame.
     */
    private boolean gameFinished = false;
    /**
     * Values: 1 while the jet fires, 2 on the ground, 3 for the landing pose after a long fall, 4
     * while falling. applyPhysics sets it; drawPlayer and readInput read it.
     */
    private byte playerState;
    /**
     * Values 0..17 pick a Level subclass in startLevel. It is advanced when a level is completed,
     * and reaching 18 ends the game.
     */
    private byte levelIndex = 0;
    private byte moveDirection = 0;   /* current horizontal input: 0=none, 2=left, 5=right */
    private byte jetFiring;           /* 1 while the jet is firing */
    private byte idleTicks = 0;
    private byte levelExit = 0;      /* loop control: 1 = exit level */
    private byte backdropIndex = 0;  /* current background variant loaded: 1=BG1, 2=BG2, 3=BG3 */
    private byte jumpTicks = 0;
    private int frameCounter;         /* frame counter (0..255) used for animation */
    private int animCounter;          /* jarhead animation counter */
    private int verticalSpeed = 10;   /* vertical velocity; positive=up, negative=down */
    private int playerX;              /* player world X position in pixels */
    private int playerY;              /* player world Y position in pixels */
    private int cameraX;              /* camera horizontal scroll offset in pixels */
    private int cameraY;              /* camera vertical scroll offset in pixels */
    /**
     * 0 when a level is entered for the first time and 1 when it is restarted after a lost life.
     * It decides whether a new Level object and its collectibles are built, whether story dialogs
     * play, and whether the grace period starts.
     */
    private byte phase;
    private volatile byte inputCode;   /* menu choice: 1=new game, 2=continue */
    private int fallCounter = 0;     /* ticks spent falling; a long fall ends in the landing pose */
    private int bounceCounter = 0;    /* remaining ticks of the landing pose */
    private int horizontalSpeed = 0;  /* current horizontal velocity: negative=left, positive=right */
    public static byte hudDirty = 1;  /* 1 = redraw the jet gauge */
    public static byte gearsDirty = 1;  /* 1 = redraw score and gear count */
    public static byte livesDirty = 1; /* 1 = redraw the life icons */
    private Level level;
    public static int pauseTicks = 0;  /* grace ticks after a restart; movers stay still */
    public static byte lives = 5;       /* remaining player lives */
    public static int gaugeValue = 0;      /* jet fuel gauge (0..154) */
    /**
     * True means the next round starts a new game. It is set when no saved record exists, on menu
     * choice 1, and after game over or completion. While it is true the menu hides the continue
     * entry.
     */
    boolean startRequested;
    boolean leftHeld = false;
    boolean rightHeld = false;
    boolean upHeld = false;
    boolean downHeld = false;
    /**
     * Volatile because every story, dialog and result screen spins on it from the game thread,
     * while keyPressed sets it on the event thread.
     */
    volatile boolean fireHeld = false;
    private int speedScale = 100;
    private CaptainLunar owner;
    public static boolean soundEnabled = true;  /* global sound enable flag */

    private final byte modeTitle = 1;
    private final byte modeNone = 0;
    private final byte modeRun = 1;
    private final byte modeJump = 2;
    private final byte modeFall = 3;
    private final byte modeHurt = 4;
    private final int screenWidth = 132;  /* visible screen width in pixels */
    private final int screenHeight = 176; /* visible screen height in pixels */
    private final byte cellSize = 8;
    private final byte cellHeight = 8;
    private byte viewTilesX; /* visible tile columns across the screen */
    private byte viewTilesY; /* visible tile rows down the screen */
    private byte pendingCount = 0;
    private byte levelWidth;   /* level width in tiles */
    private byte levelHeight;  /* level height in tiles */
    private final byte startupFlag = 1;
    public String[] slotNames; /* high-score slot names */
    public String playerName; /* name the player entered on high-score screen */
    public byte difficulty;
    public static byte speedLevel = 1; /* persisted setting */
    public byte stageMode; /* persisted setting */
    public byte spriteSet; /* persisted setting */
    public int[] slotScores; /* high-score slot scores */
    /**
     * Kept as a full int, and all four bytes are stored in the save buffer, so scores above 255
     * survive a save and load.
     */
    public static int score = 0;
    private byte[] saveBuffer;          /* persistent save record buffer (75 bytes) */
    private boolean loaded = false;           /* true once loadProgress has been called */
    private RecordStore recordStore = null;   /* open MIDP RecordStore handle */

    /**
     * Fills in default settings and empty score tables and creates the back buffer. It starts the
     * game thread last, after every field it uses is set. loadProgress on that thread later
     * replaces these defaults with saved values.
     */
    public GameView(CaptainLunar owner) {
        this.random = new Random(System.currentTimeMillis());
        this.slotNames = new String[5];
        this.playerName = "ss";
        this.difficulty = 1;
        this.stageMode = 1;
        this.spriteSet = 1;
        this.slotScores = new int[5];
        this.owner = owner;
        this.frameImage = Image.createImage(screenWidth, screenHeight);  /* back buffer */
        this.backGraphics = this.frameImage.getGraphics();
        // Starts with a full-screen clip; later draw calls replace it.
        this.backGraphics.setClip(0, 0, screenWidth, screenHeight);
        this.saveBuffer = new byte[75];  /* 5 slots x 13 bytes, 4 settings bytes, 6 progress bytes */
        this.setDifficulty(this.difficulty);
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * Called from outside the game thread. It saves only after images were loaded. It then clears
     * gameThread and sets the exit flags, so the current level loop, the level sequence and the
     * menu wait all stop, and the run method returns.
     */
    public void stopGame() {
        if (this.resourcesLoaded) {
            this.saveProgress();
        }

        // Clearing the reference does not interrupt the thread. It only ends the loops that check
        // it, in showMenu and runGameLoop.
        this.gameThread = null;
        this.gameFinished = true;
        this.levelExit = 1;
    }

    /**
     * Drops every held-key flag, so a key still held from the previous screen does not pass the
     * next wait for fire or move the player.
     */
    public void clearKeys() {
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        this.fireHeld = false;
    }

    /**
     * Thread body. Images must load before progress and the loop, because every screen draws with
     * them. The loop returns only after stopGame.
     */
    public void run() {
        this.loadImages();
        this.loadProgress();
        this.runGameLoop();
    }

    /**
     * Only copies the finished back buffer; all real drawing happens on the game thread.
     */
    public void paint(Graphics graphics) {
        graphics.drawImage(this.frameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Stores the value as a byte and mirrors it into speedScale. Values outside -128..127 wrap
     * when cast.
     */
    public void setDifficulty(int value) {
        this.difficulty = (byte) value;
        this.speedScale = this.difficulty;
    }

    /**
     * Loads the fixed sprite sheets once. An exception stops the remaining loads, leaving those
     * image fields null. The backdrop is not loaded here; runGameLoop picks it per level.
     */
    private void loadImages() {
        if (!this.resourcesLoaded) {
            try {
                this.backdropIndex = 0;  /* no background loaded yet */
                this.titleImage = Image.createImage("/pics/title.png");
                this.fireImage = Image.createImage("/pics/fire.png");
                this.lunarImage = Image.createImage("/pics/lunar.png");
                this.gearImage = Image.createImage("/pics/gear.png");
                this.itemsImage = Image.createImage("/pics/items.png");
                this.jarheadImage = Image.createImage("/pics/jarhead.png");
                this.plantImage = Image.createImage("/pics/plant.png");
                this.fontImage = Image.createImage("/pics/smallfont.png");
                this.headsImage = Image.createImage("/pics/heads.png");
                this.boxImage = Image.createImage("/pics/box.png");
                this.barImage = Image.createImage("/pics/bar.png");
                // Pushes the still-blank back buffer to the screen and waits until paint has run.
                this.repaint();
                this.serviceRepaints();
            } catch (IOException e) {
                System.out.println("Failed open resource files.");
            } catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        this.resourcesLoaded = true;
    }

    /**
     * Each outer pass resets per-round state and blocks in the menu. For a new game it resets
     * lives, score and level, copies them into the buffer and shows the story. Otherwise it
     * restores level, lives and score from the buffer. It then plays levels until gameFinished is
     * set.
     */
    private void runGameLoop() {
        while (true) {
            this.clearFrame();
            this.showMenu();
            // stopGame clears gameThread while the menu waits; returning here ends the game
            // thread.
            if (this.gameThread == null) {
                return;
            }

            if (this.startRequested) {
                this.lives = 5;
                this.score = 0;
                this.levelIndex = 0;
                // Only the in-memory buffer changes here, so a later continue restarts from level
                // 0 with 5 lives. The record store is updated by saveProgress.
                this.storeState();
                this.startRequested = false;
                // BG1 is reloaded only when a different backdrop is current; backdropIndex 0 right
                // after startup also triggers the load.
                if (this.backdropIndex != 1) {
                    this.backdropImage = null;
                    try {
                        this.backdropImage = Image.createImage("/pics/BG1.png");
                    } catch (IOException e) {
                        System.out.println("Failed open BG1 resource file.");
                    } catch (Exception e) {
                        System.out.println(e);
                        e.printStackTrace();
                    }
                    // Recorded even when loading threw, so the next check treats BG1 as current
                    // and does not retry.
                    this.backdropIndex = 1;
                }
                this.showIntroStory();
            } else {
                this.restoreState();
            }

            // Chooses the backdrop for the level about to start: levels 0-5 use BG1, 6-11 BG2, and
            // 12 or more BG3. For example, levelIndex 7 fails the first two tests and matches the
            // third. An image is loaded only when the variant changes, and the old one is released
            // first.
            do {
                if (this.levelIndex < 6 && this.backdropIndex != 1) {
                    this.backdropImage = null;
                    try {
                        this.backdropImage = Image.createImage("/pics/BG1.png");
                    } catch (IOException e) {
                        System.out.println("Failed open BG1 resource file.");
                    } catch (Exception e) {
                        System.out.println(e);
                        e.printStackTrace();
                    }
                    this.backdropIndex = 1;
                } else if (this.levelIndex > 11 && this.backdropIndex != 3) {
                    this.backdropImage = null;
                    try {
                        this.backdropImage = Image.createImage("/pics/BG3.png");
                    } catch (IOException e) {
                        System.out.println("Failed open BG3 resource file.");
                    } catch (Exception e) {
                        System.out.println(e);
                        e.printStackTrace();
                    }
                    this.backdropIndex = 3;
                } else if (this.levelIndex > 5 && this.levelIndex < 12 && this.backdropIndex != 2) {
                    this.backdropImage = null;
                    try {
                        this.backdropImage = Image.createImage("/pics/BG2.png");
                    } catch (IOException e) {
                        System.out.println("Failed open BG2 resource file.");
                    } catch (Exception e) {
                        System.out.println(e);
                        e.printStackTrace();
                    }
                    this.backdropIndex = 2;
                }

                // Returns when the level ends by a death, completion or stopGame. The loop repeats
                // for restarts and following levels until gameFinished is set.
                this.startLevel();
            } while (!this.gameFinished);
        }
    }

    /**
     * Clears the screen white and also resets per-round state. phase goes to 0 so the first level
     * is built fresh, the gauge is full at 154, the grace period is cleared, and the viewport is
     * 17 by 15 tiles, i.e. 136 by 120 pixels.
     */
    private void clearFrame() {
        this.backGraphics.setColor(16777215);
        this.backGraphics.fillRect(0, 0, screenWidth, screenHeight);
        this.gameFinished = false;
        this.phase = 0;
        this.gameState = 0;
        this.inputCode = 0;
        this.pauseTicks = 0;
        this.gaugeValue = 154;
        this.viewTilesX = 17;
        this.viewTilesY = 15;
        this.pendingCount = 0;
    }

    /**
     * A new Level object and its collectibles are built only when phase is 0. A restart after a
     * death therefore keeps the existing level and its item state, while enemies are rebuilt every
     * time. The method then places the player and camera, derives scroll limits, plays story
     * dialogs on first entry to levels 0, 6 and 12, and runs updateGame until levelExit is set.
     */
    private void startLevel() {
        if (this.phase == 0) {
            // Index 0..17 maps to Level1..Level18; any other value keeps the previous level
            // object.
            switch (this.levelIndex) {
                case 0:
                    this.level = new Level1();
                    break;
                case 1:
                    this.level = new Level2();
                    break;
                case 2:
                    this.level = new Level3();
                    break;
                case 3:
                    this.level = new Level4();
                    break;
                case 4:
                    this.level = new Level5();
                    break;
                case 5:
                    this.level = new Level6();
                    break;
                case 6:
                    this.level = new Level7();
                    break;
                case 7:
                    this.level = new Level8();
                    break;
                case 8:
                    this.level = new Level9();
                    break;
                case 9:
                    this.level = new Level10();
                    break;
                case 10:
                    this.level = new Level11();
                    break;
                case 11:
                    this.level = new Level12();
                    break;
                case 12:
                    this.level = new Level13();
                    break;
                case 13:
                    this.level = new Level14();
                    break;
                case 14:
                    this.level = new Level15();
                    break;
                case 15:
                    this.level = new Level16();
                    break;
                case 16:
                    this.level = new Level17();
                    break;
                case 17:
                    this.level = new Level18();
                    break;
                default:
                    break;
            }
        }

        this.playerState = 1;
        this.jetFiring = 1;
        this.playerX = this.level.startX;
        this.playerY = this.level.startY;
        this.levelWidth = this.level.mapWidth;
        this.levelHeight = this.level.mapHeight;
        // Camera X can scroll until the view's right edge reaches the map's. For example, a
        // 40-tile-wide map with 17 visible columns gives (40-17)*8 = 184.
        this.maxScrollX = (this.levelWidth - this.viewTilesX) * 8;
        // Same rule for Y, one pixel less. For example, 30 rows with 15 visible give (30-15)*8-1 =
        // 119.
        this.maxScrollY = (this.levelHeight - this.viewTilesY) * 8 - 1;
        // From level 13 the camera starts at the top-left corner. Earlier levels put the player 48
        // pixels in from the top-left of the view, the margin applyPhysics keeps while following.
        // drawTiles later clamps negative values to 0.
        if (this.levelIndex > 12) {
            this.cameraX = 0;
            this.cameraY = 0;
        } else {
            this.cameraX = this.playerX - 48;
            this.cameraY = this.playerY - 48;
        }

        // Rightmost player X is the last tile's left edge minus the 24-pixel sprite width. For
        // example, width 40 gives 39*8-24 = 288.
        this.maxPlayerX = (this.levelWidth - 1) * 8 - 24;
        if (this.phase == 0) {
            this.level.buildCollectibles();
        }

        this.level.buildEnemies();
        // One physics step before the first frame updates playerState and the camera from the new
        // start position.
        this.applyPhysics();
        this.levelExit = 0;
        // A restart gives 25 ticks of grace. During it movers freeze, enemy contact is ignored and
        // enemies blink.
        if (this.phase == 1) {
            this.pauseTicks = 25;
        } else {
            this.pauseTicks = 0;
        }

        // All HUD parts are marked dirty because the whole screen is filled next, and drawHud must
        // repaint each of them.
        this.hudDirty = 1;
        this.gearsDirty = 1;
        this.livesDirty = 1;
        this.gaugeValue = 154;
        this.backGraphics.setColor(64);
        this.backGraphics.setClip(0, 0, screenWidth, screenHeight);
        this.backGraphics.fillRect(0, 0, screenWidth, screenHeight);
        // Story dialogs appear only on first entry to levels 0, 6 and 12, not on restarts.
        if (this.levelIndex == 0 && this.phase == 0) {
            this.showOpeningDialog();
        } else if (this.levelIndex == 6 && this.phase == 0) {
            this.showMidDialog();
        } else if (this.levelIndex == 12 && this.phase == 0) {
            this.showEndDialog();
        }

        // Each pass is one frame. The loop ends when a death, a completed level or stopGame sets
        // levelExit.
        while (this.levelExit == 0) {
            this.updateGame(this.levelIndex);
        }

        if (this.levelIndex == 18) {
            return;
        }
    }

    /**
     * One frame: read input, run three physics sub-steps, and step movers twice unless in grace.
     * It then checks for deaths, pickups and completion, and finally draws everything back to
     * front with the HUD on top.
     */
    private void updateGame(byte stage) {
        /* Count down the grace period after a restart */
        if (this.pauseTicks > 0) {
            --this.pauseTicks;
        }

        this.readInput();  /* poll keys, set player direction and jet state */

        // Each sub-step tests tiles before moving, so the player advances at most 2 pixels
        // vertically and 1 horizontally between tests.
        this.applyPhysics();
        this.applyPhysics();
        this.applyPhysics();

        // Movers get two steps per frame and stay still while pauseTicks is above 0.
        if (this.pauseTicks == 0) {
            this.level.updateMovers();
            this.level.updateMovers();
        }

        /* Player was hit: lose a life and restart the level */
        this.level.checkTriggers(this.playerX + 12, this.playerY + 12);
        // Level methods receive the centre of the 24x24 player sprite, hence +12. A hit counts
        // only outside grace, and only once per frame because levelExit is checked. When the last
        // life is lost, game over runs at once and the two flags send runGameLoop back to a fresh
        // game.
        if (this.level.touchesEnemy(this.playerX + 12, this.playerY + 12) == 1 && this.pauseTicks == 0 && this.levelExit == 0) {
            this.levelExit = 1;
            --this.lives;
            this.livesDirty = 1;
            this.phase = 1;
            playSound(2);
            this.flashPlayer();
            if (this.lives == 0) {
                this.showGameOver();
                this.gameFinished = true;
                this.startRequested = true;
            }
        }

        // From level 12 on, sinking below y 268 without the jet firing also costs a life, handled
        // exactly like an enemy hit.
        if (this.levelIndex > 11 && this.playerY > 268 && this.jetFiring == 0 && this.levelExit == 0) {
            this.levelExit = 1;
            --this.lives;
            this.livesDirty = 1;
            this.phase = 1;
            playSound(2);
            this.flashPlayer();
            if (this.lives == 0) {
                this.showGameOver();
                this.gameFinished = true;
                this.startRequested = true;
            }
        }

        this.level.collectItems(this.playerX + 12, this.playerY + 12);
        // The level is complete when gearCount plus bonusCount reaches 16, the number of item
        // slots drawGears scans. The next level index is set before the screens that report it.
        if (this.level.gearCount + this.level.bonusCount == 16) {
            ++this.levelIndex;
            this.levelExit = 1;
            this.gearsDirty = 1;
            playSound(1);
            this.phase = 0;
            // After the 18th level, credits and high-score entry run first, and the win screen
            // still follows with its game-completed text.
            if (this.levelIndex == 18) {
                this.showCredits();
                this.recordScore();
                this.gameFinished = true;
                this.startRequested = true;
            }

            this.showWinScreen();
        }

        // Drawing order, back to front: tiles, gears, power-ups, enemies, player, then the strip
        // at y 110-128 and the HUD.
        this.drawTiles();
        this.drawGears();
        this.drawItems();
        // During grace, enemies are drawn only on odd frames, so they blink.
        if (this.pauseTicks < 25 && this.pauseTicks > 0) {
            if ((this.frameCounter & 1) == 1) {
                this.drawEnemies();
            }
        } else {
            this.drawEnemies();
        }

        this.drawPlayer(this.playerX - this.cameraX, this.playerY - this.cameraY);
        this.backGraphics.setColor(64);
        this.backGraphics.setClip(0, 110, screenWidth, 18);
        this.backGraphics.fillRect(0, 110, screenWidth, 18);
        // The 63x12 clip at x 34 with the image placed at (-19, 78) shows source pixels x 53-116,
        // y 34-46 of the title image.
        this.backGraphics.setClip(34, 112, 63, 12);
        this.backGraphics.drawImage(this.titleImage, -19, 78, Graphics.TOP | Graphics.LEFT);
        this.drawHud();
        // The flags are cleared after drawHud, so each HUD part is redrawn only on frames where
        // something marked it again.
        this.hudDirty = 0;
        this.gearsDirty = 0;
        this.livesDirty = 0;
        this.repaint();
        this.serviceRepaints();
        // frameCounter wraps from 255 to 0; animations use only its low bits.
        if (this.frameCounter < 255) {
            ++this.frameCounter;
        } else {
            this.frameCounter = 0;
        }
    }

    /**
     * Shows the finished level's result and waits for fire. levelIndex has already been advanced,
     * so storeState records the next level and continue resumes there. After the final level
     * nothing is stored.
     */
    private void showWinScreen() {
        this.clearKeys();
        int left = 22;

        this.backGraphics.setColor(240);
        this.backGraphics.setClip(0, 0, screenWidth, screenHeight);
        this.backGraphics.fillRect(0, 0, screenWidth, screenHeight);
        this.drawText(" CONGRATULATIONS ", left + 2, 10);
        this.drawText("         SCORE            ", left - 13, 96);
        this.drawNumber(this.score, left + 48, 108);

        // The level number is drawn into the gap in this text, 36 pixels from its start.
        if (this.levelIndex < 18) {
            this.drawText("LEVEL    COMPLETED", left, 30);
            this.drawText(" [5[", 112, 156);
            this.drawNumber(this.levelIndex, left + 36, 30);
        } else {
            this.drawText("  GAME COMPLETED", left, 30);
            this.drawText(" [5[", 112, 156);
        }

        this.backGraphics.setClip(left + 24, 50, 16, 16);
        this.backGraphics.drawImage(this.gearImage, left + 24, 50, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(left + 24, 76, 16, 16);
        this.backGraphics.drawImage(this.gearImage, left + 8, 76, Graphics.TOP | Graphics.LEFT);
        this.drawText("X", left + 46, 54);
        this.drawText("X", left + 46, 80);
        this.drawNumber(this.level.gearCount, left + 60, 54);
        this.drawNumber(this.level.bonusCount, left + 60, 80);
        this.repaint();

        // Spins on the game thread until keyPressed sets fireHeld. The clearKeys at the top makes
        // sure a press held over from play does not skip the screen.
        while (!this.fireHeld) {
        }

        if (this.levelIndex != 18) {
            this.storeState();
        }
    }

    /**
     * Renders the visible tile viewport into the back buffer.
     */
    private void drawTiles() {
        // The camera is clamped here because applyPhysics can set it negative near the left or top
        // map edge.
        if (this.cameraY < 0) {
            this.cameraY = 0;
        }

        if (this.cameraX < 0) {
            this.cameraX = 0;
        }

        // &7 gives the pixel offset within a tile and /8 the tile index. For example, cameraX 91
        // gives tile 11 and offset 3, so column 0 starts at screen x -3.
        int offsetX = this.cameraX & 7;  /* sub-tile horizontal offset */
        int offsetY = this.cameraY & 7;  /* sub-tile vertical offset */

        for (int row = 0; row < this.viewTilesY; ++row) {
            for (int col = 0; col < this.viewTilesX; ++col) {
                // The map is stored row by row, levelWidth cells per row.
                int index = (row + this.cameraY / 8) * this.levelWidth + col + this.cameraX / 8;

                try {
                    int width;
                    /* Runs of up to 4 consecutive source tiles are drawn with a single blit */
                    if (col + 3 < this.viewTilesX && this.level.tiles[index] == this.level.tiles[1 + index] - 1 && this.level.tiles[index] == this.level.tiles[2 + index] - 2 && this.level.tiles[index] == this.level.tiles[3 + index] - 3) {
                        width = 32;
                    } else if (col + 2 < this.viewTilesX && this.level.tiles[index] == this.level.tiles[1 + index] - 1 && this.level.tiles[index] == this.level.tiles[2 + index] - 2) {
                        width = 24;
                    } else if (col + 1 < this.viewTilesX && this.level.tiles[index] == this.level.tiles[1 + index] - 1) {
                        width = 16;
                    } else {
                        width = 8;
                    }

                    // Map values index 8-pixel columns of the backdrop strip. Placing the image at
                    // (col - tile)*8 puts source x tile*8 at screen x col*8; tile 5 at column 2
                    // draws the image at x -24. Consecutive tile numbers are adjacent in the
                    // strip, which is why one wider clip can draw a whole run.
                    this.backGraphics.setClip(col * 8 - offsetX, row * 8 - offsetY, width, 8);
                    this.backGraphics.drawImage(this.backdropImage, (col - this.level.tiles[index]) * 8 - offsetX, row * 8 - offsetY, Graphics.TOP | Graphics.LEFT);

                    /* Skip forward by the extra tiles drawn in this blit */
                    if (width == 16) {
                        // The loop's own increment covers the first tile, so only the extra tiles
                        // are skipped here.
                        ++col;
                    } else if (width == 24) {
                        col += 2;
                    } else if (width == 32) {
                        col += 3;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An index outside the tiles array skips that cell and logs the position
                    // instead of stopping the frame.
                    System.out.println("Array index " + index + "\ny_tile " + row + "\nx_tile " + col + "\nscreen_y " + this.cameraY + "\nscreen_x " + this.cameraX);
                }
            }
        }
    }

    /**
     * Draws one 5x8 glyph per character from a horizontal font strip, advancing fontSpacing pixels
     * each time; spaces advance without drawing. Digits 0-9 map to glyphs 0-9, letters from code
     * 65 onward follow at glyph 10, and a few punctuation codes get fixed slots. Any other
     * character uses its raw code as the glyph index.
     */
    private void drawText(String text, int x, int y) {
        int length = text.length();

        for (int pos = 0; pos < length; ++pos) {
            int glyph = text.charAt(pos);  /* character index into the font image */
            if (glyph != 32) {
                if (glyph > 64 && glyph < 98) {
                    glyph -= 55;
                } else if (glyph > 47 && glyph < 58) {
                    glyph -= 48;
                } else if (glyph == 60) {
                    glyph = 36;
                } else if (glyph == 62) {
                    glyph = 37;
                } else if (glyph == 59) {
                    glyph = 38;
                } else if (glyph == 46) {
                    glyph = 39;
                } else if (glyph == 44) {
                    glyph = 40;
                } else if (glyph == 39) {
                    glyph = 42;
                }

                this.backGraphics.setClip(x + pos * this.fontSpacing, y, 5, 8);
                // The glyph index shifts the strip left under a 5-pixel clip. For example, 'C' is
                // 67, 67-55 = 12, so the image is drawn 60 pixels left of the glyph position.
                this.backGraphics.drawImage(this.fontImage, x + pos * this.fontSpacing - glyph * 5, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /* Draws a number right-aligned, its last digit at x; values of 100000 and more are not drawn */
    private void drawNumber(int value, int x, int y) {
        // Digit slots not needed by the value keep 10 as a marker and are skipped, so no leading
        // zeros are drawn. For example, 347 sets hundreds 3, tens 4 and ones 7, and draws 7 at x,
        // 4 at x-spacing and 3 at x-2*spacing.
        int position = 0;
        int ones = 10;  /* ones digit */
        int tens = 10;  /* tens digit */
        int hundreds = 10;  /* hundreds digit */
        int thousands = 10;  /* thousands digit */
        int tenThousands = 10;  /* ten-thousands digit */
        if (value < 10) {
            ones = value;
        } else if (value < 100) {
            tens = value / 10;
            ones = value - tens * 10;
        } else if (value < 1000) {
            hundreds = value / 100;
            tens = (value - hundreds * 100) / 10;
            ones = value - hundreds * 100 - tens * 10;
        } else if (value < 10000) {
            thousands = value / 1000;
            hundreds = (value - thousands * 1000) / 100;
            tens = (value - thousands * 1000 - hundreds * 100) / 10;
            ones = value - thousands * 1000 - hundreds * 100 - tens * 10;
        } else {
            if (value >= 100000) {
                return;
            }

            tenThousands = value / 10000;
            thousands = (value - tenThousands * 10000) / 1000;
            hundreds = (value - tenThousands * 10000 - thousands * 1000) / 100;
            tens = (value - tenThousands * 10000 - thousands * 1000 - hundreds * 100) / 10;
            ones = value - tenThousands * 10000 - thousands * 1000 - hundreds * 100 - tens * 10;
        }

        // position counts down from 0, so each higher digit lands fontSpacing pixels further left.
        // The ones digit is drawn even for 0.
        this.backGraphics.setClip(x + position * this.fontSpacing, y, 5, 8);
        this.backGraphics.drawImage(this.fontImage, x + position * this.fontSpacing - ones * 5, y, Graphics.TOP | Graphics.LEFT);
        --position;
        if (tens < 10) {
            this.backGraphics.setClip(x + position * this.fontSpacing, y, 5, 8);
            this.backGraphics.drawImage(this.fontImage, x + position * this.fontSpacing - tens * 5, y, Graphics.TOP | Graphics.LEFT);
        }

        --position;
        if (hundreds < 10) {
            this.backGraphics.setClip(x + position * this.fontSpacing, y, 5, 8);
            this.backGraphics.drawImage(this.fontImage, x + position * this.fontSpacing - hundreds * 5, y, Graphics.TOP | Graphics.LEFT);
        }

        --position;
        if (thousands < 10) {
            this.backGraphics.setClip(x + position * this.fontSpacing, y, 5, 8);
            this.backGraphics.drawImage(this.fontImage, x + position * this.fontSpacing - thousands * 5, y, Graphics.TOP | Graphics.LEFT);
        }

        --position;
        if (tenThousands < 10) {
            this.backGraphics.setClip(x + position * this.fontSpacing, y, 5, 8);
            this.backGraphics.drawImage(this.fontImage, x + position * this.fontSpacing - tenThousands * 5, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Runs on the event thread and only sets flags that the game thread polls. Each direction
     * matches either its game action or its number key; keys 1 and 3 act as up-left and up-right.
     * Key 1 also selects menu choice 1, and key 2, which also means up, selects choice 2.
     */
    protected void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        if (action == LEFT || keyCode == KEY_NUM4) {
            this.leftHeld = true;
        }

        if (action == RIGHT || keyCode == KEY_NUM6) {
            this.rightHeld = true;
        }

        if (action == UP || keyCode == KEY_NUM2) {
            this.upHeld = true;
        }

        if (action == DOWN || keyCode == KEY_NUM8) {
            this.downHeld = true;
        }

        if (action == FIRE || keyCode == KEY_NUM5) {
            this.fireHeld = true;
        }

        if (keyCode == KEY_NUM1) {
            this.upHeld = true;
            this.leftHeld = true;
            this.inputCode = 1;
        }

        if (keyCode == KEY_NUM2) {
            this.inputCode = 2;
        }

        if (keyCode == KEY_NUM3) {
            this.upHeld = true;
            this.rightHeld = true;
        }
    }

    /**
     * Mirror of keyPressed. The menu choice is not cleared here; showMenu clears it after reading
     * it.
     */
    protected void keyReleased(int keyCode) {
        int action = this.getGameAction(keyCode);
        if (action == LEFT || keyCode == KEY_NUM4) {
            this.leftHeld = false;
        }

        if (action == RIGHT || keyCode == KEY_NUM6) {
            this.rightHeld = false;
        }

        if (action == UP || keyCode == KEY_NUM2) {
            this.upHeld = false;
        }

        if (action == DOWN || keyCode == KEY_NUM8) {
            this.downHeld = false;
        }

        if (action == FIRE || keyCode == KEY_NUM5) {
            this.fireHeld = false;
        }

        if (keyCode == KEY_NUM1) {
            this.upHeld = false;
            this.leftHeld = false;
        }

        if (keyCode == KEY_NUM3) {
            this.upHeld = false;
            this.rightHeld = false;
        }
    }

    /**
     * Tones 0 and 1 play the same two calls, 750/30 then 700/60; tone 2 plays one call with
     * 500/60. Other values, or sound switched off, play nothing. It is static, so it runs without
     * an instance and is called mid-frame on the game thread.
     */
    public static void playSound(int tone) {
        if (soundEnabled) {
            if (tone == 0) {
                System.out.println("playing tone 0");
                Sound.playTone(750, 30);
                Sound.playTone(700, 60);
            } else if (tone == 1) {
                System.out.println("playing tone 1");
                Sound.playTone(750, 30);
                Sound.playTone(700, 60);
            } else if (tone == 2) {
                System.out.println("playing tone 2");
                Sound.playTone(500, 60);
            }
        }
    }

    /**
     * Finds the first slot whose score this score equals or beats, shifts the lower entries down
     * one place, dropping the fifth, and writes the score in. For example, with 4000, 3500, 3000,
     * 2500, 2000 a score of 3200 lands in slot 2 and 2000 is dropped. A score below all five
     * changes nothing.
     */
    private void recordScore() {
        boolean qualifies = false;
        byte slot;
        for (slot = 0; slot < 5; slot++) {
            if (this.score >= this.slotScores[slot]) {
                qualifies = true;
                break;
            }
        }

        if (qualifies) {
            for (byte i = 4; i > slot; i--) {
                this.slotNames[i] = this.slotNames[i - 1];
                this.slotScores[i] = this.slotScores[i - 1];
            }

            // The name slot still holds the shifted-out name until the entry below replaces it.
            this.slotScores[slot] = this.score;
            CaptainLunar.paused = true;
            // The owner shows name entry with a 1-based rank. The game thread then spins until the
            // owner's static paused flag is cleared, by which time playerName is expected to be
            // set.
            CaptainLunar.showHighScoreEntry(slot + 1);
            this.playerName = "";

            /* wait until the name has been entered */
            do {
            } while (CaptainLunar.paused);

            // Names are cut to 9 characters, the width of a name field in the save buffer.
            if (this.playerName.length() > 9) {
                this.playerName = this.playerName.substring(0, 9);
            }

            this.slotNames[slot] = this.playerName;
            // Saved before the high-score list is shown; the second wait below lasts until that
            // list is dismissed.
            this.saveProgress();
            this.owner.showHighScores();
            CaptainLunar.paused = true;

            do {
            } while (CaptainLunar.paused);

            return;
        }
    }

    /**
     * Writes the score table and four settings into the buffer, then stores all 75 bytes. That
     * includes progress bytes 69-74 as last set by storeState or loadProgress. Each slot takes 13
     * bytes: 9 name bytes padded with spaces, then the score little-endian. For example, slot 3
     * starts at 39 and its score occupies 48-51.
     */
    public void saveProgress() {
        for (int slot = 0; slot < 5; ++slot) {
            int offset = slot * 13;

            for (int i = 0; i < 9; ++i) {
                if (i >= this.slotNames[slot].length()) {
                    this.saveBuffer[i + offset] = 32;
                } else {
                    this.saveBuffer[i + offset] = (byte) this.slotNames[slot].charAt(i);
                }
            }

            // Little-endian: 3500, hex 0DAC, is stored as AC, 0D, 00, 00.
            this.saveBuffer[9 + offset] = (byte) (this.slotScores[slot] & 255);
            this.saveBuffer[10 + offset] = (byte) (this.slotScores[slot] >> 8);
            this.saveBuffer[11 + offset] = (byte) (this.slotScores[slot] >> 16);
            this.saveBuffer[12 + offset] = (byte) (this.slotScores[slot] >> 24);
        }

        this.saveBuffer[65] = this.difficulty;
        this.saveBuffer[66] = this.speedLevel;
        this.saveBuffer[67] = this.stageMode;
        this.saveBuffer[68] = this.spriteSet;
        this.writeRecord("Lunar", this.saveBuffer, 0);
    }

    /**
     * Updates only the in-memory buffer. The values reach the record store at the next
     * saveProgress, for example from stopGame or a new high score.
     */
    private void storeState() {
        this.saveBuffer[69] = this.levelIndex;
        this.saveBuffer[70] = this.lives;
        this.saveBuffer[71] = (byte) (this.score & 255);
        this.saveBuffer[72] = (byte) (this.score >> 8);
        this.saveBuffer[73] = (byte) (this.score >> 16);
        this.saveBuffer[74] = (byte) (this.score >> 24);
    }

    /**
     * Reverse of storeState. Bytes read back sign-extended, so each score byte is masked with 255
     * before shifting. Level and lives are small enough to read back unchanged.
     */
    private void restoreState() {
        this.levelIndex = this.saveBuffer[69];
        this.lives = this.saveBuffer[70];
        this.score = this.saveBuffer[71] & 255 | (this.saveBuffer[72] & 255) << 8 | (this.saveBuffer[73] & 255) << 16 | (this.saveBuffer[74] & 255) << 24;
    }

    /**
     * On the first call it reads the saved record into the buffer. If there is none, it builds a
     * default table with scores from 4000 down in steps of 500, stores the current settings and
     * progress, and marks that a new game is needed. On every call it then decodes names, scores,
     * settings and progress from the buffer.
     */
    private void loadProgress() {
        if (!this.loaded) {
            if (!this.readRecord("Lunar", this.saveBuffer)) {
                /* no saved record yet: fill in a default high-score table */
                String defaultName = "Anonymous";

                for (int slot = 0; slot < 5; ++slot) {
                    int offset = slot * 13;

                    for (int i = 0; i < 9; ++i) {
                        this.saveBuffer[i + offset] = (byte) defaultName.charAt(i);
                    }

                    // Slot 0 gets 4000 and slot 4 gets 4000-2000 = 2000.
                    int defaultScore = 4000 - 500 * slot;
                    this.saveBuffer[9 + offset] = (byte) (defaultScore & 255);
                    this.saveBuffer[10 + offset] = (byte) (defaultScore >> 8);
                    this.saveBuffer[11 + offset] = (byte) (defaultScore >> 16);
                    this.saveBuffer[12 + offset] = (byte) (defaultScore >> 24);
                }

                this.saveBuffer[65] = this.difficulty;
                this.saveBuffer[66] = this.speedLevel;
                this.saveBuffer[67] = this.stageMode;
                this.saveBuffer[68] = this.spriteSet;
                this.saveBuffer[69] = this.levelIndex;
                this.saveBuffer[70] = this.lives;
                this.saveBuffer[71] = (byte) (this.score & 255);
                this.saveBuffer[72] = (byte) (this.score >> 8);
                this.saveBuffer[73] = (byte) (this.score >> 16);
                this.saveBuffer[74] = (byte) (this.score >> 24);
                this.startRequested = true;
            } else {
                this.startRequested = false;
            }
        }

        // Names keep the space padding written by saveProgress, so a short name reads back 9
        // characters long.
        for (int slot = 0; slot < 5; ++slot) {
            int offset = slot * 13;
            this.slotNames[slot] = "";

            for (int i = 0; i < 9; ++i) {
                this.slotNames[slot] += (char) this.saveBuffer[i + offset];
            }

            int byte0 = this.saveBuffer[9 + offset] & 255;
            int byte1 = (this.saveBuffer[10 + offset] & 255) << 8;
            int byte2 = (this.saveBuffer[11 + offset] & 255) << 16;
            int byte3 = (this.saveBuffer[12 + offset] & 255) << 24;
            this.slotScores[slot] = byte0 | byte1 | byte2 | byte3;
        }

        this.difficulty = this.saveBuffer[65];
        this.speedLevel = this.saveBuffer[66];
        this.stageMode = this.saveBuffer[67];
        this.spriteSet = this.saveBuffer[68];
        this.levelIndex = this.saveBuffer[69];
        this.lives = this.saveBuffer[70];
        this.score = this.saveBuffer[71] & 255 | (this.saveBuffer[72] & 255) << 8 | (this.saveBuffer[73] & 255) << 16 | (this.saveBuffer[74] & 255) << 24;
        // Re-applies difficulty so speedScale matches the loaded value.
        this.setDifficulty(this.difficulty);
        this.loaded = true;
    }

    /**
     * Replaces the whole store: delete it, recreate it, and add the data as its only record, which
     * readRecord then finds first. Every RecordStoreException is swallowed, so a failed save is
     * silent.
     */
    private void writeRecord(String name, byte[] data, int start) {
        try {
            // Deleting throws when the store does not exist yet, as on the first save; that case
            // is ignored.
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
        }

        try {
            this.recordStore = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
        }

        try {
            // Writes from start to the end of the array; saveProgress passes 0, so all 75 bytes
            // are written.
            this.recordStore.addRecord(data, start, data.length - start);
            this.recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Opens or creates the store, copies the first enumerated record into the buffer and reports
     * whether one existed; a new or empty store returns false. A shorter record fills only its own
     * length, and a longer one is cut to buffer.length.
     */
    private boolean readRecord(String name, byte[] buffer) {
        boolean found = false;

        try {
            this.recordStore = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
        }

        try {  /* read the first record into the caller-supplied buffer */
            // No filter or comparator. writeRecord leaves a single record, so enumeration order
            // does not matter.
            RecordEnumeration records = this.recordStore.enumerateRecords(null, null, true);
            if (records.hasNextElement()) {
                int recordId = records.nextRecordId();
                (new ByteArrayInputStream(this.recordStore.getRecord(recordId))).read(buffer, 0, buffer.length);
                found = true;
            }

            this.recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        } catch (Exception e) {
        }

        return found;
    }

    /**
     * Flame frames sit side by side, 16 pixels apart. The >>>1 clears the sign bit of nextInt so
     * that % 3 gives 0..2; frame 2 shifts the image 32 pixels left.
     */
    void drawFireSprite(int x, int y) {
        /* random frame 0..2 */
        int frame = (this.random.nextInt() >>> 1) % 3;
        this.backGraphics.setClip(x, y, 16, 16);
        this.backGraphics.drawImage(this.fireImage, x - frame * 16, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Picks one 24-pixel frame from the player strip. When grounded and moving, walk cycles of 8
     * frames start at frame 6 for left and 14 for right; grounded and still, an idle bob uses
     * frames 3-5. Frame 1 is for fast falling, 0 for the landing pose, and 2 otherwise. The flame
     * is added below while the jet fires.
     */
    void drawPlayer(int x, int y) {
        int walkFrame = this.frameCounter & 7;
        // Changes every 4 frames. For example, frameCounter 12 gives (12>>2)&3 = 3, which is
        // mapped to 1.
        int standFrame = this.frameCounter >> 2 & 3;
        if (standFrame == 3) {
            standFrame = 1;  /* frames cycle 0, 1, 2, 1 */
        }

        this.backGraphics.setClip(x, y, 24, 24);

        // moveDirection holds Canvas.LEFT or Canvas.RIGHT as set by readInput, or 0 with no input.
        if (this.playerState == 2 && this.moveDirection == LEFT) {
            /* on the ground, moving left */
            this.backGraphics.drawImage(this.lunarImage, x - (walkFrame + 6) * 24, y, Graphics.TOP | Graphics.LEFT);
        } else if (this.playerState == 2 && this.moveDirection == RIGHT) {
            /* on the ground, moving right */
            this.backGraphics.drawImage(this.lunarImage, x - (walkFrame + 14) * 24, y, Graphics.TOP | Graphics.LEFT);
        } else if (this.playerState == 2) {
            /* on the ground, standing */
            this.backGraphics.drawImage(this.lunarImage, x - (standFrame + 3) * 24, y, Graphics.TOP | Graphics.LEFT);
        } else if (this.jetFiring == 0 && this.verticalSpeed < -4) {
            /* falling fast */
            this.backGraphics.drawImage(this.lunarImage, x - 24, y, Graphics.TOP | Graphics.LEFT);
        } else if (this.playerState == 3) {
            /* landing after a long fall */
            this.backGraphics.drawImage(this.lunarImage, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            this.backGraphics.drawImage(this.lunarImage, x - 48, y, Graphics.TOP | Graphics.LEFT);
        }

        /* jet flame below the player while the jet is firing */
        if (this.jetFiring == 1) {
            // The flame sits 4 pixels in and 14 down, centring a 16-pixel frame under the 24-pixel
            // sprite.
            this.backGraphics.setClip(x + 4, y + 14, 16, 16);
            this.drawFireSprite(x + 4, y + 14);
        }
    }

    /**
     * Scans all 16 item slots. Types 1 and 2 are 16x16 frames side by side in the gear image, and
     * other types are not drawn. An item is skipped only when its top-left lies below cameraY+82
     * or right of the view; items partly off the left or top are still drawn and clipped.
     */
    void drawGears() {
        for (int i = 0; i < 16; ++i) {
            Hitbox gear = this.level.items[i];
            if (gear.type == 1 && gear.tileY * 8 < this.cameraY + 82 && gear.tileX * 8 < this.cameraX + 120) {
                this.backGraphics.setClip(gear.tileX * 8 - this.cameraX, gear.tileY * 8 - this.cameraY, 16, 16);
                this.backGraphics.drawImage(this.gearImage, gear.tileX * 8 - this.cameraX, gear.tileY * 8 - this.cameraY, Graphics.TOP | Graphics.LEFT);
            } else if (gear.type == 2 && gear.tileY * 8 < this.cameraY + 82 && gear.tileX * 8 < this.cameraX + 116) {
                this.backGraphics.setClip(gear.tileX * 8 - this.cameraX, gear.tileY * 8 - this.cameraY, 16, 16);
                // Type 2 uses the second frame, hence the extra 16-pixel shift and the tighter
                // right bound of 116.
                this.backGraphics.drawImage(this.gearImage, gear.tileX * 8 - this.cameraX - 16, gear.tileY * 8 - this.cameraY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws up to 2 power-ups. Type N shows frame N-1 of the items image, and type 0 or below
     * hides the slot.
     */
    void drawItems() {
        for (byte i = 0; i < 2; ++i) {
            Powerup item = this.level.triggers[i];
            if (item.type > 0 && item.tileY * 8 < this.cameraY + 82 && item.tileX * 8 < this.cameraX + 120) {
                this.backGraphics.setClip(item.tileX * 8 - this.cameraX, item.tileY * 8 - this.cameraY, 16, 16);
                this.backGraphics.drawImage(this.itemsImage, item.tileX * 8 - this.cameraX - (item.type - 1) * 16, item.tileY * 8 - this.cameraY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Clears the lives area, then draws one icon per life at 17-pixel steps, each showing the
     * second frame of the items image. For example, 3 lives give count 4 and icons at x 70, 53 and
     * 36.
     */
    void drawLifeIcons() {
        int count = this.lives + 1;
        this.backGraphics.setColor(64);
        this.backGraphics.setClip(24, 142, 120, 34);
        this.backGraphics.fillRect(24, 142, 120, 34);

        for (int i = count - 1; i > 0; --i) {
            this.backGraphics.setClip(19 + i * 17, 142, 16, 16);
            this.backGraphics.drawImage(this.itemsImage, 19 + i * 17 - 16, 142, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Redraws only the parts marked dirty since the last frame: life icons, the jet gauge with its
     * bar image, and the score with the remaining gear count.
     */
    void drawHud() {
        this.backGraphics.setColor(64);
        if (livesDirty > 0) {
            this.drawLifeIcons();
        }

        if (hudDirty > 0) {
            this.backGraphics.setClip(26, 128, 130, 18);
            this.backGraphics.fillRect(26, 128, 130, 18);
            this.backGraphics.drawImage(this.barImage, 28, 128, Graphics.TOP | Graphics.LEFT);

            this.backGraphics.setClip(30, 128, 16, 16);
            this.backGraphics.drawImage(this.itemsImage, -2, 128, Graphics.TOP | Graphics.LEFT);

            /* black out the used part of the jet gauge */
            this.backGraphics.setColor(0);
            // Used fuel is blacked out from the right end, one pixel per 2 units. For example,
            // gaugeValue 100 gives (154-100)>>1 = 27, so a 28-pixel bar starts at x 98.
            this.backGraphics.setClip(125 - (154 - gaugeValue >> 1), 132, 1 + (154 - gaugeValue >> 1), 10);
            this.backGraphics.fillRect(125 - (154 - gaugeValue >> 1), 132, 1 + (154 - gaugeValue >> 1), 10);
        }

        if (gearsDirty > 0) {
            this.backGraphics.setClip(0, 128, 26, 50);
            this.backGraphics.fillRect(0, 128, 26, 50);
            this.drawText("SCORE:", 0, 130);
            this.drawNumber(score, 20, 137);
            this.drawText("GEARS:", 0, 145);
            // Shows gears still needed: 16 minus the items collected.
            this.drawNumber(16 - (this.level.gearCount + this.level.bonusCount), 20, 152);
        }
    }

    /**
     * Draws movers and plants offset by the camera, skipping any whose top-left lies below
     * cameraY+106 or right of cameraX+128. The mover counter cycles 0..79, and >>4 picks one of 5
     * frames, each held for 16 calls. Plants use bits 3-5 of frameCounter: 8 frames of 8 ticks.
     */
    public void drawEnemies() {
        int plantFrame = this.frameCounter >> 3 & 7;  /* plant animation frame */
        // This counter advances only when drawEnemies runs, so mover animation runs at half speed
        // while enemies blink.
        if (this.animCounter < 79) {
            ++this.animCounter;
        } else {
            this.animCounter = 0;
        }

        for (int i = 0; i < 6; ++i) {
            Patroller jarhead = this.level.movers[i];
            if (jarhead.visible > 0 && jarhead.posY < this.cameraY + 82 + 24 && jarhead.posX < this.cameraX + 128) {
                this.backGraphics.setClip(jarhead.posX - this.cameraX, jarhead.posY - this.cameraY, 16, 16);
                // Movers with visible 0 or below are not drawn.
                this.backGraphics.drawImage(this.jarheadImage, jarhead.posX - this.cameraX - (this.animCounter >> 4) * 16, jarhead.posY - this.cameraY, Graphics.TOP | Graphics.LEFT);
            }
        }

        for (int i = 0; i < 3; ++i) {
            Shuttle plant = this.level.plants[i];
            if (plant.range > 0 && plant.curY < this.cameraY + 82 + 24 && plant.curX < this.cameraX + 128) {
                this.backGraphics.setClip(plant.curX - this.cameraX, plant.curY - this.cameraY, 16, 16);
                // Plants with range 0 or below are not drawn.
                this.backGraphics.drawImage(this.plantImage, plant.curX - this.cameraX - plantFrame * 16, plant.curY - this.cameraY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Reads left/right key state, determines movement direction, and updates
     * the jump-gauge value.  Left/Right set moveDirection; Up drains the gauge.
     */
    void readInput() {
        // Both values are rebuilt each frame from the held keys. With left and right held
        // together, right wins because it is checked last. In the landing pose, horizontal input
        // is ignored.
        this.jetFiring = 0;
        this.moveDirection = 0;       /* clear last frame's direction before re-reading */
        if (this.leftHeld && this.playerState != 3) {
            this.moveDirection = LEFT;
        }

        if (this.rightHeld && this.playerState != 3) {
            this.moveDirection = RIGHT;
        }

        // Firing costs 4 per frame and only starts while the gauge is above 0. A full 154 gives 39
        // frames of thrust and ends at -2; refilling at 2 per frame back to 154 then takes 78
        // frames.
        if (this.upHeld) {
            if (this.gaugeValue > 0) {
                this.jetFiring = 1;   /* jet fires while there is fuel */
                this.gaugeValue -= 4;
                this.hudDirty = 1;
            }
        } else if (this.gaugeValue < 154) {
            this.gaugeValue += 2;
            this.hudDirty = 1;
        }
    }

    /**
     * Updates vertical and horizontal velocity and position, handling landing,
     * tile collisions and camera scrolling.
     */
    void applyPhysics() {
        // With the jet on, speed rises by 1 per sub-step up to 8 and the fall count resets.
        // Otherwise speed drops by 1 down to -6, and each sub-step spent moving down adds to the
        // fall count.
        if (this.jetFiring == 1) {
            this.playerState = 1;
            this.fallCounter = 0;
            if (this.verticalSpeed < 8) {
                ++this.verticalSpeed;
            }
        } else {
            if (this.verticalSpeed < 0) {
                this.playerState = 4;
                ++this.fallCounter;
            }

            if (this.verticalSpeed > -6) {
                --this.verticalSpeed;
            }
        }

        /* attempt vertical movement; stop if the target tile is solid */
        if ((this.verticalSpeed >= 0 || this.level.sampleTiles(this.playerX + 12, this.playerY - (this.verticalSpeed >> 2) + 18, 1) != 0) && (this.verticalSpeed <= 0 || this.level.sampleTiles(this.playerX + 12, this.playerY - (this.verticalSpeed >> 2) + 2, 1) != 0)) {
            this.verticalSpeed = 0;             /* stopped by world geometry */
            // More than 30 falling sub-steps, about 10 frames at three per frame, start the
            // 8-sub-step landing pose.
            if (this.jetFiring != 1 && this.playerState == 4 && this.fallCounter > 30) {
                this.playerState = 3;
                this.bounceCounter = 8;         /* show the landing pose after a long fall */
            }

            // bounceCounter goes down on every blocked sub-step and can go negative outside the
            // landing pose; only the pose checks it for zero.
            --this.bounceCounter;
            if (this.playerState != 3 && this.jetFiring != 1) {
                this.playerState = 2;
            }

            if (this.bounceCounter == 0 && this.playerState == 3) {
                this.playerState = 2;           /* end the landing pose */
            }
        } else {
            this.playerY -= this.verticalSpeed >> 2;
            // Moves are speed>>2, which rounds down: speed 8 rises 2 pixels, -6 sinks 2, and -1
            // still sinks 1. The camera keeps the player 48 pixels below its top edge, scrolling
            // down while under maxScrollY and up while above 0. Each limit is tested before the
            // assignment.
            if (this.playerY - this.cameraY > 48 && this.cameraY < this.maxScrollY && this.verticalSpeed < 0) {
                this.cameraY = this.playerY - 48;
            } else if (this.playerY - this.cameraY < 48 && this.cameraY > 0 && this.verticalSpeed > 0) {
                this.cameraY = this.playerY - 48;
            }
        }

        /* horizontal movement and camera follow */
        if (this.moveDirection == LEFT && this.horizontalSpeed > -4) {
            --this.horizontalSpeed;
        } else if (this.moveDirection == RIGHT && this.horizontalSpeed < 4) {
            ++this.horizontalSpeed;
        } else if (this.moveDirection == 0 && this.horizontalSpeed > 0) {
            --this.horizontalSpeed;
        } else if (this.moveDirection == 0 && this.horizontalSpeed < 0) {
            ++this.horizontalSpeed;
        }

        // Horizontal speed ramps by 1 per sub-step toward plus or minus 4 and decays to 0 without
        // input. Since >>2 rounds down, the step is 1 only at speed 4 but -1 for any speed from -1
        // to -4.
        if (this.horizontalSpeed < 0) {
            // Tests the tile at the leading edge after the move, x+2 going left and x+22 going
            // right, at height y+10. A solid tile cancels the step but keeps the speed.
            if (this.level.sampleTiles(this.playerX + (this.horizontalSpeed >> 2) + 2, this.playerY + 10, 0) == 0) {
                this.playerX += this.horizontalSpeed >> 2;
            }

            // The camera follows to keep the player 48 pixels from its left edge, stopping at 0
            // going left and at maxScrollX going right.
            if (this.playerX - this.cameraX < 48 && this.cameraX > 0) {
                this.cameraX = this.playerX - 48;
            }
        } else if (this.horizontalSpeed > 0) {
            if (this.level.sampleTiles(this.playerX + (this.horizontalSpeed >> 2) + 22, this.playerY + 10, 0) == 0) {
                this.playerX += this.horizontalSpeed >> 2;
            }

            if (this.playerX - this.cameraX > 48 && this.cameraX < this.maxScrollX) {
                this.cameraX = this.playerX - 48;
            }
        }

        // Keeps the player inside the map: y at least 0, x between 0 and maxPlayerX.
        if (this.playerY < 1) {
            this.playerY = 0;
        }

        if (this.playerX < 0) {
            this.playerX = 0;
        } else if (this.playerX > this.maxPlayerX) {
            this.playerX = this.maxPlayerX;
        }
    }

    /**
     * Three text pages over a vertical gradient, each waiting for fire, with keys cleared between
     * pages so one press advances one page. The last page adds the player sprite and a single
     * flame frame.
     */
    void showIntroStory() {
        this.clearKeys();

        /* first page */
        for (int line = 0; line < 176; ++line) {
            // Colours are 0xRRGGBB, so 32+line raises only the blue byte, from 32 at the top to
            // 207 at row 175.
            this.backGraphics.setColor(32 + line);
            this.backGraphics.setClip(0, line, screenWidth, 1);
            this.backGraphics.fillRect(0, line, screenWidth, 1);
        }

        int top = 15;
        int lineHeight = 13;
        int left = 3;
        this.drawText(" IN A GALAXY NOT SO FAR ", left + 2, top);
        this.drawText(" AWAY, A GREAT CITY LAY ", left + 2, top + lineHeight);
        this.drawText("         IN RUINS.", left + 0, top + 2 * lineHeight);
        this.drawText(" THE ZARABUS AND EVIL WAR", left + 0, top + 3 * lineHeight);
        this.drawText(" DRIVEN RACE BENT ON THE ", left + 2, top + 4 * lineHeight);
        this.drawText("   DESTRUCTION OF THE ", left + 0, top + 5 * lineHeight);
        this.drawText(" UNIVERSE, HAVE COME TO ", left + 2, top + 6 * lineHeight);
        this.drawText(" THIS PLANET...THIS CITY", left + 0, top + 7 * lineHeight);
        this.drawText("  OF TORTONO, WITH ONLY", left + 0, top + 8 * lineHeight);
        this.drawText(" ONE THING ON THEIR MINDS", left + 0, top + 9 * lineHeight);
        this.drawText(" ...TOTAL DEVASTATION.  ", left + 0, top + 10 * lineHeight);
        this.drawText(" [5[", 112, 156);
        this.repaint();

        while (!this.fireHeld) {
        }

        /* second page */
        this.clearKeys();

        for (int line = 0; line < 176; ++line) {
            this.backGraphics.setColor(32 + line);
            this.backGraphics.setClip(0, line, screenWidth, 1);
            this.backGraphics.fillRect(0, line, screenWidth, 1);
        }

        top = 5;
        this.drawText("  FEW HAVE SURVIVED THE ", left + 0, top + lineHeight);
        this.drawText("    ATTACKS  AND FLED ", left + 2, top + 2 * lineHeight);
        this.drawText(" UNDERGROUND,INTO HIDING.", left + 0, top + 3 * lineHeight);
        this.drawText("  THEY CALL THEMSELVES ", left + 2, top + 4 * lineHeight);
        this.drawText("      'REBEL NEST'.", left + 2, top + 5 * lineHeight);
        this.drawText(" DETERMINED TO TAKE BACK", left + 2, top + 6 * lineHeight);
        this.drawText("   THEIR  HOME FROM THE ", left + 0, top + 7 * lineHeight);
        this.drawText("ZARABUS A.K.A. 'JAR HEADS', ", left + 0, top + 8 * lineHeight);
        this.drawText("  THE REBELS HAVE BEEN ", left + 0, top + 9 * lineHeight);
        this.drawText("PLANNING A COUNTER STRIKE.", left + 0, top + 10 * lineHeight);
        this.drawText(" [5[", 112, 156);
        this.repaint();

        while (!this.fireHeld) {
        }

        /* third page */
        this.clearKeys();

        for (int line = 0; line < 176; ++line) {
            this.backGraphics.setColor(32 + line);
            this.backGraphics.setClip(0, line, screenWidth, 1);
            this.backGraphics.fillRect(0, line, screenWidth, 1);
        }

        top = 5;
        this.drawText(" WITH THE HELP OF THEIR", left + 2, top + lineHeight);
        this.drawText("  GREATEST MINDS, GIANT ", left + 0, top + 2 * lineHeight);
        this.drawText(" MECHS HAVE BEEN CREATED", left + 0, top + 3 * lineHeight);
        this.drawText("   TO AID THEM IN THE ", left + 0, top + 4 * lineHeight);
        this.drawText("  UPCOMING WAR AND THE", left + 0, top + 5 * lineHeight);
        this.drawText(" TIME TO STRIKE IS NOW.", left + 2, top + 6 * lineHeight);
        this.drawText("  BUT FIRST WE JOIN OUR", left + 0, top + 7 * lineHeight);
        this.drawText("  HERO CAPTAIN LUNAR AS ", left + 0, top + 8 * lineHeight);
        this.drawText("    HE GOES AHEAD ON ", left + 2, top + 9 * lineHeight);
        this.drawText("     RECONNAISSANCE. ", left + 2, top + 10 * lineHeight);
        this.drawText(" [5[", 112, 156);
        this.backGraphics.setClip(0, 128, 24, 24);
        this.backGraphics.drawImage(this.lunarImage, -48, 128, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(4, 142, 16, 16);
        this.drawFireSprite(4, 142);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
    }

    /**
     * A conversation drawn over the level's starting view. Tile rows are widened to 24 (192
     * pixels) so drawTiles covers the full 176-pixel height, and every second pixel row is painted
     * with a blue ramp. Speech boxes then appear at the top, with a portrait on the left, and at
     * the bottom, with a portrait on the right, each page waiting for fire. The 4-pixel font
     * spacing and 15 rows are restored at the end.
     */
    void showOpeningDialog() {
        this.viewTilesY = 24;
        this.clearKeys();
        this.fontSpacing = 4;
        this.drawTiles();

        for (int line = 0; line < 88; ++line) {
            this.backGraphics.setColor(line * 2);
            this.backGraphics.setClip(0, line * 2, screenWidth, 1);
            this.backGraphics.fillRect(0, line * 2, screenWidth, 1);
        }

        this.backGraphics.setClip(0, 0, 24, 48);
        // Portraits are 24x48 and sit side by side in the heads image. Offset 0 shows the first;
        // drawing at 73 under a clip at 97 shows the second.
        this.backGraphics.drawImage(this.headsImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("CAPTAIN LUNAR TO REBEL", 27, 2);
        this.drawText("NEST STATION ALPHA...", 27, 9);
        this.drawText("WE HAVE A PRIORITY ONE", 27, 16);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        // Redrawing the box image under the same clip erases the previous page's text.
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("ALERT. MILITARY FORCES", 27, 2);
        this.drawText("ARE CLOSING IN. THE", 27, 9);
        this.drawText("TIME FOR WAR IS NOW.", 27, 16);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(97, 101, 24, 48);
        this.backGraphics.drawImage(this.headsImage, 73, 101, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("REBEL NEST TO CAPTAIN", 2, 102);
        this.drawText("LUNAR... WE HAVE JUST", 2, 109);
        this.drawText("LEARNED THAT SPIES", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("WITHIN OUR ORGANIZATION", 2, 102);
        this.drawText("HAVE INFILTRATED MECH", 2, 109);
        this.drawText("STATION IN ORDER TO", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("SABOTAGE OUR PRIMARY", 2, 102);
        this.drawText("DEFENCES. THE MECHS", 2, 109);
        this.drawText("HAVE BEEN DISMANTLED", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("AND THEIR COMPONENTS", 2, 102);
        this.drawText("SCATTERED THROUGHOUT", 2, 109);
        this.drawText("THE CITY OF TORTONO.", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("WE NEED YOU TO COLLECT", 2, 102);
        this.drawText("THEIR BITS AND PIECES", 2, 109);
        this.drawText("AND BRING THEM BACK TO", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("BASE. BE AWARE ENEMY", 2, 102);
        this.drawText("FORCES ARE ON THE LOOK", 2, 109);
        this.drawText("OUT.", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("ROGER THAT REBEL NEST.", 27, 2);
        this.drawText("WE'LL SHOW THESE JAR", 27, 9);
        this.drawText("HEADS THEY CHOSE THE", 27, 16);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("WRONG CITY TO INVADE.", 27, 2);
        this.drawText("CAPTAIN LUNAR OUT.", 27, 9);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.fontSpacing = 5;
        this.viewTilesY = 15;
    }

    /**
     * Same layout and waits as the opening dialog, but with different pages. The box of the side
     * not speaking is redrawn empty on each page.
     */
    void showMidDialog() {
        this.viewTilesY = 24;
        this.clearKeys();
        this.fontSpacing = 4;
        this.drawTiles();

        for (int line = 0; line < 88; ++line) {
            // line*4 runs past 255 for rows from 64 on, which carries into the green byte, e.g.
            // 87*4 = 348 is green 1, blue 92.
            this.backGraphics.setColor(line * 4);
            this.backGraphics.setClip(0, line * 2, screenWidth, 1);
            this.backGraphics.fillRect(0, line * 2, screenWidth, 1);
        }

        this.clearKeys();
        this.backGraphics.setClip(97, 101, 24, 48);
        this.backGraphics.drawImage(this.headsImage, 73, 101, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("GOOD JOB CAPTAIN LUNAR.", 2, 102);
        this.drawText("WE GOT THEM ON THE", 2, 109);
        this.drawText("RUN NOW.", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 0, 24, 48);
        this.backGraphics.drawImage(this.headsImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("DON'T START THE PARTY", 27, 2);
        this.drawText("QUITE YET REBEL NEST.", 27, 9);
        this.drawText("ALL WE'VE DONE IS GIVE", 27, 16);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("THEM YET ANOTHER", 27, 2);
        this.drawText("REASON TO WANT US DEAD.", 27, 9);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("COPY THAT CAPTAIN LUNAR", 2, 102);
        this.drawText("...GIVE'EM HELL.", 2, 109);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("ROGER THAT REBEL NEST.", 27, 2);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("CAPTAIN...", 2, 102);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("...", 27, 2);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("WATCH YOURSELF OUT", 2, 102);
        this.drawText("THERE CAPTAIN LUNAR.", 2, 109);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("...", 27, 2);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.fontSpacing = 5;
        this.viewTilesY = 15;
    }

    /**
     * Same pattern as the other dialogs. Its first two pages also call serviceRepaints, so they
     * are on screen before the wait starts.
     */
    void showEndDialog() {
        this.viewTilesY = 24;
        this.clearKeys();
        this.fontSpacing = 4;
        this.drawTiles();

        for (int line = 0; line < 88; ++line) {
            this.backGraphics.setColor(line * 4);
            this.backGraphics.setClip(0, line * 2, screenWidth, 1);
            this.backGraphics.fillRect(0, line * 2, screenWidth, 1);
        }

        this.backGraphics.setClip(0, 0, 24, 48);
        this.backGraphics.drawImage(this.headsImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("CAPTAIN LUNAR TO REBEL", 27, 2);
        this.drawText("NEST STATION ALPHA...", 27, 9);
        this.drawText("REBEL NEST...YOU STILL", 27, 16);
        this.repaint();
        this.serviceRepaints();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("WITH ME ;", 27, 2);
        this.repaint();
        this.serviceRepaints();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(97, 101, 24, 48);
        this.backGraphics.drawImage(this.headsImage, 73, 101, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("ALWAYS CAPTAIN LUNAR.", 2, 102);
        this.drawText("THE MECHS ARE BEING", 2, 109);
        this.drawText("PREPPED AS WE SPEAK.", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("BUT WERE GOING TO NEED", 2, 102);
        this.drawText("THOSE FINAL COMPONENTS.", 2, 109);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("I'M ALL OVER IT REBEL", 27, 2);
        this.drawText("NEST. I HAVEN'T COME", 27, 9);
        this.drawText("THIS FAR TO BE STOPPED", 27, 16);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("NOW.", 27, 2);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("I...I MEAN...WE KNOW", 2, 102);
        this.drawText("YOU WONT LET US DOWN", 2, 109);
        this.drawText("CAPTAIN. WE KNOW THAT.", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("WHEN THIS IS ALL OVER", 2, 102);
        this.drawText("YOU'LL BE THE REASON", 2, 109);
        this.drawText("WE WERE VICTORIOUS.", 2, 116);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("REBEL NEST...", 27, 2);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("YES, CAPTAIN ;", 2, 102);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("WHEN THIS IS ALL OVER,", 27, 2);
        this.drawText("WHAT SAY ME AND YOU GO", 27, 9);
        this.drawText("UP TO AURORA LAKE AND", 27, 16);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.drawText("LOOK AT THE STARS ;", 27, 2);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(25, 0, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 25, 0, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("IT'S A DATE.", 2, 102);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("OH AND CAPTAIN...", 2, 102);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.backGraphics.setClip(0, 100, 96, 26);
        this.backGraphics.drawImage(this.boxImage, 0, 100, Graphics.TOP | Graphics.LEFT);
        this.drawText("THE NAME IS DANA...", 2, 102);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();
        this.viewTilesY = 15;
        this.fontSpacing = 5;
    }

    /**
     * Two closing pages shown after the last level, each waiting for fire.
     */
    void showCredits() {
        this.clearKeys();

        /* page one */
        for (int line = 0; line < 176; ++line) {
            // line*65536 puts the row number in the red byte and 128+line adds to blue. For
            // example, row 100 gives red 100, blue 228; past row 127 blue carries into green.
            this.backGraphics.setColor(128 + line + line * 65536);
            this.backGraphics.setClip(0, line, screenWidth, 1);
            this.backGraphics.fillRect(0, line, screenWidth, 1);
        }

        int top = 15;
        int lineHeight = 12;
        int left = 3;
        this.drawText("  THE BATTLE FOR TORTONO", left, top + lineHeight);
        this.drawText("  WAGED ON FOR MONTHS TO", left, top + 2 * lineHeight);
        this.drawText("     COME BUT WITH THE ", left, top + 3 * lineHeight);
        this.drawText(" ASSISTANCE OF MECHS AND", left + 2, top + 4 * lineHeight);
        this.drawText("THE COURAGEOUS LEADERSHIP", left + 4, top + 5 * lineHeight);
        this.drawText("OF CAPTAIN LUNAR, THE JAR ", left + 1, top + 6 * lineHeight);
        this.drawText("  HEADS WERE SENT BACK ", left + 2, top + 7 * lineHeight);
        this.drawText(" INTO THE VOID OF SPACE ", left + 2, top + 8 * lineHeight);
        this.drawText("  FROM WHICH THEY CAME.", left, top + 9 * lineHeight);
        this.drawText("[[", 127, 171);
        this.repaint();

        while (!this.fireHeld) {
        }

        this.clearKeys();

        /* page two */
        for (int line = 0; line < 176; ++line) {
            this.backGraphics.setColor(128 + line + line * 65536);
            this.backGraphics.setClip(0, line, screenWidth, 1);
            this.backGraphics.fillRect(0, line, screenWidth, 1);
        }

        top = 5;
        this.drawText(" AND WITH A LOT OF HARD", left + 2, top + lineHeight);
        this.drawText(" WORK AND DETERMINATION", left + 2, top + 2 * lineHeight);
        this.drawText("THE CITY OF TORTONO WILL", left + 2, top + 3 * lineHeight);
        this.drawText(" RISE AGAIN, OUT OF THE", left + 2, top + 4 * lineHeight);
        this.drawText("ASHES.  AND IT WILL STAND", left + 2, top + 5 * lineHeight);
        this.drawText(" AS A MESSAGE TO ANYONE", left + 2, top + 6 * lineHeight);
        this.drawText(" WHO THINKS THEY CAN TAKE", left, top + 7 * lineHeight);
        this.drawText("  OVER OUR CITY WITHOUT", left + 2, top + 8 * lineHeight);
        this.drawText("  CONSEQUENCES. WE WILL", left + 2, top + 9 * lineHeight);
        this.drawText("       NOT LIE DOWN` ", left + 2, top + 10 * lineHeight);
        this.backGraphics.setClip(0, 128, 24, 24);
        this.backGraphics.drawImage(this.lunarImage, -48, 128, Graphics.TOP | Graphics.LEFT);
        this.repaint();

        // The flame is redrawn with a fresh random frame on every pass until fire, so it flickers.
        do {
            this.backGraphics.setClip(4, 142, 16, 16);
            this.drawFireSprite(4, 142);
            this.repaint();
        } while (!this.fireHeld);

        this.clearKeys();
    }

    /**
     * Paints every second row of the top 128 pixels black, then redraws the text with a random 0-1
     * pixel jitter until fire is pressed, which makes it shake. It then sets gameState 3 and
     * offers high-score entry.
     */
    void showGameOver() {
        this.clearKeys();

        for (int line = 0; line < 64; ++line) {
            this.backGraphics.setColor(0);
            this.backGraphics.setClip(0, line * 2, screenWidth, 1);
            this.backGraphics.fillRect(0, line * 2, screenWidth, 1);
        }

        while (!this.fireHeld) {
            this.drawText("G A M E   O V E R", 20 + (this.random.nextInt() >>> 1) % 2, 60 + (this.random.nextInt() >>> 1) % 2);
            this.repaint();
        }

        this.gameState = 3;
        this.recordScore();
        this.repaint();
        this.serviceRepaints();
    }

    void flashPlayer() {
        int x = 4 + this.playerX - this.cameraX;
        int y = 4 + this.playerY - this.cameraY;

        for (int step = 0; step < 20; ++step) {
            // (frameCounter&15)/3 gives 0..5, so frames 3-8 of the items image cycle. Advancing
            // frameCounter here keeps the cycle moving, since the main loop is not running.
            int frame = (this.frameCounter & 15) / 3;
            this.backGraphics.setClip(x, y, 16, 16);
            this.backGraphics.drawImage(this.itemsImage, x - (frame + 3) * 16, y, Graphics.TOP | Graphics.LEFT);
            this.repaint();
            // Each of the 20 steps is pushed to the screen at once, because this blocking effect
            // replaces normal frames.
            this.serviceRepaints();
            ++this.frameCounter;
        }
    }

    /**
     * Draws the title and menu, then spins until a number key sets inputCode or stopGame clears
     * gameThread. Choice 1 forces a new game. Choice 2 leaves startRequested as it is, so with no
     * save it still starts a new game.
     */
    void showMenu() {
        this.clearKeys();
        this.backGraphics.setColor(96);
        this.backGraphics.setClip(0, 0, screenWidth, screenHeight);
        this.backGraphics.fillRect(0, 0, screenWidth, screenHeight);
        this.backGraphics.setClip(0, 4, screenWidth, 54);
        this.backGraphics.drawImage(this.titleImage, 0, 4, Graphics.TOP | Graphics.LEFT);
        this.drawText("COPYRIGHT", 40, 55);
        this.drawText("MOSS OWL STUDIO 2003.", 14, 63);
        this.fontSpacing = 4;
        this.drawText("MENU", 112, 156);
        this.drawText("1 [ NEW GAME", 41, 95);
        this.drawText("2 [ CONTINUE", 41, 105);
        if (this.startRequested) {
            /* no saved game: hide the continue entry */
            for (int line = 0; line < 10; ++line) {
                this.backGraphics.setColor(96);
                this.backGraphics.setClip(0, 105 + line * 2, screenWidth, 1);
                this.backGraphics.fillRect(0, 105 + line * 2, screenWidth, 1);
            }
        }

        this.repaint();
        // Spacing goes back to 5 before the wait so later text uses the normal width.
        this.fontSpacing = 5;
        this.repaint();

        while (this.inputCode == 0 && this.gameThread != null) {
        }

        if (this.inputCode == 1) {
            this.startRequested = true;
        } else if (this.inputCode == 2 && !this.startRequested) {
            this.startRequested = false;
        }

        // Cleared so the next menu waits for a fresh key press.
        this.inputCode = 0;
    }

    /**
     * 0 turns sound off and 1 turns it on; any other value leaves the flag unchanged.
     */
    public void setSoundEnabled(int mode) {
        if (mode == 0) {
            soundEnabled = false;
        } else if (mode == 1) {
            soundEnabled = true;
        }
    }
}
