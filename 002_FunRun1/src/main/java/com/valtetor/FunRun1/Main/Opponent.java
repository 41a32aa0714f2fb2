/*
 * Draws another player's avatar on the map as a 3×3 white dot with a short heading line. Its
 * nickname is drawn above the dot when the dot falls inside a screen zone bounded by the HUD
 * lines. The zone bounds are static and every constructor call recomputes them from
 * GraphicsConstants.
 */
package com.valtetor.FunRun1.Main;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Infra.MathExt;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Opponent extends Entity {
	private String nickname;
	private static int nameMinX;
	private static int nameMaxX;
	/**
	 * Upper screen limit: a name is drawn only when screen_y is at or above this line.
	 */
	private static int nameMaxY;
	public Opponent(int id,int x, int y, int orientation, String nickname) {
		super(id,AVATAR,x,y,orientation);
		this.nickname = nickname;
		nameMinX = GraphicsConstants.VLineX1-GraphicsConstants.HLineLength/3;
		nameMaxX = GraphicsConstants.VLineX1+GraphicsConstants.HLineLength/3;
		nameMaxY = GraphicsConstants.HLineY1;

	}
	public void animate(int camera_xcm, int camera_ycm, int camera_heightcm, int camera_orient) {
		paint(camera_xcm, camera_ycm, camera_heightcm, camera_orient);
	}
	public void paint(int camera_xcm, int camera_ycm, int camera_heightcm, int camera_orient) {
		if (mustBeRemoved()) return;
		if ( isFarAway(camera_xcm, camera_ycm, camera_heightcm) ) return;

		computeScreenXYO(camera_xcm, camera_ycm, camera_heightcm, camera_orient);
		GraphicsConstants.GRAPHICS.setColor(0xffffff);
		GraphicsConstants.GRAPHICS.fillRect(screen_x-1,screen_y-1,3,3);

		// The trig results are treated as thousandths, so the tip lands about 8 pixels from the
		// dot. y is subtracted because screen y grows downward.
		int end_x = (1000*screen_x + 8*MathExt.cos(screen_orientation))/1000;
		int end_y = (1000*screen_y - 8*MathExt.sin(screen_orientation))/1000;
		GraphicsConstants.GRAPHICS.drawLine(screen_x,screen_y, end_x, end_y);

		// Limits labels to avatars in the central band above the HUD line, so names don't
		// overprint the HUD.
		if ( screen_x >= nameMinX && screen_x <= nameMaxX 
				&& screen_y <= nameMaxY ) {
			Font f = Font.getDefaultFont();
			GraphicsConstants.GRAPHICS.setFont(f);
			GraphicsConstants.GRAPHICS.drawString(nickname, screen_x, 
					screen_y-f.getHeight()-4, 
					Graphics.TOP | Graphics.HCENTER);
		}
	}
}
