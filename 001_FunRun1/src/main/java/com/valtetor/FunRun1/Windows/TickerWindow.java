package com.valtetor.FunRun1.Windows;

import com.valtetor.FunRun1.Infra.GraphicsConstants;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Mensaje que scrolea a la izquierda sin fin.
 */

public class TickerWindow extends Window {

	private String[] texts = new String[3]; // Dos textos visibles y el texto en espera
	private int[] textWidths = new int[3]; // Ancho de cada texto
	private int[] textX = new int[2]; // Posición x de cada texto visible
	private int scrollOffset = 0;
	private int textColor;
	private Font font = Font.getDefaultFont();

	
	/**
	 * Constructor.
	 * @param newText Texto que muestra el telón
	 */
    public TickerWindow(String newText, int bgColor, int bdColor, int sdColor, int tColor) {
		// width is the screen width, and repeatToWidth measures against it.
		super(0, 0, GraphicsConstants.screenWidth, 0, bgColor, bdColor, sdColor, bgColor, bdColor, sdColor);
		
		// Realizar copias enteras del texto hasta cubrir el ancho del viewport
		for (int i=0; i<3; i++)
			texts[i] = repeatToWidth(newText);
		
		// Inicializar cada text con un tamaño (inicialmente):
		textWidths[0] = Font.getDefaultFont().stringWidth(texts[0]);
		textX[0] = 0;
		textWidths[1] = Font.getDefaultFont().stringWidth(texts[1]);
		// The second text starts where the first one ends.
		textX[1] = textWidths[0];
		
		textWidths[2] = Font.getDefaultFont().stringWidth(texts[2]);
		
		textColor = tColor;
	}
	
	/**
	 * Devuelve la cadena repetida hasta alcanzar al menos el ancho del ticker.
	 */
	private String repeatToWidth(String newText) {
		String accum = newText;
		while (font.stringWidth(accum) < width)
		 	accum += newText;
		return accum;	
	}	
	
	// Set adjoining text (the one "waiting" to be scrolleed)
	public void setText(String newText) {
		if (newText != null) {
			// A null argument is ignored. The new text appears only when a visible text has fully
			// scrolled off.
			texts[2] = repeatToWidth(newText);
			textWidths[2] = font.stringWidth(texts[2]);
		}
	}
	
    public void paint(Graphics g) {
		super.paint(g); // Draw background
		super.saveClip(g);
		
		// Render text minus viewport border:
		g.setColor(textColor);
		// Inset 2px at each side so the text does not draw over the border.
		g.setClip(x+2, y, width-4, height);

		for (int i=0; i<2; i++) {
			int next = (i+1)%(2);
			
			// Moves 2px left on every paint, so the speed follows the repaint rate.
			textX[i] -= 2;
			
			// Once a text is fully past the left edge, it takes the waiting text and is placed
			// after the other visible text.
			if ((textX[i] + textWidths[i]) < 0) {
				texts[i] = texts[2]; // Tomar el texto en espera
				textWidths[i] = textWidths[2];
				textX[i] = textX[next] + textWidths[next]; // Colocarlo detrás del otro texto
			}	

			g.setFont(font);
			g.drawString(texts[i], textX[i], y+2, Graphics.LEFT | Graphics.TOP);
		}		

		super.restoreClip(g);	
    }
}
