/*
 * JUnit tests that host a lazer applet in a Frame and check its colors, flybit motion and bounces,
 * tail drawing, mouse reaction, parameter info, color parsing and thread lifecycle. load builds,
 * sizes and initializes the applet, and every other helper depends on it having run. flybitAt
 * reaches the first flybit through reflection to place it. frames drives update calls on a private
 * 200x200 image, while shownWith polls the applet's own DBImage buffer, which its animation thread
 * fills after start. The applet and frame fields are shared: a test that loads twice calls unload
 * and makes a new Frame in between, and unload also runs after every test.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

public class lazerTest
{
    /**
     * Replaced with a fresh Frame whenever a test disposes the old one through unload and then
     * loads again.
     */
    private Frame frame = new Frame();
    private lazer applet;

    // Does the host's part as javaws does: a Frame holding the applet, the parameters from a stub,
    // a peer before init().
    private lazer load(String... nameValues)
    {
        // Arguments alternate name, value, so an odd count throws at nameValues[i+1]; names not
        // given come back from getParameter as null.
        final Map<String,String> params = new HashMap<String,String>();
        for (int i=0;i<nameValues.length;i+=2)
            params.put(nameValues[i],nameValues[i+1]);
        applet = new lazer();
        applet.setStub(new AppletStub()
        {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // With no layout manager the 200x200 bounds set below stay as given, matching the images
        // the helpers build and the bounce limits the tests assert.
        frame.setLayout(null);
        frame.add(applet);
        applet.setBounds(0,0,200,200);
        frame.addNotify();
        applet.init();
        return applet;
    }

    // The first flybit, moved to a known starting point.
    private flybit flybitAt(int x, int y) throws Exception
    {
        Field f = lazer.class.getDeclaredField("The_Flybits");
        f.setAccessible(true);
        // The array is private, hence setAccessible; only element 0 is moved and checked by the
        // tests.
        flybit fb = ((flybit[])f.get(applet))[0];
        fb.xPos = x;
        fb.yPos = y;
        return fb;
    }

    private BufferedImage frames(int count)
    {
        // Same size as the applet's bounds; each update call draws one frame onto it.
        BufferedImage screen = new BufferedImage(200,200,BufferedImage.TYPE_INT_RGB);
        Graphics g = screen.getGraphics();
        for (int i=0;i<count;i++)
            applet.update(g);
        return screen;
    }

    private static int rgb(String hex)
    {
        return Integer.parseInt(hex,16);
    }

    private static int pixel(BufferedImage image, int x, int y)
    {
        // Masks off the alpha byte so pixels compare equal to the plain RRGGBB values from rgb.
        return image.getRGB(x,y) & 0xFFFFFF;
    }

    private static int count(BufferedImage image, int rgb)
    {
        int n = 0;
        for (int x=0;x<image.getWidth();x++)
            for (int y=0;y<image.getHeight();y++)
                if (pixel(image,x,y) == rgb)
                    n++;
        return n;
    }

    // Waits for the animation thread to show flybits of the given color in the applet's buffer.
    private BufferedImage shownWith(int flybitColor) throws Exception
    {
        BufferedImage buffer = (BufferedImage)applet.DBImage;
        // Polls at most 100 times 50 ms, about five seconds, and returns the buffer even if the
        // color never appeared, leaving the caller's assertion to fail.
        for (int tries=0;tries<100 && count(buffer,flybitColor)==0;tries++)
            Thread.sleep(50);
        return buffer;
    }

    @After
    public void unload()
    {
        if (applet != null)
            applet.stop();
        frame.dispose();
    }

    @Test
    public void startShowsParameterColorsAndDefaults() throws Exception
    {
        load("bgcolor","000040","tfcolor","FFFF00","numitems","5").start();
        BufferedImage buffer = shownWith(rgb("FFFF00"));
        assertTrue(count(buffer,rgb("FFFF00")) > 0);
        // More than nine tenths of the 40000 pixels, over 36000, must be the background color.
        assertTrue(count(buffer,rgb("000040")) > 200*200*9/10);
        unload();
        frame = new Frame();
        load("bgcolor","000040").start();
        // Without tfcolor the flybits are expected in 00FF00.
        assertTrue(count(shownWith(rgb("00FF00")),rgb("00FF00")) > 0);
    }

    @Test
    public void flybitMovesBouncesAndStaysInside() throws Exception
    {
        load("randomspeed","-3","addpixels","2","flybitsize","4");
        flybit fb = flybitAt(100,50);
        frames(1);
        // With randomspeed -3 one frame moves the flybit 5 on each axis: 100 to 105 and 50 to 55.
        assertEquals(105,fb.xPos);
        assertEquals(55,fb.yPos);

        boolean turnedX = false, turnedY = false;
        for (int i=0;i<200;i++)
        {
            int oldXDir = fb.xDir, oldYDir = fb.yDir;
            frames(1);
            // A flybit 4 wide must stay strictly between 0 and 200 on both axes for all 200
            // frames, and both directions must flip at least once.
            assertTrue(fb.xPos > 0 && fb.xPos+4 < 200);
            assertTrue(fb.yPos > 0 && fb.yPos+4 < 200);
            turnedX |= fb.xDir != oldXDir;
            turnedY |= fb.yDir != oldYDir;
        }
        assertTrue(turnedX && turnedY);
        unload();
        frame = new Frame();
        load("randomspeed","0");
        fb = flybitAt(100,100);
        frames(1);
        // With randomspeed 0 the step is 1 per axis, 100 to 101.
        assertEquals(101,fb.xPos);
        assertEquals(101,fb.yPos);
    }

    @Test
    public void tailKeepsTailLengthPositionsFadingFromNewest() throws Exception
    {
        load("bgcolor","000000","taillength","4","randomspeed","5","flybitsize","2");
        flybit fb = flybitAt(20,20);
        BufferedImage screen = frames(10);
        // Before the tenth frame's move the flybit has moved 9 times: the tail holds the positions
        // after moves 8, 7, 6 and 5, at 20+5*n.
        assertEquals(rgb("00FF00"),pixel(screen,60,60));
        int lastGreen = 255;
        // Positions after moves 7, 6 and 5 (55, 50, 45) must each be dimmer green than the newer
        // one yet not black.
        for (int n=7;n>=5;n--)
        {
            int green = (pixel(screen,20+5*n,20+5*n) >> 8) & 0xFF;
            assertTrue(green < lastGreen && green > 0);
            lastGreen = green;
        }
        // 40,40 is the position after move 4, older than a tail of 4, so it must be background.
        assertEquals(0,pixel(screen,40,40));
        // Only the four tail entries of 2x2 pixels may differ from black: 4*2*2 = 16 pixels.
        assertEquals(4*2*2,200*200-count(screen,0));
    }

    @Test
    public void tailFadesIntoTheBackground() throws Exception
    {
        load("bgcolor","DD0000","randomspeed","3");
        flybit fb = flybitAt(20,20);
        BufferedImage screen = frames(16);
        // The oldest of the 15 entries is the starting point, 1/15 flybit color and 14/15 background.
        Color oldest = new Color(pixel(screen,20,20));
        assertTrue(Math.abs(oldest.getRed()-0xDD) < 20 && oldest.getGreen() < 20);
        for (int x=0;x<200;x++)
            for (int y=0;y<200;y++)
            {
                Color c = new Color(pixel(screen,x,y));
                // No pixel's channel sum may fall below the background's 0xDD, so fading blends
                // toward the background rather than toward black.
                assertTrue(c.getRed()+c.getGreen()+c.getBlue() >= 0xDD);
            }
    }

    @Test
    public void mouseNearFlybitSpeedsItUpUntilItLeaves() throws Exception
    {
        load("randomspeed","2");
        flybit fb = flybitAt(100,100);
        // Mouse at 104,110 is 4 across and 10 down from the flybit at 100,100.
        applet.dispatchEvent(new MouseEvent(applet,MouseEvent.MOUSE_MOVED,0,0,104,110,0,false));
        frames(1);
        // 15 minus the distance: 4 across gives 11, 10 down gives 5.
        assertEquals(111,fb.xPos);
        assertEquals(105,fb.yPos);

        applet.dispatchEvent(new MouseEvent(applet,MouseEvent.MOUSE_EXITED,0,0,104,110,0,false));
        // After the mouse leaves, five frames are expected to bring both speeds back to the base
        // 2.
        frames(5);
        assertEquals(2,fb.xSpeed);
        assertEquals(2,fb.ySpeed);
        // Placing the flybit at the old mouse spot and seeing a plain step of 2 shows the exited
        // mouse no longer speeds it up.
        fb.xPos = 104;
        fb.yPos = 110;
        frames(1);
        assertEquals(106,fb.xPos);
        assertEquals(112,fb.yPos);
    }

    @Test
    public void parameterInfoNamesEveryParameterOnce() throws Exception
    {
        String[][] info = load().getParameterInfo();
        assertEquals(10,info.length);
        for (Field f : lazer.class.getDeclaredFields())
        {
            if (!f.getName().startsWith("PARAM_"))
                continue;
            int rows = 0;
            for (String[] row : info)
                if (row[0].equals(f.get(applet)))
                {
                    rows++;
                    // substring(6) drops "PARAM_", so each parameter name constant is paired with
                    // the m_ field that must have the type listed in column 1.
                    String field = "m_"+f.getName().substring(6);
                    assertEquals(lazer.class.getDeclaredField(field).getType().getSimpleName(),row[1]);
                    assertTrue(row[2].length() > 0);
                }
            assertEquals(f.getName(),1,rows);
        }
    }

    @Test
    public void colorParseReadsSixHexDigits()
    {
        // Hex 10, 20, 30 are 16, 32 and 48.
        assertEquals(new Color(16,32,48),new lazer().ColorParse("102030"));
        // Three digits are too short for six fixed positions, so ColorParse throws.
        assertThrows(StringIndexOutOfBoundsException.class,() -> new lazer().ColorParse("102"));
    }

    @Test
    public void stopEndsTheThreadAndStartMakesANewOne() throws Exception
    {
        load().start();
        Thread first = applet.m_Lazer;
        assertTrue(first.isAlive());
        applet.stop();
        // Waits at most two seconds for the first thread to end after stop.
        first.join(2000);
        assertFalse(first.isAlive());
        applet.start();
        assertNotSame(first,applet.m_Lazer);
        assertTrue(applet.m_Lazer.isAlive());
    }
}
