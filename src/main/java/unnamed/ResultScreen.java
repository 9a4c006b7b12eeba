package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen {
	public Player2 player;
	public ScrollingLevel level;
	public MagicManager effects;

	// Hands the entity found in the 20x20 area above the player's position to the player.
	private void moveCursor() {
		this.player.useSkill(this.level.pickEntityAt(this.player.posX - 10, this.player.posY - 20, 20, 20));
	}

	/**
	 * Each part is created once and reinitialised on every call, so this also serves as a restart.
	 */
	public final void initAll() {
		if (this.player == null) {
			this.player = new Player2();
		}
		this.player.init();
		if (this.level == null) {
			this.level = new ScrollingLevel();
		}
		this.level.loadLevel();
		if (this.effects == null) {
			this.effects = new MagicManager();
		}
		this.effects.initEffects();
	}

	public final void onKey(final int keyPressed) {
		if (this.player != null) {
			this.player.onKeyPressed(keyPressed);
		}
	}

	/**
	 * Draw order sets the layering: level, back effects, player, front effects.
	 */
	public final void paint(final Graphics graphics) {
		if (this.level != null) {
			this.level.render(graphics);
		}
		if (this.effects != null) {
			this.effects.drawBackEffects(graphics);
		}
		if (this.player != null) {
			this.player.render(graphics);
		}
		if (this.effects != null) {
			this.effects.drawFrontEffects(graphics);
		}
	}

	/**
	 * Has no null checks, so initAll must have run since the last release.
	 */
	public final void resetAll() {
		this.player.reset();
		this.level.resetRows();
		this.effects.initEffects();
	}

	public final void onKeyRelease(final int keyReleased) {
		if (this.player != null) {
			this.player.onKeyReleased(keyReleased);
		}
	}

	public final void release() {
		if (this.player != null) {
			this.player.dispose();
			this.player = null;
		}
		if (this.level != null) {
			this.level.release();
			this.level = null;
		}
		if (this.effects != null) {
			this.effects.reset();
			this.effects = null;
		}
	}

	/**
	 * Level moves before the player, and the pick then uses the player's updated position. Needs
	 * player and level, unlike the null-checked calls.
	 */
	public final void update() {
		if (this.level != null) {
			this.level.update();
		}
		if (this.player != null) {
			this.player.update();
		}
		this.moveCursor();
	}
}
