/*
 * Turns AWT key and mouse events into boolean flags that the game thread reads, replacing
 * erApplet's empty listeners. Each watched key sets its flag on press and clears it on release.
 * Key_All is set by any press and cleared by any release, so with two keys held it goes false as
 * soon as either is released. Save and Load need Shift only at press time. Mouse presses record
 * the left-button position in Mouse and set getFocus, which focusLost clears.
 */
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/*
Sub Class
*/

public class erEventControler extends erApplet{
    
    boolean Key_All = false;

    boolean Key_UP = false;
    boolean Key_DOWN = false;
    boolean Key_LEFT = false;
    boolean Key_RIGHT = false;

    boolean Key_ten0 = false;
    boolean Key_ten1 = false;
    boolean Key_ten2 = false;
    boolean Key_ten3 = false;
    boolean Key_ten4 = false;
    boolean Key_ten5 = false;
    boolean Key_ten6 = false;
    boolean Key_ten7 = false;
    boolean Key_ten8 = false;
    boolean Key_ten9 = false;
    boolean Key_tendot = false;

    boolean Key_z =  false;
    boolean Key_x =  false;
    boolean Key_h =  false;
    boolean Key_f =  false;
    boolean Key_r =  false;
    
    boolean Key_Save = false;
    boolean Key_Load = false;

public void keyPressed( KeyEvent e){
 	Key_All = true;

 	// Keys not listed here only set Key_All.
 	switch( e.getKeyCode() ){
	
		case KeyEvent.VK_UP: Key_UP=true; break;
		case KeyEvent.VK_DOWN: Key_DOWN=true; break;
		case KeyEvent.VK_LEFT: Key_LEFT=true; break;
		case KeyEvent.VK_RIGHT: Key_RIGHT=true; break;
         
		case KeyEvent.VK_NUMPAD0: Key_ten0=true; break;
		case KeyEvent.VK_NUMPAD1: Key_ten1=true; break;
		case KeyEvent.VK_NUMPAD2: Key_ten2=true; break;
		case KeyEvent.VK_NUMPAD3: Key_ten3=true; break;
		case KeyEvent.VK_NUMPAD4: Key_ten4=true; break;
		case KeyEvent.VK_NUMPAD5: Key_ten5=true; break;
		case KeyEvent.VK_NUMPAD6: Key_ten6=true; break;
		case KeyEvent.VK_NUMPAD7: Key_ten7=true; break;
		case KeyEvent.VK_NUMPAD8: Key_ten8=true; break;
		case KeyEvent.VK_NUMPAD9: Key_ten9=true; break;
		
		case KeyEvent.VK_DECIMAL: Key_tendot=true; break;
		
		case KeyEvent.VK_Z: Key_z=true; break;
		case KeyEvent.VK_X: Key_x=true; break;
		case KeyEvent.VK_H: Key_h=true; break;
		case KeyEvent.VK_F: Key_f=true; break;
		case KeyEvent.VK_R: Key_r=true; break;
		
		case KeyEvent.VK_S:
		// Without Shift the case still breaks, so a plain S or L press sets only Key_All.
		if( (e.getModifiers() & InputEvent.SHIFT_MASK) != 0 ) Key_Save=true; break;
		
		case KeyEvent.VK_L: 
		if( (e.getModifiers() & InputEvent.SHIFT_MASK) != 0 ) Key_Load=true; break;
		
	}
    }

public void keyReleased( KeyEvent e){
 	Key_All = false;
 	switch( e.getKeyCode() ){
         
		case KeyEvent.VK_UP: Key_UP=false; break;
		case KeyEvent.VK_DOWN: Key_DOWN=false; break;

		case KeyEvent.VK_LEFT: Key_LEFT=false; break;
		case KeyEvent.VK_RIGHT: Key_RIGHT=false; break;

		case KeyEvent.VK_NUMPAD0: Key_ten0=false; break;
		case KeyEvent.VK_NUMPAD1: Key_ten1=false; break;
		case KeyEvent.VK_NUMPAD2: Key_ten2=false; break;
		case KeyEvent.VK_NUMPAD3: Key_ten3=false; break;
		case KeyEvent.VK_NUMPAD4: Key_ten4=false; break;
		case KeyEvent.VK_NUMPAD5: Key_ten5=false; break;
		case KeyEvent.VK_NUMPAD6: Key_ten6=false; break;
		case KeyEvent.VK_NUMPAD7: Key_ten7=false; break;
		case KeyEvent.VK_NUMPAD8: Key_ten8=false; break;
		case KeyEvent.VK_NUMPAD9: Key_ten9=false; break;

		case KeyEvent.VK_DECIMAL: Key_tendot=false; break;

		case KeyEvent.VK_Z: Key_z=false; break;
		case KeyEvent.VK_X: Key_x=false; break;
		case KeyEvent.VK_H: Key_h=false; break;
		case KeyEvent.VK_F: Key_f=false; break;
		case KeyEvent.VK_R: Key_r=false; break;
		
		// Releasing S or L clears the flag whether or not Shift is held.
		case KeyEvent.VK_S: Key_Save=false; break;
		case KeyEvent.VK_L: Key_Load=false; break;
		 
	}
    }

    
    boolean Click_LEFT = false;
    boolean Click_RIGHT = false;
    
    er2DVct  Mouse = new er2DVct();
    
public void mousePressed( MouseEvent e ){
	// Consuming the event keeps it from being handled further by AWT.
	e.consume();
    
	if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ) {
		Click_LEFT = true;
		// The position is stored only for the left button. A right press leaves Mouse at the last
		// left-click position, or (0,0) if there has been none.
		Mouse.set( e.getX(), e.getY() );
	}
	else if( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ) Click_RIGHT = true;

	// Set by any press, including a middle-button press.
	getFocus = true;
    }
public void mouseReleased( MouseEvent e ){
	e.consume();
	if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ) Click_LEFT = false;
	else if( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ) Click_RIGHT = false;
    }

boolean getFocus = false;
    public void focusGained( FocusEvent e ){
    }
    public void focusLost( FocusEvent e ){
	getFocus = false;
    }
    
public void mouseMoved(MouseEvent e) {
    }
public void mouseDragged(MouseEvent e) {
    }
public void mouseClicked(MouseEvent e) {
    }
public void mouseEntered(MouseEvent e) {
    }
public void mouseExited(MouseEvent e) {
    }
public void keyTyped(KeyEvent e) {
    }

}
