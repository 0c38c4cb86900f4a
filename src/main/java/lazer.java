/*
 * Applet that animates a set of flybits over a solid background, with every setting read from
 * applet parameters in init. A thread created in start calls repaint at the fps rate. update
 * passes to paint, which redraws everything into an offscreen image through DoGrafixUpdate and
 * copies it to the screen in one drawImage call. handleEvent records the pointer position, and
 * paint uses it to raise the speed of flybits near the pointer; flybit then eases that speed back
 * down. init must run before paint, since it creates the offscreen image and the flybit array that
 * paint uses.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public class lazer extends Applet
        implements Runnable
{

    /**
     * Null while no animation loop is running; start and stop rely on this.
     */
    Thread m_Lazer;

    // PARAMATER Variables

                int m_NumItems=1; // Number of items to display?
                /**
                 * Six hex digits, two each for red, green and blue, read by ColorParse.
                 */
                String m_BGColor="DD0000"; // Background Color
                String m_TFColor="00FF00";  // Flybit Color
                int m_AStyle=1; // Animation Style to use

                /**
                 * Edge length in pixels of each square.
                 */
                int m_fsize=2;
                
                /*
                    0 - Bounce around
                    1 - Just go across
                */
                int m_fps=15;
                /**
                 * Number of earlier positions kept in each tail.
                 */
                int m_TailLen=15;
                /**
                 * Defaults to 0, which flybit turns into speed 1.
                 */
                int m_RSpeed;
                int m_ItemSpeed=3;
                int m_addpix=0;
    // PARAMATER Constants

                final String PARAM_fps = "fps";
                final String PARAM_BGColor = "bgcolor";
                final String PARAM_TFColor = "tfcolor";
                final String PARAM_NumItems = "numitems";
                final String PARAM_AStyle = "astyle";
                final String PARAM_TailLen = "taillength";
                final String PARAM_RSpeed = "randomspeed";
                final String PARAM_ItemSpeed = "itemspeed";
                final String PARAM_fsize = "flybitsize";
                final String PARAM_addpix = "addpixels";
    // Lazer Variables


  private flybit[] The_Flybits;

    // Color Variables

  private Color m_CurrFTColor;
  private Color m_ForeTColor;  // Foreground color for the flybits
  private Color m_BackgColor;  // Background color

    // Miscellaneous Variables

    private int CMouse_X=-30;
    private int CMouse_Y=-30;

    /**
     * Applet size as read once in init; the flybits bounce against these values.
     */
    int xsize;
    int ysize;


    // Double Buffering
    Graphics DBGrafix;
    Image DBImage;

//---------------------------------------------------------------
    public String getAppletInfo()
    {
        return "Name: Lazer\r\n" +
               "Author: Sam Sample (Reverse Engineered)\r\n" +
               "Created on 10-31-97\r\n" +
               "Note: All code was created from scratch";
    }

    //---------------------------------------------------------------
    public String[][] getParameterInfo()
    {
        // Each row gives a parameter name, its type and a description, as the applet parameter
        // listing expects.
        String[][] info =
{
    { PARAM_fps, "int", "Frames per Second" },
    { PARAM_BGColor, "String", "Background Color" },
    { PARAM_TFColor, "String", "Flybit Color" },
    { PARAM_NumItems, "int", "Number of items to display" },
    { PARAM_AStyle, "int", "Animation Style to use" },
    { PARAM_TailLen, "int", "Number of earlier positions in each tail" },
    { PARAM_RSpeed, "int", "Flybit speed, 0 gives 1" },
    { PARAM_ItemSpeed, "int", "Item speed" },
    { PARAM_fsize, "int", "Flybit size in pixels" },
    { PARAM_addpix, "int", "Pixels added to every step" }
};
return info;
}

//---------------------------------------------------------------
public void init()
{
    // A missing parameter keeps its default; a numeric one that is not an integer makes parseInt
    // throw.
    String param;
    
    param = getParameter(PARAM_fsize);
    if (param != null)
        m_fsize = Integer.parseInt(param);

    param = getParameter(PARAM_fps);
    if (param != null)
        m_fps = Integer.parseInt(param);

    param = getParameter(PARAM_BGColor);
    if (param != null)
        m_BGColor = param;

    param = getParameter(PARAM_TFColor);
    if (param != null)
        m_TFColor = param;

    param = getParameter(PARAM_AStyle);
    if (param != null)
        m_AStyle = Integer.parseInt(param);

    param = getParameter(PARAM_TailLen);
    if (param != null)
        m_TailLen = Integer.parseInt(param);

    param = getParameter(PARAM_NumItems);
    if (param != null)
        m_NumItems = Integer.parseInt(param);

    param = getParameter(PARAM_RSpeed);
    if (param != null)
        m_RSpeed = Integer.parseInt(param);

    param = getParameter(PARAM_ItemSpeed);
    if (param != null)
        m_ItemSpeed = Integer.parseInt(param);

    param = getParameter(PARAM_addpix);
    if (param != null)
        m_addpix = Integer.parseInt(param);


    // in order to make this to be double buffered,
    // you need to create an offscreen graphics,
    // and then the original paint function will paint the double
    // buffered image instead.
    // DBGrafix means Double Buffered Graphics

    DBImage = createImage(size().width, size().height);
    DBGrafix = DBImage.getGraphics();

    m_ForeTColor = ColorParse(m_TFColor);
    m_BackgColor = ColorParse(m_BGColor);
    xsize = size().width;
    ysize = size().height;
    The_Flybits = new flybit[m_NumItems];
    for (int i=0;i<m_NumItems;i++)
    {
        // Each flybit starts at a random point inside the applet, with type 0 and the shared
        // settings.
        The_Flybits[i] = new flybit((int)(Math.random()*xsize),(int)(Math.random()*ysize),
          m_ForeTColor,m_fsize,0,m_RSpeed,xsize,ysize,m_addpix,m_TailLen);
        The_Flybits[i].SetBackGColor(m_BackgColor);
    }
}
//---------------------------------------------------------------
public void DoGrafixUpdate()
    {
       // The whole buffer is cleared each frame; each flybit is drawn before it is stepped, so a
       // frame shows the state before this step.
       DBGrafix.setColor(m_BackgColor);
       DBGrafix.fillRect(0, 0, xsize, ysize);
       for (int i=0;i<m_NumItems;i++)
       {
           The_Flybits[i].draw(DBGrafix);
           The_Flybits[i].flybitUpdate();
        }
    }

//---------------------------------------------------------------
public void paint(Graphics g)
{
    // A flybit is boosted only when it is within 15 pixels of the pointer on both axes, and its
    // speed becomes 15 minus the distance. For example, pointer (50,50) and flybit (45,60) give
    // speeds 10 and 5.
    int m_thresh=15;
    // speed up flybits close to the mouse, then paint Double Buffered Image
        if (CMouse_X>0)
        {
            for (int i=0;i<m_NumItems;i++)
            {
                int lxp = The_Flybits[i].xPos;
                int lyp = The_Flybits[i].yPos;
                int xDiff = (m_thresh - Math.abs(CMouse_X - lxp));
                int yDiff = (m_thresh - Math.abs(CMouse_Y - lyp));
                if (xDiff>0 && yDiff>0)
                {
                    The_Flybits[i].xSpeed = xDiff;
                    The_Flybits[i].ySpeed = yDiff;
                }
            }
        }

    DoGrafixUpdate();
    // Copying the finished image in one call keeps partly drawn frames off the screen.
    g.drawImage( DBImage, 0, 0, this);
}

//---------------------------------------------------------------
public void update(Graphics g)
{
    // paint Double Buffered Image
    paint(g);
}


//---------------------------------------------------------------
public Color ColorParse(String ColorStr)
{
    // Reads red and green from the first two pairs of digits and blue from the rest; e.g. "102030"
    // gives 16, 32, 48. A string shorter than four characters makes substring throw, and a value
    // over 255 makes the Color constructor throw.
    String Temp = ColorStr.substring(0,2);

    int Red_Part = Integer.parseInt(Temp,16);

    Temp = ColorStr.substring(2,4);

    int Green_Part = Integer.parseInt(Temp,16);

    Temp = ColorStr.substring(4);

    int Blue_Part = Integer.parseInt(Temp,16);

    Color newColor = new Color(Red_Part,Green_Part,Blue_Part);

    return newColor;
}
//---------------------------------------------------------------
public void start()
{
    // Checking for an existing thread stops repeated start calls from running two loops.
    if(m_Lazer == null)
    {
        m_Lazer = new Thread(this);
        m_Lazer.start();
    }
}
//---------------------------------------------------------------
public void stop()
{
    if(m_Lazer != null)
    {
        m_Lazer.stop();
        // Clearing the reference lets a later start create a new thread.
        m_Lazer = null;
    }
}
//---------------------------------------------------------------
public boolean handleEvent(Event e)
{
  // Pointer moves and entries store the position. An exit moves it to -80, so paint's test turns
  // the boost off. Returning false leaves the event unhandled, so normal AWT processing continues.
  int useMouse = 1;
  if (useMouse==1)
    switch(e.id)
    {
    case Event.MOUSE_MOVE:
        CMouse_X = e.x;
        CMouse_Y = e.y;
        break;
    case Event.MOUSE_ENTER:
        CMouse_X = e.x;
        CMouse_Y = e.y;
        break;
    case Event.MOUSE_EXIT:
        CMouse_X = -80;
        CMouse_Y = -80;
        break;
    }

    return false;
}
//---------------------------------------------------------------
public void run()
{
    // Integer division: fps 15 gives a 66 ms sleep, and fps 0 throws ArithmeticException.
    int nSleepValue = 1000 / m_fps; // Frames per Second

    while(true)
    {
        try
        {
            repaint();
            Thread.sleep(nSleepValue);
        }
        catch(InterruptedException e)
        {
            // An interrupted sleep calls stop, which ends this thread.
            stop();
        }
    }
}


/**
 * Empty; the animation thread is ended in stop, not here.
 */
public void destroy()
  {
  }


public void finalize()
  {
  }
}
