/*
 * Shows the top ten scores by clearing the screen, filling a vertical menu with rows fetched from
 * the server, animating it and waiting for the user. loadEntries logs in, requests the scores and
 * logs out on both the success and the error path before show continues.
 */
package com.valtetor.FunRun1.Fame;

import com.valtetor.FunRun1.Infra.GraphicsConstants;
import com.valtetor.FunRun1.Main.Client;
import com.valtetor.FunRun1.Main.ReturnValues;
import com.valtetor.FunRun1.Windows.Menu;
import com.valtetor.FunRun1.Windows.VerticalMenuAnimation;

import javax.microedition.lcdui.Graphics;

public class FameWindow {

        
    
//=========================================================================
// methods
//=========================================================================

    
    /**
     * Show the top 10 screen.
     * Returns false when the menu ends without a selection.
     */
    public boolean show () throws Exception
    {
        // clear screen
        Graphics g = GraphicsConstants.screenGraphics;
        g.setColor(0x00000000);
        g.fillRect(0,0,GraphicsConstants.screenWidth,GraphicsConstants.screenHeight);
        VerticalMenuAnimation menuAnim = new VerticalMenuAnimation();
        loadEntries(menuAnim);
        
        menuAnim.animateLogo();
        if (menuAnim.waitForSelection()==-1) return false;
        return true;
    }
    
    
    /**
     * Load the top 10 entries from the server
     */
    private void loadEntries (Menu i_menu) throws Exception
    {
        Client client = new Client(GraphicsConstants.serverAddress,1000);
        client.startReceivingThread();
        
        // login
        client.login(1,1);                                      
        
        // get the entries  
        ReturnValues ret = client.sendSynchronous("topscore_get");
        // Any first token other than ok aborts the load: the session is logged out first, and then
        // the exception carrying the described result reaches show's caller.
        if (!ret.tokens[0].equals("ok")) {
            client.sendSynchronous("logout");
            throw new Exception(Client.describeResult(ret));
        }
        int i;
        for (i=0; i<10; i++)
        {
            // Name and score pairs follow the status token. For i of 0 the name is tokens[1] and
            // the score is tokens[2]; for i of 9 they are tokens[19] and tokens[20]. A score that
            // is not numeric throws NumberFormatException.
            FameEntry entry = new FameEntry(i+1,Integer.parseInt(ret.tokens[2*i+2]),ret.tokens[2*i+1]);
            i_menu.addItem(entry);
        }
        client.sendSynchronous("logout");
    }
    
    

}
