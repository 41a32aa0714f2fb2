package com.valtetor.FunRun1.Windows;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
 * draws the "windows" Menu graphics (bars on the other colors)
 * on top of the current screen or game
 */

public class Menu extends Window{

    private int current_item = 0;
    private int first_visible_item = 0;
    private Vector items = new Vector(10,10);
    private int max_length = 0;
    private boolean horizontal_menu = true;
    private int space=0;

    // space for the triangles
    private int TRIANGLE_SPACE = 10;

    /**
     * Wraps each text in a MessageWindow no wider than max_width and stacks them vertically. The
     * order of the steps below matters.
     */
    public Menu(String[] texts, int max_length, int max_width)
    {
	for (int i=0;i<texts.length;++i)
	{
	    Window w = new MessageWindow(0,0,texts[i],max_width);
	    items.addElement(w);
	}
	this.horizontal_menu = false;
	// For a vertical menu this sets width to the widest item's width. The loop below then gives
	// that width to every item.
	this.getWidth();
	// Give all the menu items the same width:
	for (int i=0;i<items.size();++i)
	{
	    ((Window)items.elementAt(i)).setWidth(width);
	}
	this.max_length = max_length;
	// The gap must be set before getHeight so the height counts a 4-pixel gap between items.
	space=4;
	this.getHeight();
    }

    /**
     * Starts with no items and no gap, so width and height stay 0 until addItem is called.
     */
    public Menu(boolean ishorizontal, int max_length)
    {
	// decide the orientation of the bars drawing
	this.horizontal_menu = ishorizontal;

	this.max_length = max_length;
	width = getWidth();
	height = getHeight();
    }
    public int getNumberOfItems()
    {
	return items.size();
    }
    public Window getItem(int i)
    {
	return (Window)items.elementAt(i);
    }
    // Make all the Message Window items in the menu have the same height

    public void alignHeight()
    {
	int i,max=0;
	for (i=0;i<items.size();++i)
	{
	    max = Math.max(max,((Window)items.elementAt(i)).getHeight());
	}
	for (i=0;i<items.size();++i)
	{
	    ((Window)items.elementAt(i)).setHeight(max);
	}
    }
    /*
     * returns the width of the menu. this include the menu drawing bars only
     */

    public int getWidth()
    {
	// Also stores the result in the width field.
	if (horizontal_menu == true)
	{
	    width = getLength();
	}
	else
	{
	    //vertical
	    width = getThickness();
	}
	return width;
    }
    /*
     * returns the height of the menu. this include the menu drawing bars only
     */

    public int getHeight()
    {
	if (horizontal_menu == false)
	{
	    //vertical
	    height = getLength();
	}
	else
	{
	    height = getThickness();
	}
	return height;
    }
    // returns the width in case the menu is horizontal
    private int getLength()
    {
	// The sum of item lengths with a gap between items. For example, three items of 20 with space
	// 4 give 20+4+20+4+20 = 68. With no items the result is -space.
	int ret = 0;
	for (int i=0;i<items.size();++i)
	{
	    ret = ret + getLengthItem(i)+space;
	}
	ret -= space;
	// Too long, we add arrows
	if (ret > max_length)
	{
	    ret = max_length;
	    TRIANGLE_SPACE=10;
	}
	else
	{
	    TRIANGLE_SPACE=0;
	}
	return ret;
    }
    // returns the height in case the menu is horizontal
    private int getThickness()
    {
	// Widest item across the menu, or 0 when the menu is empty.
	int max = 0;
	for (int i=0;i<items.size();++i)
	{
	    if (getThicknessItem(i) > max)
	    {
		max = getThicknessItem(i);
	    }
	}
	return max;
    }
    // the length of an item in case the menu is horizontal (the width of the item)
    private int getLengthItem(int i)
    {
	if (horizontal_menu == true)
	{
	    return ((Window)items.elementAt(i)).getWidth();
	}
	else
	{
	    return ((Window)items.elementAt(i)).getHeight();
	}
    }
    // the thickness of an item in case the menu is horizontal
    //  (the height of the item)
    private int getThicknessItem(int i)
    {
	if (horizontal_menu == false)
	{
	    return ((Window)items.elementAt(i)).getWidth();
	}
	else
	{
	    return ((Window)items.elementAt(i)).getHeight();
	}
    }
    public void addItem(Window w)
    {
	items.addElement(w);
	width=getWidth();
	height=getHeight();
    }
    /*
     * returns the index of the item that is currently highlighted.
     */

    public int getCurrentIndex()
    {
	return this.current_item;
    }

    public Window getCurrentItem()
    {
	return (Window)items.elementAt(current_item );
    }

    /*
     * removes the current item from the item list
     * and change the current high-lighted item to be
     * the previous one (unless it is the first one in the vector)
     */
    public void removeCurrent()
    {
	// Does nothing on an empty menu. Removing item 0 keeps index 0 selected.
	if (items.size() == 0)
	{
	    return;
	}
	items.removeElementAt(this.current_item);
	--this.current_item;
	if (this.current_item < 0)
	{
	    this.current_item = 0;
	}
	// Recomputing the size also recomputes TRIANGLE_SPACE, which the check below reads, so this
	// must come first.
	this.width = getWidth();
	this.height = getHeight();
	// The menu no longer has extra items to show: shift everything to the beggining.
	if (TRIANGLE_SPACE == 0)
	{
	    this.first_visible_item = 0;
	}
    }

    /*
     * a function that "shifts" the
     * current item to the next item (currently hight-lighted)
     * (if it is not the last item...)
     */
    public boolean shiftNext()
    {
	if (current_item < items.size()-1 )
	{
	    current_item++;
	    // Scrolls forward one item at a time until the new current item fits.
	    while (currentVisible() == false)
	    {
		++this.first_visible_item;
	    }
	    return true;
	}
	else
	{
	    return false;
	}
    }
    /*
     * a function that "shifts" to the
     * prev item (currently hight-lighted)
     * (if it is not the first item)
     */
    public boolean shiftPrev()
    {
	if (current_item > 0)
	{
	    current_item--;
	    while (currentVisible() == false)
	    {
		--this.first_visible_item;
	    }
	    return true;
	}
	else
	{
	    return false;
	}
    }

    // This function decides if the current item can be shown on the screen, based
    // on the position of the first item shown on the screen.
    private boolean currentVisible()
    {
	if (current_item < first_visible_item)
	{
	    return false;
	}

	// Starts past both arrow strips. For example, TRIANGLE_SPACE 10 and items of 20 with gap 4
	// give 20+24+24-4 = 64 for two items, which fits in 68.
	int cur_pos=2*TRIANGLE_SPACE;
	int i;
	for (i=first_visible_item;i<=current_item;++i)
	{
	    cur_pos += getLengthItem(i)+space;
	}
	cur_pos -= space;

	return (cur_pos <= this.max_length);
    }

    /* paints the menu
     * assuming the origin (x and y) are fixed
     */
    public void paint(Graphics g)
    {
	int cur_pos=0;
	int i;
	// The clip leaves out the arrow strips, so items cut off at either end never paint over the
	// arrows.
	saveClipRect(g);
	if (this.horizontal_menu)
	{
	    g.setClip(x+TRIANGLE_SPACE,y,width-2*TRIANGLE_SPACE,height);
	}
	else
	{
	    g.setClip(x,y+TRIANGLE_SPACE,width,height-2*TRIANGLE_SPACE);
	}


	// On exit, i is one past the last painted item, and cur_pos is where the next item would
	// start, gap included.
	for (cur_pos=TRIANGLE_SPACE,i=this.first_visible_item;
		cur_pos<(max_length-TRIANGLE_SPACE) && i < items.size();
		cur_pos += getLengthItem(i)+space,++i)
	{
	    Window w = ((Window)items.elementAt(i));
	    if (horizontal_menu)
	    {
		w.setXY( x+cur_pos , y );
	    }
	    else
	    {
		w.setXY( x , y+cur_pos);
	    }
	    w.setHighlight(i == current_item);
	    w.paint(g);
	}
	restoreClipRect(g);
	// Back arrow only when items are scrolled off the start.
	if (this.first_visible_item != 0)
	{
	    if (horizontal_menu)
	    {
		// Orange fill, black outline; the tip at x+1 points left.
		this.paintTriangleHor(0xff8000,0,x+8,x+1,g);
	    }
	    else
	    {
		this.paintTriangleVert(0xff8000,0,y+8,y+1,g);
	    }
	}
	// Forward arrow when items were left unpainted, or when the last painted one runs past the
	// room between the arrows.
	if ((i == items.size() && (cur_pos-space > max_length-2*TRIANGLE_SPACE)) || (i<items.size()))
	{
	    if (horizontal_menu)
	    {
		this.paintTriangleHor(0xff8000,0,x+width-8,x+width-1,g);
	    }
	    else
	    {
		this.paintTriangleVert(0xff8000,0,y+height-8,y+height-1,g);
	    }
	}
    }

    // Paints an arrow: 2 <- 1
    private void paintTriangleHor(int color2,int color1,int x2,int x1,Graphics g)
    {
	// A 10-pixel-tall triangle centred on the menu's middle, base at x2 and tip at x1.
	int mid_point = y + height/2;
	g.setColor(color2);
	g.fillTriangle(x1,mid_point,x2,mid_point-5,x2,mid_point+5);
	g.setColor(color1);
	g.drawLine(x1,mid_point,x2,mid_point-5);
	g.drawLine(x1,mid_point,x2,mid_point+5);
	g.drawLine(x2,mid_point+5,x2,mid_point-5);
    }

    // Paints a vertical arrow with its tip at y1
    private void paintTriangleVert(int color2,int color1,int y2,int y1,Graphics g)
    {
	int mid_point = x + width/2;
	g.setColor(color2);
	g.fillTriangle(mid_point,y1,mid_point-5,y2,mid_point+5,y2);
	g.setColor(color1);
	g.drawLine(mid_point,y1,mid_point-5,y2);
	g.drawLine(mid_point,y1,mid_point+5,y2);
	g.drawLine(mid_point+5,y2,mid_point-5,y2);
    }
}
