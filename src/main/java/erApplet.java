/*
 * Base applet that registers itself for mouse, motion, key and focus events and then calls
 * subinit(). It runs a single game thread through run(). stop() and start() only flip Stopped,
 * which erWait() polls, so the thread pauses instead of ending. Subclasses override run(), paint()
 * and the listener methods.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;

public class erApplet extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, FocusListener{
    
    Thread MainThread = null;
    /**
     * volatile because the browser's lifecycle calls write it while the game thread reads it in
     * erWait().
     */
    volatile boolean Stopped = false;
    Graphics BufGrph;
    Image BufImg;
    long Time;

    public void init(){
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addFocusListener(this);
		requestFocus();
        subinit();
    }
    
// Applet配下で一度だけ実行されるルーチン
    public void subinit(){
    }

// アプリが開始されたときに呼ばれるルーチン
    
    public void start() {
        // The game thread is started once: stop() only pauses it in erWait() until start() comes
        // again.
        Stopped = false;
        if (MainThread == null) {
            MainThread = new Thread(this);
            MainThread.start();
        }    
    }
    
    public void stop(){
        Stopped = true;
    }
    
 // アプリの大もとルーチン
    
    public void run() {
    }

    /**
     * Overriding update() skips AWT's default background clear before paint().
     */
    public void update(Graphics g) {
        paint(g);
    }

    void initScreen(){
     	BufGrph.setColor(new Color(255,255,255));
     	// Clears an area the size of the applet in white.
     	BufGrph.fillRect(0,0, this.getSize().width, this.getSize().height  );
    }
    
    Date DateA = new Date();
    void erWait(int msec){
        // Asks for a repaint, then sleeps, and goes on sleeping while stopped. An interrupt only
        // shows in the status bar and ends the sleep early.
        repaint();
        try { 
            Thread.sleep(msec);
            while(Stopped) Thread.sleep(100);
        } 
	catch (InterruptedException e) {
	    showStatus(" "+e);
	}
    }

// ====================================================================
// MouseListner,FoucusListner,KeyListnerインターフェース
// 継承クラスが独自のものを使用する場合は erEventControlerのような
// クラスを使用すること
// ====================================================================
    public void focusGained( FocusEvent e ){
    }
    public void focusLost( FocusEvent e ){
    }

    public void mouseMoved (MouseEvent e) {
    }
    public void mouseDragged (MouseEvent e) {
    }
    public void mousePressed (MouseEvent e) {
    }
    public void mouseReleased (MouseEvent e) {
    }
    public void mouseClicked (MouseEvent e) {
    }
    public void mouseEntered (MouseEvent e) {
    }
    public void mouseExited (MouseEvent e) {
    }

    public void keyPressed( KeyEvent e){
    }
    public void keyReleased( KeyEvent e){
    }
    public void keyTyped( KeyEvent e){
    }
}
