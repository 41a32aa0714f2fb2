package com.valtetor.FunRun1.Windows;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Clase genérica para mensajes. Puede ser multiline (autoformatea para que quepa dentro del ancho pedido)
 * o singleline (una sola línea; el ancho lo determina el mensaje). 
 */

public class MessageWindow extends Window {

	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	private int maxWidth = 0;
    private int[] colors = { 0, 0x502DF8};

    private String text; 
    private boolean singleLine = true;
    private int wordStart = 0;
    private int wordEnd = 0;

	/**
	 * Constructor.
	 * @param text Mensaje que muestra la ventana
	 */
    public MessageWindow(int x, int y, String text, int maxWidth) {
		super();

		this.text = text;
		this.x = x;
	    this.y = y;
		this.maxWidth = maxWidth;

		layout();
    }

	/*
	 * Set width attending to multiline and singleline cases:
	 */    
    private void layout() {
		// Single line only when the text plus 3px on each side fits strictly inside maxWidth.
		// Otherwise the text wraps at maxWidth.
		if (font.stringWidth(text) < (maxWidth - 3*2)) { // Dejar 3px entre letra y borde (3px a cada lado)
			this.width = font.stringWidth(text) + 3*2; // Ancho determinado por el mensaje, sumándole bordes
			this.height = font.getHeight() + 2*2; // Altura determinada por el mensaje, sumándole bordes
			singleLine = true;
		} else {
			this.width = maxWidth;
			// With a null Graphics the wrap routine only measures and returns the height.
			this.height = drawWrappedText(null);
			singleLine = false;
		}
	}	

    private int drawWrappedText(Graphics g) {
        int h = font.getHeight();
        int el_ancho = this.width;

		// xp starts at the full width, so the first word always fails the fit test. That moves it
		// to a new line at top 2, x 3.
		int top = 2 - h; // Top of text block (upper bound of upper letter). Paso antes de escribir cada línea
		int xp = el_ancho;
		
		if (g != null) {
			g.setFont(font);
			g.setColor(colors[state]);
		}

		wordEnd = 0;
		wordStart = 0;
		while (nextWord(text)) {
			String word2 = text.substring(wordStart, wordEnd);
			String word = new String();
			// A word that continues a line is drawn with a leading space. A word that starts a
			// line is drawn without it.
			word += ' ';
			word += word2;
			int neededWidth = font.stringWidth(word);
			if ((xp + neededWidth + 3) < this.width) {
				if (g != null) 
					g.drawString(word, x + xp, y + top, Graphics.LEFT | Graphics.TOP);
				xp += neededWidth;
			} else {
				xp = 3;
				top += h;
				if (g != null) 
					g.drawString(word2, x + xp, y + top, Graphics.LEFT | Graphics.TOP);
				xp += font.stringWidth(word2);
			}
			// Skips the single delimiter that ended the word. Further blanks are skipped by
			// nextWord.
			wordStart = wordEnd + 1;
		}

		// Example: two lines with h 15: top = 2-15+15+15 = 17, height = 17+2+15 = 34.
		return top + 2 + h; 		
    }

    private boolean nextWord(String orig) {
    	int i = wordStart;

		try {
			// Reading past the end throws. Caught here, it means only blanks remain, so there is
			// no word.
			while ((orig.charAt(i)) == ' ' || (orig.charAt(i)) == '\n' || (orig.charAt(i)) == '\r')
				i++;
		} catch (Exception e) { 
			return false;
		}
		wordStart = i; // Primera letra de la palabra en wordStart		
			
		try {
			while (!((orig.charAt(i)) == ' ' || (orig.charAt(i)) == '\n' || (orig.charAt(i)) == '\r'))
				i++;
		} catch (Exception e) { 
			// La palabra llega hasta el final del texto
			i = orig.length(); 
		}
		wordEnd = i;

		return true;    	
    }

	/*
	 * Paint the background and the text:
	 */
    public void paint(Graphics g) {
		super.paint(g);
		
		if (singleLine) {
			g.setColor(colors[state]);
			g.setFont(font);
			g.drawString(text, x + width/2, y + 2, Graphics.HCENTER | Graphics.TOP);  
		} else {
			drawWrappedText(g);
		}
	}	
}
