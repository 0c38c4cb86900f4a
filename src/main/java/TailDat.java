/*
 * Holds one fixed earlier screen position of a flybit, read back through xVal and yVal.
 */
import java.applet.Applet;

class TailDat extends Applet
{
    private int xPos;
    private int yPos;
    
    TailDat(int lx,int ly)
    {
        xPos=lx;
        yPos=ly;
    }
    int xVal()
    {
        return(xPos);
    }
    int yVal()
    {
        return(yPos);
    }
    
}
