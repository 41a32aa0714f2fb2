package com.valtetor.FunRun1.Windows;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Clase genérica para menúes. 
 */

public class Menu extends Window {

    private int selectedIndex = 0;
    private int scrollIndex = 0;
    private Vector items = new Vector(10, 10); 
    private int maxExtent = 0; // El máximo largo que debe tener el menú (horizontal o vertical). Apto para manejar menúes mayores que la pantalla (barra de scrolling) y menúes con lado real indeterminado (dinámicamente alargado a un límite)
    private boolean horizontal = true;
    private int spacing = 0;
    private int padding = 10; // Margen para las flechas de scrolling: 10 si el menú excede maxExtent, si no 0.

	/**
	 * Constructor.
	 * @param labels Lista de mensajes que muestra la ventana
	 */
    public Menu(String[] labels, int maxExtent, int maxMessageWidth) {
		super();
		
		int j = 0;
        for (int i=0; i<labels.length; i++) {
			MessageWindow item = new MessageWindow(0, 0, labels[i], maxMessageWidth);
            this.items.addElement(item);
		}

		horizontal = false;
		// In vertical mode getWidth() returns the widest item, and every item is then given that
		// width so the column has even edges. maxExtent is still 0 here, but this path does not
		// read it.
		getWidth(); // Actualizar width;
		for (j=0; j<items.size(); j++)
			((Window)items.elementAt(j)).setWidth(this.width);
			
		this.maxExtent = maxExtent;
		spacing = 4; // spacing default 4
		// Runs after maxExtent and spacing are set, so the height gets clamped and padding is
		// decided. Example: three 20px items with spacing 4 give 68; with maxExtent 50 the height
		// is 50 and padding is 10.
		getHeight();
    }

    public Menu(boolean horizontal, int maxExtent) {
    	this.horizontal = horizontal;
    	this.maxExtent = maxExtent;
    	
    	width = getWidth(); // Actualizar width;
		height = getHeight();
    }        
	
	public int getItemCount() {
		return items.size();	
	}
		
	public Window getItem(int i) {
		return (Window)items.elementAt(i);	
	}
	
	public void equalizeHeights() {
		// Equalize item' heights:
		int h = 0, i = 0;
		for (i=0; i<items.size(); i++)
			h = Math.max(h, ((Window)items.elementAt(i)).getHeight());
		for (i=0; i<items.size(); i++)
			((Window)items.elementAt(i)).setHeight(h);			
	}
	
	public int getWidth() {
		if (horizontal)
			width = computeExtent();
		else
			width = computeMaxExtent();
		
		return width;
	}
	
	public int getHeight() {
		if (!horizontal)
			height = computeExtent();
		else 
			height =computeMaxExtent();
			
		return height;
	}	
	
	private int computeExtent() {
		int extent = 0;
		for (int i=0; i<items.size(); i++)
			extent += (itemMainExtent(i) + spacing);
		// Removes the spacing added after the last item. With no items the result is -spacing.
		extent -= spacing;
		
		// padding is only updated here, so the main-axis getter must run after any change to items
		// before scrolling or painting.
		if (extent > maxExtent) { 
			extent = maxExtent;
			padding = 10;
		} else { 
			padding = 0;
		}

		return extent;
	}

	private int computeMaxExtent() {
		int maxExtent = 0;
		for (int i=0; i<items.size(); i++)
			if (itemCrossExtent(i) > maxExtent)
				maxExtent = itemCrossExtent(i);
		
		return maxExtent;
	}	

	private int itemMainExtent(int i) {
		if (horizontal)
			return (((Window)items.elementAt(i)).getWidth());
		else
			return (((Window)items.elementAt(i)).getHeight());
	}
	
	private int itemCrossExtent(int i) {
		if (!horizontal)
			return (((Window)items.elementAt(i)).getWidth());
		else
			return (((Window)items.elementAt(i)).getHeight());
	}	
	
	public void addItem(Window newItem) {
		items.addElement(newItem);	
		this.width = getWidth();
		this.height = getHeight(); // Recomputed main extent
	}
	
	public int getSelectedIndex() {
		return selectedIndex;	
	}
	
	public Window getSelectedItem() {
		return (Window)items.elementAt(selectedIndex);	
	}
	
	public void removeSelected() {
		if (items.size() == 0)
			return;
	
		items.removeElementAt(selectedIndex);
		selectedIndex--; 
		if (selectedIndex < 0)
			selectedIndex = 0;
			
		this.width = getWidth();
		this.height = getHeight(); // Recomputed main extent
		if (padding == 0) // If the menu now fits inside maxExtent, no scrolling is needed -> Set scrollIndex to 0
			scrollIndex = 0;	
	}
	
    public boolean selectNext() {
		// Recordar: false significa "no hay más items en esa dirección"		
		if (selectedIndex < (items.size() - 1)) {
			selectedIndex++;			
			// Advances the scroll one item at a time until the selected item ends within
			// maxExtent.
			while (!isSelectedVisible()) {
				scrollIndex++;
			}			
			return true;
		} else
			return false;				
	}
	
    public boolean selectPrevious() { // false significa "no hay más items en esa dirección"
		if (selectedIndex > 0) {
			selectedIndex--;
			
			// scrollIndex drops until it is no greater than selectedIndex, which makes the item
			// visible again.
			while (!isSelectedVisible()) {
				scrollIndex--;
			}			
			return true;
		} else
			return false;				
	}    
	
	private boolean isSelectedVisible() {
		if (selectedIndex < scrollIndex)
			return false; // Imprimir los items uno por uno desde scrollIndex hasta selectedIndex, y ver si hay overflow (más allá de maxExtent)
		else {
			// Both arrow margins count against the space. Example: padding 10, 20px items, spacing
			// 4, maxExtent 80, scrollIndex 0, selected 2: 20+3*24-4=88 does not fit. With
			// scrollIndex 1: 20+2*24-4=64 fits.
			int accumulatorExtent = 2*padding; 
			for (int i=scrollIndex; i<=selectedIndex; i++)
				accumulatorExtent += (itemMainExtent(i) + spacing);
				
			if ((accumulatorExtent - spacing) <= maxExtent)
				return true;
			else
				return false;	
		}							
	}
	
    public void paint(Graphics g) {
        super.saveClip(g);
        
        // Set clip: same position and size as the menu, reduced by padding at both ends of the main axis
        if (horizontal)
        	g.setClip(x + padding, y, width - 2 * padding, height);
        else
        	g.setClip(x, y + padding, width, height - 2 * padding);
        	
    	// Paint menu over clip: iterate from index = scrollIndex to index = end, accumulating real extent, 
    	//  set item's position (x(horz)/y(vert) + accumulatedSize). Stop when accumulatedExtent reaches maxExtent - padding. 
    	int accumulatorExtent = padding; 
    	int i = 0;
    	// Stops at the first item that starts past maxExtent - padding. i is kept after the loop
    	// for the right-arrow test.
    	for (i=scrollIndex; accumulatorExtent < (maxExtent - padding) && i<items.size(); i++) {
    		
    		Window item = (Window)(items.elementAt(i));

    		// Move printing position:
    		if (horizontal)
    			item.setPosition(x + accumulatorExtent, y);
    		else
    			item.setPosition(x, y + accumulatorExtent);
    		accumulatorExtent += itemMainExtent(i) + spacing;

    		// Select:
    		boolean isHighlighted = ((i == selectedIndex)? true : false);
    		// Set on every item at every paint, so the previously selected item loses its
    		// highlight.
    		item.setHighlighted(isHighlighted);
    		
    		// Paint:
    		item.paint(g);
    	}
        // The clip is restored first so the arrows can be drawn in the padding area outside the
        // reduced clip.
        super.restoreClip(g);
        
        // Overflow indication (scrollbars):
        // Left scrollbar (menú scrolled right):
        if (scrollIndex != 0) 
        	if (horizontal)
        		drawHorizontalArrow(0xFF8000, 0x000000, x+8, x+1, g);
        	else
        		drawVerticalArrow(0xFF8000, 0x000000, y+8, y+1, g);

        // Right scrollbar (menú scrolled left or needing scroll to the right):
        if ((((i == items.size()) && ((accumulatorExtent - spacing) > (maxExtent - 2 * padding))) || (i < items.size())))
        	if (horizontal)
        		drawHorizontalArrow(0xFF8000, 0x000000, x+width-8, x+width-1, g);
        	else
        		drawVerticalArrow(0xFF8000, 0x000000, y+height-8, y+height-1, g);
    }
	
    private void drawHorizontalArrow(int st, int sh, int x2, int xbar, Graphics g) {    	
    	int y2 = y + height / 2;
    
    	g.setColor(st);
    	// Tip at xbar, base at x2, 10px tall and centred on the menu's vertical middle.
    	g.fillTriangle(xbar, y2, x2, y2-5, x2, y2+5);
    	g.setColor(sh);
    	g.drawLine(xbar, y2, x2, y2-5);
    	g.drawLine(xbar, y2, x2, y2+5);
    	g.drawLine(x2, y2+5, x2, y2-5);
    }
    
    
    private void drawVerticalArrow(int st, int sh, int y2, int ybar, Graphics g) {
    	int x2 = x + width / 2;
    
    	g.setColor(st);   	
    	g.fillTriangle(x2, ybar, x2-5, y2, x2+5, y2);
    	g.setColor(sh);
    	g.drawLine(x2, ybar, x2-5, y2);
    	g.drawLine(x2, ybar, x2+5, y2);
    	g.drawLine(x2+5, y2, x2-5, y2);
    }		
}
