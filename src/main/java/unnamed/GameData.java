package unnamed;

/**
 * The game's shared state: the level being played and its run, the items' effects, and what the
 * save keeps (coins, best scores, purchases and settings).
 */
public final class GameData {
    /** The level being played, 0..9, and the highest one open on the map select. */
    public static int level;
    public static int unlockedLevel;
    /** Picks the shop's title card text. */
    public static int stageNumber;
    public static int[] bestScores = new int[10];
    public static int coins;
    public static int highScore;

    public static int score;
    /** Points waiting to enter the score; GameHud moves them over a chunk at a time. */
    public static int pendingScore;
    /** Points one gift adds, shown by the two-digit "+" pop-up. */
    public static final int energyGain = 10;
    /** Gifts collected toward the level target. */
    public static int hitCount;

    /** The firecracker meter, 0..100; full lets the player launch it. */
    public static int ultimateMeter;
    public static boolean ultimate;
    public static int ultimateTimer;
    /** Ticks the firecracker launch lasts. */
    public static final int ultimateDuration = 100;
    public static boolean special;
    public static int specialTimer;

    public static boolean comboActive;
    public static int comboCount;
    public static int skillCharge;
    public static int savedCharge;

    public static boolean leaping;
    public static int leapTimer;
    public static boolean diving;
    public static int diveTimer;
    public static boolean dodging;
    public static int dodgeTimer;
    public static boolean charging;
    public static int chargeTimer;
    public static boolean blasting;
    public static int blastTimer;
    public static boolean slamming;
    public static int slamTimer;
    public static boolean striking;
    public static int strikeTimer;

    /** Each item's card shows on its first pickup only. */
    public static boolean pendingSkill3 = true;
    public static boolean pendingSkill4 = true;
    public static boolean pendingSkill5 = true;
    public static boolean pendingSkill6 = true;
    public static boolean pendingSkill8 = true;
    public static boolean pendingSkill11 = true;
    public static boolean pendingSkill12 = true;
    public static boolean pendingSkill13 = true;
    public static boolean pendingSkill14 = true;

    /** The character in play; shop grid item 1 is the free default, slot 0. */
    public static int equippedSlot = 0;
    public static boolean owned0;
    public static boolean owned1 = true;
    public static boolean owned2;
    public static boolean owned3;
    /** The two shop perks: afterimages and the longer rise. */
    public static boolean owned4;
    public static boolean owned5;

    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean vibration;
    public static boolean firstRun;
    public static boolean hintsOn;
    public static boolean tutorialDone;

    /**
     * Clears what one run of a level uses. The level, unlocks, purchases, coins, best scores and
     * settings stay.
     */
    public static void resetLevelData() {
        score = 0;
        pendingScore = 0;
        hitCount = 0;
        ultimateMeter = 0;
        ultimate = false;
        ultimateTimer = 0;
        special = false;
        specialTimer = 0;
        comboActive = false;
        comboCount = 0;
        skillCharge = 0;
        savedCharge = 0;
        leaping = false;
        leapTimer = 0;
        diving = false;
        diveTimer = 0;
        dodging = false;
        dodgeTimer = 0;
        charging = false;
        chargeTimer = 0;
        blasting = false;
        blastTimer = 0;
        slamming = false;
        slamTimer = 0;
        striking = false;
        strikeTimer = 0;
    }
}
