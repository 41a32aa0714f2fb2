package com.valtetor.FunRun1.Fame;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Windows.Menu;
import com.valtetor.FunRun1.Windows.VerticalMenuAnimation;

import javax.microedition.lcdui.Graphics;

/**
 * Ta razred je namenjen prikazu dosezkov
 * 
 */
public class FameWindow
{

    /**
     * Vrne:
     *         - true: elementa ki je selectean
     *         - false: prekliciano
     */
    public boolean handle() throws Exception
    {
        Graphics g = GraphicsConstants.GRAPHICS;

        // najprej pobrisi zaslon
        g.setColor(0);
        g.fillRect(0, 0, GraphicsConstants.ScreenWidth,
                GraphicsConstants.ScreenHeight);

        VerticalMenuAnimation m = new VerticalMenuAnimation();

        fillMenuWithRealItems(m);
        m.prepareMenu();

        // -1 means cancelled, and any other index counts as a selection.
        int select = m.handleMenu();
        if (select != -1)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Napolni meni z dosezki, ki jih vrne streznik
     * Zato damo parameter 'Menu m', v katerega dajemo elemente
     */
    private void fillMenuWithRealItems(Menu m) throws Exception
    {		
        Client e = new Client (GraphicsConstants.ip_address, 1000);
        e.startReceivingThread();
        e.login(1, 1);

        // The reply is "ok" followed by nick and score pairs, so place i+1 reads its nick from
        // argv[2i+1] and its score from argv[2i+2]. Ten places need at least 21 elements, and a
        // score that is not a number throws NumberFormatException.
        Client.ReturnValues rets = e.sendSynchronous("topscore_get");
        // On an error reply, log out before throwing so the session is closed.
        if (!rets.argv[0].equals("ok"))
        {
            e.sendSynchronous("logout");
            throw new Exception(Client.ret2ErrorString(rets));
        }
		
		//topscore_get: 
		//  --> "ok" nick1 tocke1 nick2 tocke2 ....
		//  --> "error"
			
        for (int i = 0; i < 10; i++)
        {
            // zaupamo da streznik vrne vseh 10 mest
            m.addItem(new FameEntry(i+1, Integer.parseInt(
                    rets.argv[2*i + 2]), rets.argv[2*i + 1]));
        }
		
        e.sendSynchronous("logout");
    }
}
