// Tests of the puzzle: each job opens a page in the stand-in Browser, so the applet's own thread
// runs the game, and user input goes in as AWT events on the applet.
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import netscape.javascript.JSObject;
import org.junit.jupiter.api.Test;

/**
 * Drives the puzzle applet end to end: open writes a page with chosen params into target, and show
 * loads it through Browser.main and finds the applet by its frame's unique title. The game runs on
 * the applet's MainThread, so checks poll with until, and ready waits for that thread to reach
 * erPanelManager.route before any input. Results are read from ap.PM, its Hist, the page's cookie
 * and the status line captured per thread.
 */
class epzlTest{
    // The last status line that each thread showed (the stand-in browser prints it)
    static Map<Thread,String> Status = new ConcurrentHashMap<>();
    static{
        // Only println(String) is caught; Browser.showStatus prints there, so Status keys each
        // status by the thread that showed it.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()){
            public void println(String s){ Status.put(Thread.currentThread(), s); }
        });
    }
    /**
     * Gives each page a distinct title such as t3, since frames of earlier tests stay open and
     * show picks the frame by title.
     */
    static int Pages = 0;

    // Opens the shipped page on a 2x2 board of 50 with Shuffle 1 (the gap ends at cell 1), plus params
    static epzl open(String... params) throws Exception{
        String title = "t" + (++Pages), p = "";
        String[] base = {"PWidth", "2", "PHeight", "2", "Shuffle", "1", "ImgA", "../src/main/html/epzl.png"};
        // The caller's params come after the base ones, so a repeated name takes the caller's
        // value in Browser's map.
        for(String[] a : new String[][]{base, params})
            for(int i = 0; i < a.length; i += 2) p += "<param name=\"" + a[i] + "\" value=\"" + a[i + 1] + "\">";
        // Each param tag of the shipped page becomes the whole list; p is a regex replacement, so
        // values must hold no $ or backslash.
        String page = Files.readString(Path.of("src/main/html/epzl.html"))
            .replace("<title>epzl</title>", "<title>" + title + "</title>").replaceAll("<param[^>]*>", p);
        Path file = Path.of("target", title + ".html");
        Files.writeString(file, page);
        return show(file.toString(), title);
    }

    /**
     * Browser.main returns on this thread after init() and start(); the applet is the frame's
     * component 0, and null means no frame has the title.
     */
    static epzl show(String page, String title) throws Exception{
        Browser.main(new String[]{page});
        for(Frame f : Frame.getFrames())
            if(f.getTitle().equals(title)) return (epzl)f.getComponent(0);
        return null;
    }

    static void until(BooleanSupplier c) throws Exception{
        // Fails after 1000 false checks 20 ms apart, about 20 seconds.
        for(int i = 0; !c.getAsBoolean(); i++){
            assertTrue(i < 1000, "timed out");
            Thread.sleep(20);
        }
    }

    // The game loop has reached erPanelManager.route
    static void ready(epzl ap) throws Exception{
        // Renaming erPanelManager or route would make every test that calls ready time out.
        until(() -> Arrays.stream(ap.MainThread.getStackTrace()).anyMatch(f -> f.getClassName().equals("erPanelManager")
            && f.getMethodName().equals("route")));
    }

    static void error(epzl ap) throws Exception{
        until(() -> String.valueOf(Status.get(ap.MainThread)).startsWith("Error: "));
    }

    static void click(epzl ap, int x, int y){
        // Hits the centre of 50-pixel cell (x, y): cell (1, 1) is pressed and released at (75,
        // 75).
        for(int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            ap.dispatchEvent(new MouseEvent(ap, id, 0, InputEvent.BUTTON1_DOWN_MASK, x * 50 + 25, y * 50 + 25, 1, false, MouseEvent.BUTTON1));
    }

    // Holds the key down until the game shows the effect
    static void key(epzl ap, int code, int mods, BooleanSupplier effect) throws Exception{
        // The key stays down until the effect shows, so the test does not depend on how soon the
        // game reads it.
        ap.dispatchEvent(new KeyEvent(ap, KeyEvent.KEY_PRESSED, 0, mods, code, KeyEvent.CHAR_UNDEFINED));
        until(effect);
        ap.dispatchEvent(new KeyEvent(ap, KeyEvent.KEY_RELEASED, 0, mods, code, KeyEvent.CHAR_UNDEFINED));
    }

    static void board(epzl ap, int lp, int... panels){
        // relLP is the gap's cell and relPanel the panel in each cell, with 0 in the gap.
        assertEquals(lp, ap.PM.relLP);
        assertArrayEquals(panels, ap.PM.relPanel);
    }

    static final String SAVE = "2,2,0,1,1,0,2,3,5,0,1,1,1,1,1,1";   // the board as Shuffle 1 leaves it

    @Test void start() throws Exception{
        epzl ap = show("src/main/html/epzl.html", "epzl");
        ready(ap);
        assertEquals(8, ap.PM.Width);
        assertEquals(6, ap.PM.Height);
        assertEquals(30, ap.PM.Shuffle);
        int[] p = ap.PM.relPanel.clone();
        Arrays.sort(p);
        for(int i = 0; i < p.length; i++) assertEquals(i, p[i]);
        erPanelManager pm = ap.PM;
        ap.stop();    // the browser leaves the page and comes back
        ap.start();
        Thread.sleep(300);
        // The same erPanelManager must survive stop and start, so the board is not rebuilt.
        assertSame(pm, ap.PM);
    }

    @Test void slide() throws Exception{
        epzl ap = open();
        ready(ap);
        // Two 50-pixel columns end at x 99, so x 100 is the first pixel outside the board.
        ap.dispatchEvent(new MouseEvent(ap, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 25, 1, false, MouseEvent.BUTTON1));
        Thread.sleep(300);    // just right of the board: ignored
        board(ap, 1, 1, 0, 2, 3);
        // Cell (1, 1) is cell 3, below the gap; panel 3 slides up and the gap moves there, giving
        // 1, 3, 2, 0.
        click(ap, 1, 1);
        until(() -> ap.PM.relLP == 3);
        board(ap, 3, 1, 3, 2, 0);
    }

    @Test void undoRedo() throws Exception{
        epzl ap = open();
        ready(ap);
        click(ap, 1, 1);
        until(() -> ap.PM.relLP == 3);
        key(ap, KeyEvent.VK_Z, 0, () -> ap.PM.relLP == 1);
        board(ap, 1, 1, 0, 2, 3);
        key(ap, KeyEvent.VK_X, 0, () -> ap.PM.relLP == 3);
        board(ap, 3, 1, 3, 2, 0);
    }

    @Test void hint() throws Exception{
        epzl ap = open();
        ready(ap);
        key(ap, KeyEvent.VK_H, 0, () -> ap.PM.Hint);
        assertTrue(ap.PM.enableHint);
    }

    @Test void frame() throws Exception{
        epzl ap = open();
        ready(ap);
        key(ap, KeyEvent.VK_F, 0, () -> !ap.PM.Frame);
    }

    @Test void restart() throws Exception{
        epzl ap = open();
        ready(ap);
        erPanelManager pm = ap.PM;
        key(ap, KeyEvent.VK_R, 0, () -> ap.PM != pm);
        ready(ap);
    }

    @Test void clear() throws Exception{
        epzl ap = open();
        ready(ap);
        erPanelManager pm = ap.PM;
        // Cell 0 is left of the gap, so panel 1 slides over and the board is solved as 0, 1, 2, 3.
        click(ap, 0, 0);
        until(() -> pm.relLP == 0);
        board(ap, 0, 0, 1, 2, 3);
        key(ap, KeyEvent.VK_SPACE, 0, () -> ap.PM != pm);
    }

    @Test void save() throws Exception{
        epzl ap = open();
        ready(ap);
        key(ap, KeyEvent.VK_S, InputEvent.SHIFT_DOWN_MASK, () -> !ap.Key_Save);
        assertEquals("Your_unique_Name=" + SAVE, JSObject.getWindow(ap).eval("decodeURIComponent(document.cookie)"));
    }

    @Test void load() throws Exception{
        epzl ap = open();
        ready(ap);
        key(ap, KeyEvent.VK_L, InputEvent.SHIFT_DOWN_MASK, () -> !ap.Key_Load);   // nothing saved yet
        key(ap, KeyEvent.VK_S, InputEvent.SHIFT_DOWN_MASK, () -> !ap.Key_Save);
        click(ap, 1, 1);
        until(() -> ap.PM.relLP == 3);
        // Loading the save from before the slide puts the gap back at cell 1 and leaves NHist at
        // 0.
        key(ap, KeyEvent.VK_L, InputEvent.SHIFT_DOWN_MASK, () -> ap.PM.relLP == 1);
        board(ap, 1, 1, 0, 2, 3);
        assertEquals(0, ap.PM.Hist.NHist);
    }

    @Test void parameterError() throws Exception{
        error(open("Size", "0"));
    }

    @Test void negativeWaitTime() throws Exception{
        error(open("WaitTime", "-5"));
    }

    @Test void decodeColor() throws Exception{
        assertEquals(new Color(255, 128, 0), new epzl().decodeColor("FF8000"));
        error(open("BackColor", "FFF"));
    }

    @Test void histRing(){
        // Records 5 and 6; undo walks back to 5, then 0, and stays there; redo climbs to 6 and
        // stays; recording 7 after one undo drops 6.
        erHist h = new erHist(3);
        h.record(5);
        h.record(6);
        assertEquals(5, h.undo());
        assertEquals(0, h.undo());
        assertEquals(0, h.undo());    // the oldest
        assertEquals(5, h.redo());
        assertEquals(6, h.redo());
        assertEquals(6, h.redo());    // the newest
        assertEquals(5, h.undo());
        h.record(7);
        assertEquals(7, h.redo());    // 6 is gone
    }

    @Test void getSupRefuses() throws Exception{
        epzl ap = open();
        ready(ap);
        // Each string differs from SAVE in one field and gets its own code; the checks below show
        // none of them touched the board or the history.
        assertEquals(1, ap._getSup("3,2,0,1,1,0,2,3,5,0,1,1,1,1,1,1"));
        assertEquals(2, ap._getSup("2,2,0,4,1,0,2,3,5,0,1,1,1,1,1,1"));
        assertEquals(3, ap._getSup("2,2,0,1,1,0,2,4,5,0,1,1,1,1,1,1"));
        assertEquals(4, ap._getSup("2,2,0,1,1,0,2,3,4,0,1,1,1,1,1"));
        assertEquals(7, ap._getSup("2,2,0,1,1,0,2,3,5,0,1,1,1,1,1,4"));
        board(ap, 1, 1, 0, 2, 3);
        assertArrayEquals(new int[]{1, 1, 1, 1, 1}, ap.PM.Hist.Hist);
    }

    @Test void getSupLoadsLowPanel() throws Exception{
        epzl ap = open();
        ready(ap);
        // -1 means the string was taken: the gap moves to cell 3 and the history becomes the one
        // asserted below.
        assertEquals(-1, ap._getSup("2,2,0,3,1,3,2,0,5,2,3,0,1,3,0,0"));
        board(ap, 3, 1, 3, 2, 0);
        assertArrayEquals(new int[]{0, 1, 3, 0, 0}, ap.PM.Hist.Hist);
        assertEquals(2, ap.PM.Hist.NHist);
        assertEquals(3, ap.PM.Hist.BHist);
        assertEquals(5, ap._getSup("2,2,0,1,1,0,2,3,5,5,1,1,1,1,1,1"));   // NHist past the history
        board(ap, 3, 1, 3, 2, 0);
    }
}
