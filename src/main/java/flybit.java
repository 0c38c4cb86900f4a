/*
 * Animates one square that moves inside an area of given width and height, bouncing off its edges
 * and leaving a fading tail of earlier positions. The constructor stores the settings and calls
 * flybitInit to pick the starting speed and direction. Each flybitUpdate call pushes the current
 * position onto the front of the tail vector, then moves the square and eases any raised speed
 * back toward its starting value. draw paints the tail, blending each entry from the flybit color
 * toward the background color the further back it lies. xPos, yPos, xSpeed and ySpeed are package
 * fields, so outside code can read and overwrite them between frames.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class flybit extends Applet
{
    /**
     * oxSpeed and oySpeed keep the starting speeds; flybitUpdate steers xSpeed and ySpeed back
     * toward them.
     */
    int xSpeed,ySpeed,oxSpeed,oySpeed;
    int xPos,yPos;
    int xDir,yDir;
    /**
     * Width and height of the area whose edges the square bounces off.
     */
    int appx,appy;
    private int flybitSize;
    private int TailLength;
    private int flybitType;
    private Color FlyBitColor;
    private Color BackGColor;
    private int RndSpeed;
    private Vector flybitTail;
    /**
     * Extra pixels added to the speed on every step, along both axes.
     */
    private int AddPixels;

    flybit(int l_xPos,int l_yPos,Color l_color,int l_size,int l_fbType,int l_RndSpeed,
           int l_Width,int l_Height,int l_addpix,int l_TailLen)
    {
        FlyBitColor = l_color;
        xPos=l_xPos;
        yPos=l_yPos;
        flybitSize=l_size;
        flybitType=l_fbType;
        RndSpeed=l_RndSpeed;
        TailLength = l_TailLen;
        BackGColor = Color.black;
        appx = l_Width;
        appy = l_Height;
        // The argument is only the initial capacity; the vector starts empty and fills one entry
        // per update.
        flybitTail = new Vector(TailLength);
        AddPixels = l_addpix;
        flybitInit();
    }
    
    /**
     * Type 0 gives both axes the absolute value of RndSpeed (e.g. -4 gives 4), or 1 when RndSpeed
     * is 0, both heading right and down. Type 1 moves right at speed 1 with no vertical motion;
     * any other type leaves the speeds at 0.
     */
    void flybitInit()
    {
        switch(flybitType)
        {
            case 0:
                if (RndSpeed!=0)
                {
                    xSpeed= Math.abs(RndSpeed);
                    oxSpeed = xSpeed;
                    ySpeed= Math.abs(RndSpeed);
                    oySpeed = ySpeed;
                    xDir = 1;
                    yDir = 1;
                }else
                {
                    xSpeed=1;
                    oxSpeed = xSpeed;
                    ySpeed=1;
                    oySpeed = ySpeed;
                    yDir=1;
                    xDir=1;
                }
                
                break;
            case 1:
                xSpeed=1;
                xDir=1;
                ySpeed=0;
                yDir=1;
                break;
        }
    }
    public void SetBackGColor(Color color)
    {
        BackGColor = color;
    }
    /**
     * Blends linearly between the two colors: percentComp 1 gives from, 0 gives to. Dividing by
     * 255 suits the float Color constructor, which takes 0 to 1; e.g. red 255 against 0 at 0.5
     * gives 127.5/255 = 0.5. A percentComp outside 0 to 1 makes that constructor throw.
     */
    public Color MakeColor(Color from,Color to,float percentComp)
    {
        int ared=0;
        int agreen=0;
        int ablue=0;
        int bred=0;
        int bgreen=0;
        int bblue=0;
        float cred=0;
        float cgreen=0;
        float cblue=0;

        ared = from.getRed();
        agreen = from.getGreen();
        ablue = from.getBlue();
        bred = to.getRed();
        bgreen = to.getGreen();
        bblue = to.getBlue();

        cred = (ared*percentComp+bred*(1-percentComp))/255;
        cgreen = (agreen*percentComp+bgreen*(1-percentComp))/255;
        cblue = (ablue*percentComp+bblue*(1-percentComp))/255;

        Color cColor = new Color(cred,cgreen,cblue);
        return cColor;
    }

    /**
     * Stores the position before moving, so the tail trails behind the square.
     */
    void flybitUpdate()
    {
        TailDat tailtemp = new TailDat(xPos,yPos);
        if (flybitTail.size()<TailLength)
        {
            flybitTail.insertElementAt(tailtemp,0);
        }else
        {
            // When the tail is full, the oldest entry is dropped before the new one goes in front,
            // keeping the size at TailLength.
            flybitTail.removeElementAt(TailLength-1);
            flybitTail.insertElementAt(tailtemp,0);
        }
        xPos += xDir*(xSpeed+AddPixels);
        yPos += yDir*(ySpeed+AddPixels);
        // On reaching the far edge the direction flips and the same step is taken back; e.g. appx
        // 100, size 2, step 3: 96 moves to 99, 99+2 >= 100, so it returns to 96.
        if (xPos+flybitSize>=appx)
        {
            xDir=-1;
            xPos += xDir*(xSpeed+AddPixels);
        }
        else if (xPos<=0)
        {
            xDir = 1;
            xPos += xDir*(xSpeed+AddPixels);
        }
        if (yPos+flybitSize>=appy)
        {
            yDir=-1;
            yPos += yDir*(ySpeed+AddPixels);
        }
        else if (yPos<=0)
        {
            yDir = 1;    
            yPos += yDir*(ySpeed+AddPixels);
        }
        // Speeds above the start drop by 3 per frame on x (2 on y), and speeds below it rise by 2
        // (3 on y). For example, start 1 raised to 5 goes 5, 2, -1, 1; the brief negative value
        // moves the square backward for one step.
        if (xSpeed-oxSpeed>0)
            xSpeed-=3;
        else if (xSpeed-oxSpeed<0)
            xSpeed+=2;
        if (ySpeed-oySpeed>0)
            ySpeed-=2;
        else if (ySpeed-oySpeed<0)
            ySpeed+=3;
    }

    /**
     * Index 0 is the newest entry and gets weight (TailLength-index)/TailLength; with TailLength
     * 15 that is 1.0 (full color) down to 1/15 at index 14, close to the background. Only stored
     * positions are painted, so the current position shows once the next update records it.
     */
    void draw(Graphics g)
    {
        for (int index=0;index<flybitTail.size();index++)
        {
            Color tempColor = MakeColor(FlyBitColor,BackGColor,(float)(TailLength-index)/TailLength);
            g.setColor(tempColor);
            TailDat tempdat = (TailDat)flybitTail.elementAt(index);
            int xp = tempdat.xVal();
            int yp = tempdat.yVal();
            g.fillRect(xp,yp,flybitSize,flybitSize);
        }
    }
}
