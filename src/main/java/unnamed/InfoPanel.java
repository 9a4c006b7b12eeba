/*
 * Runs the end-of-level result panel. showResult or showLose resets the counters and animations
 * and sets the mode. Each paint then moves a state machine one step: slide in, count up score,
 * best and money, wait for keys, slide out, then start a load. onKey moves between these states or
 * hands control to other screens. loadImages must run before any painting, because the draw
 * helpers use its images directly, and it ends by starting a win result.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Result panel shown after a level. Mode 1 draws winTopImage and takes continue keys; mode -1
 * draws loseTopImage and offers a back-to-menu confirmation. Most animation steps inside paint and
 * the draw helpers, so it runs once per paint. Only the money bar moves from tick.
 */
public final class InfoPanel {
	/**
	 * Stays 0 until the first showResult or showLose, then is 1 for a win and -1 for a loss. It
	 * picks the top image, the key handling and the key hints.
	 */
	private int mode;
	/**
	 * State read by paint and onKey: 0 slides in, 4 counts the numbers up, 1 waits for keys, 2
	 * slides out, and 3 starts the next screen.
	 */
	private int state;
	/**
	 * Moves in steps of 4 between 40 and 0: down in state 1 and back up in state 2.
	 */
	private int alpha;
	/**
	 * Slide position: state 0 moves it from -220 down to 50, and state 2 moves it back up past
	 * -220.
	 */
	private int topY;
	private int topSpeed;
	public int moneyPhase;
	private Image scoreImage;
	private Image maxImage;
	private Image moneyImage;
	/**
	 * Which count is running: 0 score, 1 best, 2 money, 3 money transfer into GameData.coins, 4
	 * done. drawRows also reads it to decide which numbers to show.
	 */
	private int countStep;
	private Image banImage;
	private Image winTopImage;
	private Image loseTopImage;
	private Image overlayImage;
	private int score;
	private int scoreDisplay;
	private int bestScore;
	private int bestDisplay;
	private int moneyDisplay;
	private int moneyLeft;
	/**
	 * moneyY and panelYInverse are always set and moved by equal and opposite amounts, so their
	 * sum stays 0. They are the offsets passed to the key-hint drawing.
	 */
	public int moneyY;
	public int panelYInverse;
	public int bounce;
	/**
	 * Offset of the score rows, set by setRowPhase and moved inside drawRows.
	 */
	private int rowPhase;
	private int rowOffset;
	private int rowSpeed;
	private boolean rowBouncing;
	private int titlePhase;
	private int titleY;
	private int titleSpeed;
	private Sprite winSprite;
	/**
	 * Offset of the top image, set by setSlidePhase and moved inside drawSlide.
	 */
	private int slidePhase;
	private int slideOffset;
	private int slideSpeed;
	private boolean slideBouncing;
	/**
	 * Once either is set, onKey ignores every key; state 3 reads them to choose what to load.
	 */
	private boolean confirmed;
	private boolean toNextLevel;
	private int frameCount;
	/**
	 * One counter per decimal place, thousands first. The thousands counter has no upper limit, so
	 * a score of 12345 counts to 12 there and still ends equal to the score.
	 */
	private int[] scoreDigits;
	private int[] bestDigits;
	private int[] moneyDigits;
	private Sprite newBestSprite;
	/**
	 * Set only when the score beats the stored best; newBestSprite is then drawn once countStep
	 * reaches 3.
	 */
	private boolean isNewBest;
	/**
	 * While set, keys and painting go to GameGlobals.world until DialogManager.dialogResult becomes -1.
	 */
	public boolean delegating;
	/**
	 * Lose mode only: true while the back-to-menu prompt covers the screen, and it changes what -6
	 * and -7 do.
	 */
	private boolean confirmShowing;

	public InfoPanel() {
		this.mode = 0;
		this.state = 0;
		this.alpha = 40;
		this.topY = -220;
		this.topSpeed = 23;
		this.moneyPhase = 0;
		this.scoreImage = null;
		this.maxImage = null;
		this.moneyImage = null;
		this.countStep = 0;
		this.banImage = null;
		this.winTopImage = null;
		this.loseTopImage = null;
		this.overlayImage = null;
		this.score = 0;
		this.scoreDisplay = 0;
		this.bestScore = 0;
		this.bestDisplay = 0;
		this.moneyDisplay = 0;
		this.moneyLeft = 0;
		this.moneyY = 0;
		this.panelYInverse = 0;
		this.bounce = 0;
		this.rowPhase = 0;
		this.rowOffset = 0;
		this.rowSpeed = 0;
		this.rowBouncing = false;
		this.titlePhase = 0;
		this.titleY = 0;
		this.titleSpeed = 0;
		this.winSprite = null;
		this.slidePhase = 0;
		this.slideOffset = 0;
		this.slideSpeed = 0;
		this.slideBouncing = false;
		this.confirmed = false;
		this.toNextLevel = false;
		this.frameCount = 0;
		this.scoreDigits = new int[4];
		this.bestDigits = new int[4];
		this.moneyDigits = new int[4];
		this.newBestSprite = null;
		this.isNewBest = false;
		this.delegating = false;
		this.confirmShowing = false;
	}

	/**
	 * Only phase 3 gives updateTitle something to move. Phases 1 and 2 place the title at rest at
	 * 0, and phase 0 leaves it at -100 with nothing moving it.
	 */
	private void setTitlePhase(final int titlePhase) {
		this.titlePhase = titlePhase;
		switch (this.titlePhase) {
		case 0: {
			this.titleY = -100;
			this.titleSpeed = 30;
			break;
		}
		case 1: {
			this.titleY = 0;
			this.titleSpeed = -10;
			break;
		}
		case 2: {
			this.titleY = 0;
			this.titleSpeed = -10;
			break;
		}
		case 3: {
			this.titleY = -100;
			this.titleSpeed = 13;
			break;
		}
		}
	}

	/**
	 * Only phase 3 moves in drawSlide: it starts 100 above rest with bouncing set, so the image
	 * first falls.
	 */
	private void setSlidePhase(final int slidePhase) {
		this.slidePhase = slidePhase;
		switch (this.slidePhase) {
		case 0: {
			this.slideOffset = -100;
			this.slideSpeed = 30;
			break;
		}
		case 1: {
			this.slideOffset = 0;
			this.slideSpeed = 10;
			break;
		}
		case 2: {
			this.slideOffset = 0;
			this.slideSpeed = 10;
			break;
		}
		case 3: {
			this.slideOffset = -100;
			this.slideSpeed = 25;
			this.slideBouncing = true;
			break;
		}
		}
	}

	/**
	 * Moves the top image one step, then draws it centred at x 120 with its bottom edge at y plus
	 * the offset (anchor 33 is HCENTER | BOTTOM). Example for phase 3: the offset goes -75, -52,
	 * -31 and on to 68 and 69 while the speed drops by 2 from 25. It then rises by 1, 2, 3 and
	 * more pixels per paint, and snaps to 0 in phase 1 once it goes below 0.
	 */
	private void drawSlide(final Graphics graphics, final int y) {
		switch (this.slidePhase) {
		case 1: {
			break;
		}
		case 2: {
			break;
		}
		case 0: {
			break;
		}
		case 3: {
			if (this.slideBouncing) {
				this.slideOffset += this.slideSpeed;
				this.slideSpeed -= 2;
				if (this.slideSpeed <= 0) {
					this.slideSpeed = 0;
					this.slideBouncing = false;
				}
				break;
			}
			this.slideOffset -= this.slideSpeed;
			++this.slideSpeed;
			if (this.slideOffset < 0) {
				this.slideOffset = 0;
				this.slidePhase = 1;
				break;
			}
			break;
		}
		}
		switch (this.mode) {
		case -1: {
			graphics.drawImage(this.loseTopImage, 120, this.slideOffset + y, 33);
			break;
		}
		case 1: {
			graphics.drawImage(this.winTopImage, 120, this.slideOffset + y, 33);
			break;
		}
		}
	}

	/**
	 * Moves the rows like drawSlide does, then draws the plate, the three labels and the numbers
	 * countStep has reached. All are centred at x 120 with anchor 17 (HCENTER | TOP).
	 */
	private void drawRows(final Graphics graphics, final int x, final int y) {
		switch (this.rowPhase) {
		case 1: {
			break;
		}
		case 2: {
			break;
		}
		case 0: {
			break;
		}
		case 3: {
			// From setRowPhase(3) the speed is -30, so the first paint moves 200 to 170 and
			// already ends the bounce with speed 0. The rows then rise by 0, 1, 2 and more pixels
			// per paint, and snap to 0 after 19 more paints.
			if (this.rowBouncing) {
				this.rowOffset += this.rowSpeed;
				this.rowSpeed -= 2;
				if (this.rowSpeed <= 0) {
					this.rowSpeed = 0;
					this.rowBouncing = false;
				}
				break;
			}
			this.rowOffset -= this.rowSpeed;
			++this.rowSpeed;
			if (this.rowOffset < 0) {
				this.rowOffset = 0;
				this.rowPhase = 1;
				break;
			}
			break;
		}
		}
		// Label rows sit 5, 55 and 105 below y, and each number is drawn 16 below its label.
		graphics.drawImage(this.banImage, 120, this.rowOffset + y, 17);
		graphics.drawImage(this.scoreImage, 120, y + 5 + this.rowOffset, 17);
		GameUtil.drawCenteredNumber(graphics, GameUi.uiImages, this.scoreDisplay, 4, 120,
				this.rowOffset + (y + 5 + 16));
		graphics.drawImage(this.maxImage, 120, y + 5 + 50 + this.rowOffset, 17);
		if (this.countStep >= 1) {
			GameUtil.drawCenteredNumber(graphics, GameUi.uiImages, this.bestDisplay, 4, 120,
					this.rowOffset + (y + 5 + 50 + 16));
			if (this.isNewBest && this.countStep >= 3) {
				// With x at 120 the two copies sit at 64 and 178, and update runs once per paint
				// after both draws.
				this.newBestSprite.draw(graphics, x - 56, y + 5 + 50 + 16 + 18 + this.rowOffset);
				this.newBestSprite.draw(graphics, x + 120 - 62, y + 5 + 50 + 16 + 18 + this.rowOffset);
				this.newBestSprite.update();
			}
		}
		graphics.drawImage(this.moneyImage, 120, y + 5 + 100 + this.rowOffset, 17);
		if (this.countStep >= 2) {
			GameUtil.drawCenteredNumber(graphics, GameUi.uiImages, this.moneyDisplay, 4, 120,
					this.rowOffset + (y + 5 + 100 + 16));
		}
	}

	/**
	 * Phases 0 and 3 put the hint offsets at their off position (moneyY -35), and phases 1 and 2
	 * put them at 0. Phases 2 and 3 also seed bounce for the move in updateMoney.
	 */
	private void setMoneyPhase(final int moneyPhase) {
		this.moneyPhase = moneyPhase;
		switch (this.moneyPhase) {
		case 0: {
			this.moneyY = -35;
			this.panelYInverse = 35;
			break;
		}
		case 1: {
			this.moneyY = 0;
			this.panelYInverse = 0;
			break;
		}
		case 2: {
			this.moneyY = 0;
			this.panelYInverse = 0;
			this.bounce = 0;
			break;
		}
		case 3: {
			this.moneyY = -35;
			this.panelYInverse = 35;
			this.bounce = 10;
			break;
		}
		}
	}

	/**
	 * Phase 3 starts the rows 200 below rest with bouncing set; the other phases cause no motion
	 * in drawRows.
	 */
	private void setRowPhase(final int rowPhase) {
		this.rowPhase = rowPhase;
		switch (this.rowPhase) {
		case 0: {
			this.rowOffset = 200;
			this.rowSpeed = -30;
			break;
		}
		case 1: {
			this.rowOffset = 0;
			this.rowSpeed = -10;
			break;
		}
		case 2: {
			this.rowOffset = 0;
			this.rowSpeed = -10;
			break;
		}
		case 3: {
			this.rowOffset = 200;
			this.rowSpeed = -30;
			this.rowBouncing = true;
			break;
		}
		}
	}

	/**
	 * Phase 3 example: from -100 with speed 13 the title moves by 13, 12 and down to 1, reaching
	 * -9. The speed then stays clamped at 1, and once the title passes 0 it snaps to 0 in phase 1.
	 * Other phases do nothing here.
	 */
	private void updateTitle() {
		switch (this.titlePhase) {
		case 1: {
			break;
		}
		case 2: {
			break;
		}
		case 0: {
			break;
		}
		case 3: {
			this.titleY += this.titleSpeed;
			--this.titleSpeed;
			if (this.titleSpeed < 1) {
				this.titleSpeed = 1;
			}
			if (this.titleY > 0) {
				this.titleY = 0;
				this.titlePhase = 1;
				break;
			}
			break;
		}
		}
	}

	/**
	 * Phase 3 example: moneyY goes -25, -16, -8 and -1 over four ticks as bounce drops from 10.
	 * The fifth tick reaches 5, which snaps to 0 in phase 1.
	 */
	private void updateMoney() {
		switch (this.moneyPhase) {
		case 1: {
			break;
		}
		case 0: {
			break;
		}
		case 2: {
			// Reverse move: from setMoneyPhase(2) with bounce 0, the offset moves by 0, 1, 2 and
			// more, capped at 10 per tick, until it goes below -35 and snaps there in phase 0.
			this.moneyY -= this.bounce;
			this.panelYInverse += this.bounce;
			++this.bounce;
			if (this.bounce > 10) {
				this.bounce = 10;
			}
			if (this.moneyY < -35) {
				this.moneyY = -35;
				this.panelYInverse = 35;
				this.moneyPhase = 0;
				break;
			}
			break;
		}
		case 3: {
			this.moneyY += this.bounce;
			this.panelYInverse -= this.bounce;
			--this.bounce;
			if (this.bounce < 1) {
				this.bounce = 1;
			}
			if (this.moneyY > 0) {
				this.moneyY = 0;
				this.panelYInverse = 0;
				this.moneyPhase = 1;
				break;
			}
			break;
		}
		}
	}

	// Counts each shown digit up toward its target, one row after the other,
	// then transfers the earned money in shrinking steps.
	private void updateDigits() {
		switch (this.countStep) {
		case 0: {
			// Each place counts up on its own, so score 352 shows 111, 222, 332, 342 and then 352,
			// and the count moves on at the fifth call. A score of 0 moves on at the first call.
			if (this.scoreDigits[0] < this.score / 1000) {
				++this.scoreDigits[0];
			}
			if (this.scoreDigits[1] < this.score % 1000 / 100) {
				++this.scoreDigits[1];
			}
			if (this.scoreDigits[2] < this.score % 100 / 10) {
				++this.scoreDigits[2];
			}
			if (this.scoreDigits[3] < this.score % 10) {
				++this.scoreDigits[3];
			}
			this.scoreDisplay = this.scoreDigits[0] * 1000 + this.scoreDigits[1] * 100 + this.scoreDigits[2] * 10
					+ this.scoreDigits[3];
			if (this.score == this.scoreDisplay) {
				this.countStep = 1;
				break;
			}
			break;
		}
		case 1: {
			if (this.bestDigits[0] < this.bestScore / 1000) {
				++this.bestDigits[0];
			}
			if (this.bestDigits[1] < this.bestScore % 1000 / 100) {
				++this.bestDigits[1];
			}
			if (this.bestDigits[2] < this.bestScore % 100 / 10) {
				++this.bestDigits[2];
			}
			if (this.bestDigits[3] < this.bestScore % 10) {
				++this.bestDigits[3];
			}
			this.bestDisplay = this.bestDigits[0] * 1000 + this.bestDigits[1] * 100 + this.bestDigits[2] * 10
					+ this.bestDigits[3];
			// The best is written back only when its count finishes. bestScore is the new score on
			// a new best, or the stored value again otherwise.
			if (this.bestScore == this.bestDisplay) {
				this.countStep = 2;
				GameData.bestScores[GameData.level] = this.bestScore;
				break;
			}
			break;
		}
		case 2: {
			if (this.moneyDigits[0] < this.moneyLeft / 1000) {
				++this.moneyDigits[0];
			}
			if (this.moneyDigits[1] < this.moneyLeft % 1000 / 100) {
				++this.moneyDigits[1];
			}
			if (this.moneyDigits[2] < this.moneyLeft % 100 / 10) {
				++this.moneyDigits[2];
			}
			if (this.moneyDigits[3] < this.moneyLeft % 10) {
				++this.moneyDigits[3];
			}
			this.moneyDisplay = this.moneyDigits[0] * 1000 + this.moneyDigits[1] * 100 + this.moneyDigits[2] * 10
					+ this.moneyDigits[3];
			if (this.moneyLeft == this.moneyDisplay) {
				this.countStep = 3;
				break;
			}
			break;
		}
		// moneyDisplay is not touched here and keeps showing the full amount. Since the last steps
		// are 1, GameData.coins gains exactly the starting moneyLeft. Example: 237 goes to 137 and
		// 37, then 2s down to 9, then 1s, and count step 4 follows on the next call.
		case 3: {
			if (this.moneyLeft > 100) {
				this.moneyLeft -= 100;
				GameData.coins += 100;
				break;
			}
			if (this.moneyLeft > 50) {
				this.moneyLeft -= 10;
				GameData.coins += 10;
				break;
			}
			if (this.moneyLeft > 10) {
				this.moneyLeft -= 2;
				GameData.coins += 2;
				break;
			}
			if (this.moneyLeft > 0) {
				--this.moneyLeft;
				++GameData.coins;
				break;
			}
			this.countStep = 4;
			break;
		}
		}
	}

	/**
	 * Nulls every image and sprite, including winSprite, so the next loadImages loads the whole
	 * set again.
	 */
	public final void releaseImages() {
		this.overlayImage = null;
		this.winSprite = null;
		this.winTopImage = null;
		this.loseTopImage = null;
		this.scoreImage = null;
		this.maxImage = null;
		this.moneyImage = null;
		this.banImage = null;
		this.newBestSprite = null;
	}

	/**
	 * Checked before the mode, so while delegating no key reaches the panel itself.
	 */
	public final void onKey(final int key) {
		if (this.delegating) {
			GameGlobals.world.onKey(key);
			return;
		}
		switch (this.mode) {
		case -1: {
			// Keys are dropped while sliding in or out and after a leave is chosen. They are taken
			// while counting, so a key can leave before all the money has moved to GameData.coins.
			if (this.state == 0 || this.state == 2 || this.confirmed || this.toNextLevel) {
				return;
			}
			// While the prompt shows, -6 starts load (1, -2) and -7 closes the prompt. Without the
			// prompt, -6 calls GameController.instance.init() and -7 opens the prompt. Every
			// branch returns, so case -1 never falls into case 1.
			if (this.confirmShowing) {
				switch (key) {
				case -6: {
					AppRoot.canvas.loading.start(1, -2);
					return;
				}
				case -7: {
					this.confirmShowing = false;
					return;
				}
				default: {
					return;
				}
				}
			} else {
				switch (key) {
				case -6: {
					GameController.instance.init();
					return;
				}
				case -7: {
					this.confirmShowing = true;
					return;
				}
				default: {
					return;
				}
				}
			}
		}
		case 1: {
			if (this.state == 0 || this.state == 2 || this.confirmed || this.toNextLevel) {
				return;
			}
			switch (key) {
			case -6: {
				// This is the same load as the -6 key in the lose prompt.
				AppRoot.canvas.loading.start(1, -2);
				return;
			}
			case -7: {
				// With the full version (GameGlobals.paused), -7 slides the panel out toward the
				// next level. Otherwise it opens the billing dialog and falls into the empty default.
				if (GameGlobals.paused) {
					this.toNextLevel = true;
					this.state = 2;
					return;
				}
				// From the next paint, paint sets DialogManager.dialogType to 1 and draws
				// GameGlobals.world until the dialog result is -1.
				this.delegating = true;
			}
			default: {}
			}
		}
		}
	}

	/**
	 * Each call moves the state machine one step, then the rows and the top image, which move
	 * themselves while drawing, then the title. Last it draws the key hints for the mode.
	 */
	public final void paint(final Graphics graphics) {
		if (this.delegating) {
			DialogManager.dialogType = 1;
			GameGlobals.world.paint(graphics);
			// When the result is -1, delegation ends and the dialog is cleared, so the next paint
			// draws the panel again.
			if (DialogManager.dialogResult == -1) {
				this.delegating = false;
				DialogManager.clear();
			}
			return;
		}
		switch (this.state) {
		// Starting at 40 in steps of 4, alpha reaches 0 after ten paints and then stays there.
		case 1: {
			if (this.alpha > 0) {
				this.alpha -= 4;
				break;
			}
			break;
		}
		case 2: {
			// The speed grows by 1 per paint while alpha climbs back to 40. Passing -220 snaps the
			// top there and enters state 3, which acts on the next paint.
			this.topY -= this.topSpeed;
			++this.topSpeed;
			if (this.topY < -220) {
				this.topY = -220;
				this.state = 3;
			}
			if (this.alpha < 40) {
				this.alpha += 4;
				break;
			}
			break;
		}
		case 4: {
			// countStep 4 also covers the whole money transfer, so the panel waits for keys only
			// after all the coins are added.
			this.updateDigits();
			if (this.countStep == 4) {
				this.state = 1;
				break;
			}
			break;
		}
		case 3: {
			// Levels 0 to 8 advance by one. Level 9, or any value outside the cases, is left
			// unchanged.
			if (this.confirmed) {
				switch (GameData.level + 1) {
				case 1: {
					GameData.level = 1;
					break;
				}
				case 2: {
					GameData.level = 2;
					break;
				}
				case 3: {
					GameData.level = 3;
					break;
				}
				case 4: {
					GameData.level = 4;
					break;
				}
				case 5: {
					GameData.level = 5;
					break;
				}
				case 6: {
					GameData.level = 6;
					break;
				}
				case 7: {
					GameData.level = 7;
					break;
				}
				case 8: {
					GameData.level = 8;
					break;
				}
				case 9: {
					GameData.level = 9;
					break;
				}
				}
				ShopScreen.setReturnTarget(2, GameData.level);
				AppRoot.canvas.loading.start(7, 3);
				break;
			}
			if (this.toNextLevel) {
				// Levels 0 to 8 advance by one and send (2, 1). From level 9 the level stays 9 and
				// (4, 100) is sent instead. Values outside 0 to 9 send nothing.
				switch (GameData.level + 1) {
				case 1: {
					GameData.level = 1;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 2: {
					GameData.level = 2;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 3: {
					GameData.level = 3;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 4: {
					GameData.level = 4;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 5: {
					GameData.level = 5;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 6: {
					GameData.level = 6;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 7: {
					GameData.level = 7;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 8: {
					GameData.level = 8;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 9: {
					GameData.level = 9;
					AppRoot.canvas.loading.start(2, 1);
					break;
				}
				case 10: {
					GameData.level = 9;
					AppRoot.canvas.loading.start(4, 100);
					break;
				}
				}
				break;
			}
			break;
		}
		case 0: {
			// From -220 at speed 23 the top moves by 23, 22, 21 and so on. After 21 paints it
			// reaches 53, which snaps to 50 and starts counting in state 4.
			this.topY += this.topSpeed;
			if (this.topSpeed > 1) {
				--this.topSpeed;
			}
			if (this.topY > 50) {
				this.topY = 50;
				this.state = 4;
				break;
			}
			break;
		}
		}
		// Drawn at the fixed point 120, 120; drawRows uses x only to place the new-best sprites.
		this.drawRows(graphics, 120, 120);
		this.drawSlide(graphics, 120);
		this.updateTitle();
		// The hint calls get panelYInverse, except drawKeyPair7 on the lose screen, which gets
		// moneyY and so moves the other way.
		switch (this.mode) {
		case 1: {
			if (GameData.level < 8) {
				GameUi.drawKeyPair2(graphics, this.panelYInverse);
			}
			GameUi.drawKeyPair3(graphics, this.panelYInverse);
			break;
		}
		case -1: {
			// The prompt fills a 240 by 320 rectangle with black over the panel already drawn. It
			// writes its text in white (colour -1 keeps all RGB bits) centred at 120, 160.
			if (this.confirmShowing) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				graphics.setColor(-1);
				graphics.setFont(GameGlobals.font);
				graphics.drawString("确认返回主选单吗？", 120, 160, 17);
				GameUi.drawKeyPair0(graphics, this.panelYInverse);
				GameUi.drawKeyPair1(graphics, this.panelYInverse);
				break;
			}
			GameUi.drawKeyPair7(graphics, this.moneyY);
			GameUi.drawKeyPair1(graphics, this.panelYInverse);
			break;
		}
		}
	}

	/**
	 * Loads the image group only while winSprite is null, which releaseImages brings back;
	 * overlayImage is checked on its own. It always ends in showResult, so a loss needs showLose
	 * afterwards.
	 */
	public final void loadImages() {
		if (this.winSprite == null) {
			this.winSprite = new Sprite("/ui/win_money.sprite", "/ui/win_money.png");
			this.scoreImage = ImageLoader.loadImage("/menu/mScore.png");
			this.maxImage = ImageLoader.loadImage("/menu/sMax.png");
			this.moneyImage = ImageLoader.loadImage("/menu/mMoney.png");
			this.banImage = ImageLoader.loadImage("/menu/ban.png");
			this.winTopImage = ImageLoader.loadImage("/menu/winTop.png");
			this.loseTopImage = ImageLoader.loadImage("/menu/loseTop.png");
			this.newBestSprite = new Sprite("/ui/newS.sprite", "/ui/newS.png");
		}
		if (this.overlayImage == null) {
			this.overlayImage = ImageLoader.loadImage("/ui/touming.png");
		}
		this.showResult();
	}

	/**
	 * Resets every counter and digit counter and reads GameData.score. The four set*Phase(3) calls
	 * restart each animation from its off position.
	 */
	public final void showResult() {
		this.state = 0;
		this.topY = -220;
		this.alpha = 40;
		this.topSpeed = 23;
		this.confirmed = false;
		this.toNextLevel = false;
		this.countStep = 0;
		this.scoreDisplay = 0;
		this.score = GameData.score;
		for (int i = 0; i < this.scoreDigits.length; ++i) {
			this.scoreDigits[i] = 0;
			this.bestDigits[i] = 0;
			this.moneyDigits[i] = 0;
		}
		this.bestDisplay = 0;
		// A tie keeps the stored best and shows no new-best marker.
		if (this.score > GameData.bestScores[GameData.level]) {
			this.isNewBest = true;
			this.bestScore = this.score;
		} else {
			this.bestScore = GameData.bestScores[GameData.level];
			this.isNewBest = false;
		}
		this.moneyDisplay = 0;
		// Rounds down: score 352 gives 3. A score below 100 gives 0, and the money steps then
		// finish within two calls.
		this.moneyLeft = this.score / 100;
		this.setMoneyPhase(3);
		this.setSlidePhase(3);
		this.setRowPhase(3);
		this.setTitlePhase(3);
		this.mode = 1;
	}

	/**
	 * The same reset as showResult, plus closing any open prompt; only the mode differs.
	 */
	public final void showLose() {
		this.confirmShowing = false;
		this.state = 0;
		this.topY = -220;
		this.alpha = 40;
		this.topSpeed = 23;
		this.confirmed = false;
		this.toNextLevel = false;
		this.countStep = 0;
		this.scoreDisplay = 0;
		this.score = GameData.score;
		for (int i = 0; i < this.scoreDigits.length; ++i) {
			this.scoreDigits[i] = 0;
			this.bestDigits[i] = 0;
			this.moneyDigits[i] = 0;
		}
		this.bestDisplay = 0;
		if (this.score > GameData.bestScores[GameData.level]) {
			this.isNewBest = true;
			this.bestScore = this.score;
		} else {
			this.bestScore = GameData.bestScores[GameData.level];
			this.isNewBest = false;
		}
		this.moneyDisplay = 0;
		this.moneyLeft = this.score / 100;
		this.setMoneyPhase(3);
		this.setSlidePhase(3);
		this.setRowPhase(3);
		this.setTitlePhase(3);
		this.mode = -1;
	}

	/**
	 * Call once per game tick; after a show, the key-hint offsets settle within five calls.
	 */
	public final void tick() {
		this.updateMoney();
	}
}
