package com.valtetor.FunRun1.Fame;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Windows.Window;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Elementi za FameWindow
 *
 */
public class FameEntry extends Window {

    /**
     * Entries are drawn at y + 2, so the extra 4 pixels in height leave 2 pixels above and below
     * the text.
     */
    private Font font = Font.getDefaultFont();

    // konstante definiraja pozicije (v pikslih) polj ki se izrisejo
    private static final int PLACE_SIZE = 6;
    /**
     * These are static, so every entry shares one layout, and each constructor recomputes it from
     * the same font and screen width.
     */
    private static int x_place = 0;
    private static int x_name = 0;
    private static int x_score = 0;
    private static int width_name = 0;

    // ali je element prazen
    private boolean empty = true;

    // vsebina
    private String nickname = null;
    private int place = 0;
    private int score = 0;

    /**
     * Ustvari nov element
     *
     * @param place mesto
     * @param score tocke
     * @param nickname da se pokaze
     */
    FameEntry(int place, int score, String nickname) {
        super();
        this.empty = false;
        this.place = place;
        this.score = score;
        this.nickname = nickname;
        initRest();
    }

    private void initRest() {
        // da stane vse skupaj
        this.width = GraphicsConstants.ScreenWidth;
        this.height = font.getHeight() + 4; // KONST: +4 da je fin

        // inicializiraj x polja
        x_place = 2; // KONST
        // The place column gets 7 digit widths and the score column the last 5 before a 2-pixel
        // margin. The name column gets the rest, minus a one-digit gap. With 6-pixel digits on a
        // 128-pixel screen: x_name 44, x_score 96, width_name 46.
        x_name = x_place + 7 * font.charWidth('8');
        x_score = this.width - 2 - 5 * font.charWidth('8');
        width_name = x_score - x_name - font.charWidth('8');
    }

    /**
     * Ustvari nov element ki ne vsebuje nicesar
     *
     */
    FameEntry() {
        super();
        this.empty = true;
        initRest();
    }

    /*
     * (non-Javadoc)
     *
     * @see Window#paint(Graphics)
     */
    public void paint(Graphics g) {
        // naslikaj ozadje
        super.paint(g);

        g.setFont(this.font);

        // An empty entry shows only dots in the place column.
        if (empty) {
            g.drawString("......", x_place,
                         this.y + 2, Graphics.TOP | Graphics.LEFT);
        } else {
            // naslikaj polja
            g.setColor(0xffffff);
            g.drawString(String.valueOf(place), x_place,
                         this.y + 2, Graphics.TOP | Graphics.LEFT);
            g.drawString(nickname, x_name, this.y + 2,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(score), x_score,
                         this.y + 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
