/*
 * Keeps the in-game bar of option icons: a Menu whose first item is a stop option, followed by one
 * OptionInGame per option type, each with a count. Adding an option raises the count of an
 * existing item of that type or appends a new item. Taking the current option lowers its count and
 * drops the item at zero, except stop, which is never used up. Each change sets a damaged flag,
 * and paint redraws only when forced or damaged. The public methods are synchronized so counts and
 * flag change together.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.CleanWavPlayer;
import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.Menu;

public class OptionBar {
	private Menu menu;
	/**
	 * Set by every changing call and cleared after a redraw; volatile so other threads see it.
	 */
	private volatile boolean damaged = false;
	
	public OptionBar() {
		menu = new Menu(true, GraphicsConstants.OptionWindowWidth );
		menu.setXY(0, GraphicsConstants.OptionWindowY);
		menu.addItem(new OptionStop());
		menu.paint(GraphicsConstants.GRAPHICS);
	}
	
	public synchronized void addOption(int type) {
		OptionInGame opt_in_game = getOption(type); 
		if ( opt_in_game == null) {
			opt_in_game = new OptionInGame(type);
			menu.addItem(opt_in_game);
		}
		opt_in_game.incr();
		damaged = true;
	}
	
	public synchronized void paint(boolean forced) {
		if ( forced || damaged ) {
			GraphicsConstants.GRAPHICS.setColor(0x000000);
			// Clearing the strip to black first removes leftover pixels when an item was removed
			// and the menu got shorter.
			GraphicsConstants.GRAPHICS.fillRect(0, menu.getY(), GraphicsConstants.OptionWindowWidth, menu.getHeight());
			menu.paint(GraphicsConstants.GRAPHICS);
			damaged = false;
		}
	}
	
	/**
	 * Raises one type's count to number through repeated addOption calls, with a single click
	 * sound when anything is added; it never lowers a count. Example: count 1, number 3 gives two
	 * increments.
	 */
	public synchronized void setNumberOfOptionsType(int type, int number) {
		int current_count;
		OptionInGame opt_in_game = getOption(type); 
		if ( opt_in_game == null) {
			current_count = 0;
		} else {
			current_count = opt_in_game.count();
		}
		int to_add = number - current_count;
		if ( to_add > 0 ) {
			GraphicsConstants.PLAYER.playSound(CleanWavPlayer.CLICK);
		}
		
		for (int i=0; i< to_add; i++) {
			addOption(type);
		}
	}
	
	public synchronized int getCurrentOptionType() {
		// The cast holds because the only items ever added are OptionStop and OptionInGame.
		OptionInGame opt_in_game = (OptionInGame) menu.getCurrentItem();
		int ret = opt_in_game.getType();
		if ( ret != OptionInGame.STOP ) {
			opt_in_game.decr();
			if ( opt_in_game.count() == 0 ) {
				menu.removeCurrent();
			}
		}
		damaged = true;
		return ret;
	}

	public synchronized void shiftRight() {
		if ( menu.shiftNext() ) {
			GraphicsConstants.PLAYER.playSound(CleanWavPlayer.CLICK);
		}
		damaged = true;
	}
	public synchronized void shiftLeft() {
		if ( menu.shiftPrev() ) {
			GraphicsConstants.PLAYER.playSound(CleanWavPlayer.CLICK);
		}
		damaged = true;
	}
	
	/**
	 * Linear search by type; returns null when no item has that type.
	 */
	private OptionInGame getOption(int type) {
		int n = menu.getNumberOfItems();
		OptionInGame opt_in_game;
		for (int i=0; i< n; i++) {
			opt_in_game = (OptionInGame) menu.getItem(i);
			if ( opt_in_game.getType() == type ) return opt_in_game;
		}
		return null;
	}
}
