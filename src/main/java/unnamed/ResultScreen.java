package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen {
	public Player2 menu;
	public ScrollingLevel softKeys;
	public MagicManager hud;

	// Hands the entity found in the 20x20 area above the player's position to the player.
	private void moveCursor() {
		this.menu.useSkill(this.softKeys.pickEntityAt(this.menu.posX - 10, this.menu.posY - 20, 20, 20));
	}

	/**
	 * Each part is created once and reinitialised on every call, so this also serves as a restart.
	 */
	public final void initAll() {
		if (this.menu == null) {
			this.menu = new Player2();
		}
		this.menu.init();
		if (this.softKeys == null) {
			this.softKeys = new ScrollingLevel();
		}
		this.softKeys.loadLevel();
		if (this.hud == null) {
			this.hud = new MagicManager();
		}
		this.hud.initEffects();
	}

	public final void onKey(final int keyPressed) {
		if (this.menu != null) {
			this.menu.onKeyPressed(keyPressed);
		}
	}

	/**
	 * Draw order sets the layering: level, back effects, player, front effects.
	 */
	public final void paint(final Graphics graphics) {
		if (this.softKeys != null) {
			this.softKeys.render(graphics);
		}
		if (this.hud != null) {
			this.hud.drawBackEffects(graphics);
		}
		if (this.menu != null) {
			this.menu.render(graphics);
		}
		if (this.hud != null) {
			this.hud.drawFrontEffects(graphics);
		}
	}

	/**
	 * Has no null checks, so initAll must have run since the last release.
	 */
	public final void resetAll() {
		this.menu.reset();
		this.softKeys.resetRows();
		this.hud.initEffects();
	}

	public final void onKeyRelease(final int keyReleased) {
		if (this.menu != null) {
			this.menu.onKeyReleased(keyReleased);
		}
	}

	public final void release() {
		if (this.menu != null) {
			this.menu.dispose();
			this.menu = null;
		}
		if (this.softKeys != null) {
			this.softKeys.release();
			this.softKeys = null;
		}
		if (this.hud != null) {
			this.hud.reset();
			this.hud = null;
		}
	}

	/**
	 * Level moves before the player, and the pick then uses the player's updated position. Needs
	 * menu and softKeys, unlike the null-checked calls.
	 */
	public final void update() {
		if (this.softKeys != null) {
			this.softKeys.update();
		}
		if (this.menu != null) {
			this.menu.update();
		}
		this.moveCursor();
	}
}
