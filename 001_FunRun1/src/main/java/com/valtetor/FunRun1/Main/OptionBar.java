package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.Menu;

/** OptionBar shows the power-up options that the player has. */
public class OptionBar {
    /**
     * Item 0 is always the OptionStop (type 0). Every item must be an OptionInGame, because of the
     * casts below.
     */
    private Menu menu;
    private volatile boolean dirty = false; // set to true if something was
                                            // changed, see repaint()

    public OptionBar() {
        menu = new Menu(true, GraphicsConstants.optionBarWidth);
        menu.setPosition(0, GraphicsConstants.buttonY);
        menu.addItem(new OptionStop());
        menu.paint(GraphicsConstants.screenGraphics);
    }

    /** @param type the option type */
    public synchronized void addOption(int type) {
        // There is one menu item per type. Repeated adds only raise its count.
        OptionInGame option = findOption(type);
        if (option == null) {
            option = new OptionInGame(type);
            menu.addItem(option);
        }
        option.increment();
        dirty = true;
    }

    public synchronized void repaint(boolean forced) {
        if (forced || dirty) {
            // The area is cleared to black first, because the items do not paint their full
            // background.
            GraphicsConstants.screenGraphics.setColor(0); // Clear menu area
            GraphicsConstants.screenGraphics.fillRect(0, menu.getY(),
                    GraphicsConstants.optionBarWidth, menu.getHeight());
            menu.paint(GraphicsConstants.screenGraphics);
            dirty = false;
        }
    }

    /**
     * @param type the option type
     * @param newCount only a count above the current one adds options
     */
    public synchronized void setCount(int type, int newCount) {
        // The count is never lowered here. The sound plays once per call, however many options are
        // added.
        OptionInGame option = findOption(type);
        int oldCount = (option == null) ? 0 : option.getCount();
        int difference = newCount - oldCount;
        if (difference > 0)
            GraphicsConstants.audioPlayer.play(3);
        for (int k = 0; k < difference; k++)
            addOption(type);
    }

    /** The player chooses an item from his inventory of options. If it is not 
        an OptionStop then its count is decreased and it is removed at zero. */
    public synchronized int useSelected() {
        OptionInGame selectedOption = (OptionInGame) menu.getSelectedItem();
        int type = selectedOption.getType();
        // STOP (type 0) is never decremented or removed. Other types are removed from the menu
        // when their count reaches 0.
        if (type != 0) {
            selectedOption.decrement();
            if (selectedOption.getCount() == 0)
                menu.removeSelected();
        }
        dirty = true;
        return type;
    }

    /**
     * The sound plays only if the selection actually moved. The bar is repainted in either case.
     */
    public synchronized void onFocusChanged() {
        if (menu.selectNext())
            GraphicsConstants.audioPlayer.play(3);
        dirty = true;
    }

    public synchronized void onSelectionChanged() {
        if (menu.selectPrevious())
            GraphicsConstants.audioPlayer.play(3);
        dirty = true;
    }

    /**
     * Returns the first item of that type, or null if there is none.
     */
    private OptionInGame findOption(int type) {
        int count = menu.getItemCount();
        for (int k = 0; k < count; k++) {
            OptionInGame option = (OptionInGame) menu.getItem(k);
            if (option.getType() == type) return option;
        }
        return null;
    }
}
