/*
 * Sets up a panel puzzle from applet parameters, restores a saved state from a comma-separated
 * string, and drives the game loop. run() repeats forever. Each pass, initGame() reads and checks
 * every parameter and passes it to PM. A new erCookie is then attached to PM before
 * PM.randomize(), PM.start() and PM.route() are called. Any bad input goes to Error(), which
 * paints a message in a loop and never returns, so the game thread stops there. Drawing goes into
 * the BufImg/BufGrph pair that _setBufGrph() rebuilds, and paint() copies it to the screen,
 * shifted left by Size*Width once setup is complete.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class epzl extends erEventControler{
	erPanelManager  PM;

	erCookie        Cook;
	String          Data;
	
	// Restores a saved game state; returns -1 on success, otherwise an error code
	public int _getSup(String data){
	   try{
		// The tokens come in this order: width, height, lost-panel number, lost-panel position,
		// Width*Height panel numbers, history length, next index, begin index, then one value per
		// history slot. For a 3x2 board with history 5, that is 3+1+6+3+5 = 18 tokens.
		StringTokenizer st = new StringTokenizer(data,",");
		 int loadWidth   = getInteger(st.nextToken(),10);
		 int loadHeight  = getInteger(st.nextToken(),10);
		 int loadLP      = getInteger(st.nextToken(), 10);
		 // Code 1 means the saved board does not match the current setup. Width, Height and
		 // LostPanel must all equal PM's values.
		 if(loadWidth!=PM.Width)  return 1;
		 if(loadHeight!=PM.Height)  return 1;
		 if(loadLP!=PM.LostPanel) return 1;
		 int loadSize   = loadWidth*loadHeight;
		 int posLP      = getInteger(st.nextToken(), 10);
		 // Code 2 means the position lies outside 0..Width*Height-1.
		 if( posLP <0) return 2;
		 if( posLP >= loadSize) return 2;
		 int[] posPanel = new int[ loadSize ];
		 for(int j = 0; j < loadHeight ; j++){
			for(int i = 0; i < loadWidth ; i++){
				int panel=getInteger(st.nextToken(), 10);
				// Code 3 means a panel number is out of range. Panels are read with j as the outer
				// loop and i as the inner loop, and each is stored at PM.dePCr(i, j).
				if( panel <0) return 3;
				if( panel >= loadSize) return 3;
				posPanel[ PM.dePCr(i, j) ] = panel;
			}
		 }
		 int loadHistSize  = getInteger(st.nextToken(),10);
		 // Code 4 means the saved history length differs from the current PM.Hist.Hist array.
		 if(loadHistSize != PM.Hist.Hist.length) return 4;
		 
		 int nHist = getInteger(st.nextToken(),10);
		 // Codes 5 and 6 check that both history indices lie in 0..length-1.
		 if( nHist < 0) return 5;
		 if( nHist >= loadHistSize) return 5;
		 int bHist = getInteger(st.nextToken(),10);
		 if( bHist < 0) return 6;
		 if( bHist >= loadHistSize) return 6;
		 int[] hist = new int[ loadHistSize ];
		 for(int i = 0; i<hist.length ; i++ ){
			int h = getInteger(st.nextToken(),10);
			// Code 7 means a history entry is outside 0..Width*Height-1.
			if( h >= loadSize) return 7;
			if( h < 0) return 7;
			hist[i] = h;
		 }
		 // Everything is parsed and checked into local arrays first. Any early return therefore
		 // leaves PM unchanged, and only a fully valid string is written into PM. Tokens after the
		 // last history value are ignored.
		 PM.relLP = posLP;
		 for(int i = 0; i < loadSize; i++) PM.relPanel[i]=posPanel[i];
		 PM.Hist.NHist = nHist;
		 PM.Hist.BHist = bHist;
		 for(int i = 0; i<hist.length ; i++ ){
		    PM.Hist.Hist[i] = hist[i];
		 }
		 
		 return -1;
	   }
	   catch( NumberFormatException | NoSuchElementException e ){
	    return 100;
	   }
	}


	
    /**
     * False while the first, applet-sized buffer is in use. The final _setBufGrph call in initGame
     * sets it true, which makes paint() shift the image.
     */
    boolean    initFlag = false;

    /**
     * Pixels per cell. The final buffer is Size*Width*2 by Size*Height, so the defaults give
     * 50*8*2 = 800 by 50*6 = 300.
     */
    int             Size  = 50;
    int             Width  = 8;
    int             Height = 6;
    int             Wait  = 10;
    int             Shuffle = 1;
    /**
     * Fill colour used by initScreen(). It is reset on every initGame() call.
     */
    Color	    BackCol = new Color(20,255,255);
    
    public void subinit(){
    }

    /**
     * Rebuilds the off-screen buffer, then calls PM.setGrph(this) after BufGrph has changed. PM
     * must therefore exist before this method is called.
     */
    void _setBufGrph(int w, int h, boolean initFlag){
	BufImg = createImage(w, h);
	BufGrph = BufImg.getGraphics();
	PM.setGrph(this);
	this.initFlag = initFlag;
    }
    

    // Reads the applet parameters and sets up the puzzle
    void initGame(){

      // PM is created first because _setBufGrph() calls PM.setGrph().
      PM = new erPanelManager(this);
      
      // A buffer of the applet's current size gives Error() a surface to draw on while parameters
      // are checked. initFlag false makes paint() show it unshifted.
      _setBufGrph( getSize().width ,getSize().height, false);

      // Size
      String para_size = getParameter("Size");
      if( para_size != null) {
        // Each check below calls Error() on a bad value, and Error() never returns, so no later
        // parameter is read.
        Size  = getInteger(para_size, 10);
 	if( Size <=0 ) Error("\u5404\u30de\u30b9\u306e\u7e26\uff08\u6a2a\uff09\u306e\u9577\u3055\u306f\uff11\u4ee5\u4e0a\u306b\u8a2d\u5b9a\u3057\u3066\u4e0b\u3055\u3044");
      }
      
      // Rows
      String para_pheight = getParameter("PHeight");
      if( para_pheight != null) {
	Height  = getInteger(para_pheight, 10);
	if( Height <=1 ) Error("\u30de\u30b9\u306e\u884c\uff08\u7e26\u65b9\u5411\uff09\u6570\u306f\uff12\u4ee5\u4e0a\u306b\u8a2d\u5b9a\u3057\u3066\u4e0b\u3055\u3044");
      }
      
      // Columns
      String para_pwidth  = getParameter("PWidth");
      if( para_pwidth  != null) {
	Width  = getInteger(para_pwidth,  10);
	if( Width  <=1 ) Error("\u30de\u30b9\u306e\u5217\uff08\u6a2a\u65b9\u5411\uff09\u6570\u306f\uff12\u4ee5\u4e0a\u306b\u8a2d\u5b9a\u3057\u3066\u4e0b\u3055\u3044");
      }

      // Images
       Image Imga = null;
       Image Imgb = null;
       
      String para_imga = getParameter("ImgA");
      if( para_imga != null) {	 
         // ImgA is required, and a missing value stops at Error().
         Imga   = loadImage(para_imga);
      } else {
    	  Error("\u30b9\u30bf\u30fc\u30c8\u6642\u306e\u753b\u50cf\u3092\u78ba\u8a8d\u3057\u3066\u4e0b\u3055\u3044");
      }
      
      String para_imgb = getParameter("ImgB");
      if( para_imgb != null) {	 
         Imgb    = loadImage(para_imgb);
      } else {
    	  // Without ImgB, the same image is used for both.
    	  Imgb = Imga;
      }
      
       PM.setup( Size, Width, Height, Imga, Imgb);

      // Shuffle count
      String para_shuffle = getParameter("Shuffle");
      if( para_shuffle != null) {
        int n  = getInteger(para_shuffle, 10);
 	if( n  <=0 ) Error("\u30d1\u30cd\u30eb\u306e\u30b7\u30e3\u30c3\u30d5\u30eb\u6570\u306f\uff11\u4ee5\u4e0a\u306b\u8a2d\u5b9a\u3057\u3066\u4e0b\u3055\u3044");
	else PM.setShuffle( n );
      } else {
	PM.setShuffle( 30 );
      }
      
      // Missing panel
      String para_lostpanel = getParameter("LostPanel");
      if( para_lostpanel != null) {
        int n  = getInteger( para_lostpanel, 10);
 	// LostPanel is 1-based in the parameter and stored 0-based. With 8x6, the valid values are
 	// 1..48, and 48 becomes index 47.
 	if( n < 1 ||  n > (PM.Width * Height) ) {
	  String ss = (Width * Height)+"" ;
	  Error("\u6700\u521d\u306b1\u679a\u7121\u304f\u306a\u308b\u30d1\u30cd\u30eb\u306e\u756a\u53f7\u306f\u30011\u4ee5\u4e0a"+ss+"\u4ee5\u4e0b\u306b\u8a2d\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u5404\u30d1\u30cd\u30eb\u306e\u756a\u53f7\u306e\u5272\u308a\u5f53\u3066\u306f\u30011:\u5de6\u4e0a\u30012:1\u306e\u53f3\u96a3\u3001\u2026\u3001"+ss+":\u53f3\u4e0b");
	} else PM.setLP( n-1 );
      } else {
	// The default is index 0.
	PM.setLP( 0 );
      }
      
      // Wait time
      String para_wait = getParameter("WaitTime");
      if( para_wait != null) {
	// Defaults to 100. Negative values stop at Error().
	PM.Wait  = getInteger(para_wait, 10);
	if(PM.Wait<0) Error("\u30a6\u30a8\u30a4\u30c8\u306f0\u4ee5\u4e0a\u306b\u8a2d\u5b9a\u3057\u3066\u4e0b\u3055\u3044");
      } else PM.Wait = 100;

      // History size
      String para_history = getParameter("PanelHistory");
      if( para_history != null) {
        int ii = getInteger(para_history,10);
 	// Defaults to 5 slots. Values below 1 stop at Error().
 	if( ii >= 1) PM.initHist( ii );
	else Error("\u4fdd\u5b58\u53ef\u80fd\u5c65\u6b74\u6570\u306f1\u4ee5\u4e0a\u306b\u8a2d\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044");
      } else PM.initHist( 5 );

      // Panel speed
      String para_pspeed = getParameter("PanelSpeed");
      if( para_pspeed != null) {
 	int speed  = getInteger(para_pspeed, 10);
	// Error() never returns, so setMCMax only ever receives a positive speed. The default is 3.
	if( speed <= 0 ) Error( "\u30d1\u30cd\u30eb\u306e\u79fb\u52d5\u901f\u5ea6\u306f1\u4ee5\u4e0a\u306b\u8a2d\u5b9a\u3057\u3066\u4e0b\u3055\u3044");
	PM.setMCMax( speed  );
      } 
      else PM.setMCMax( 3 );
      
      // Panel frame color
      String para_paframecol = getParameter("PanelFrameColor");
      if( para_paframecol != null) {
        PM.setFrame( decodeColor(para_paframecol) );
      } 
      else PM.setFrame(new Color(0,0,0));

      // Hint
      String para_hint = getParameter("Hint");
      // Hints are on unless the parameter reads "OFF" in any letter case. The colours default to
      // (45,10,200) and (200,10,10).
      if( para_hint == null || (!para_hint.equalsIgnoreCase("OFF")) ){
        String para_hintcol = getParameter("HintColor1");
        Color col1 = new Color(45,10,200);
        if( para_hintcol != null) {
          col1 = decodeColor(para_hintcol);
        }

        para_hintcol = getParameter("HintColor2");
        if( para_hintcol != null) PM.setHint(true, col1, decodeColor(para_hintcol) );
        else PM.setHint(true, col1 , new Color(200,10,10) );
      } 
      else {
        PM.setHint(false, null, null);
      }
      
      // Background color
      String para_backCol = getParameter("BackColor");
      if( para_backCol != null) {
        BackCol  = decodeColor(para_backCol );
      }
      else BackCol = new Color(20,255,255);
      
      // The buffer is twice the board width. Setting initFlag true makes paint() draw it shifted
      // left by one board width.
      _setBufGrph( Size*Width*2 , Size*Height, true);
    }
    
    /**
     * Resolves the name against the code base and blocks on the MediaTracker until the image loads
     * or fails. An interrupt ends the wait early and still returns the image. A load error calls
     * Error().
     */
    Image loadImage(String resource){
	MediaTracker mt = new MediaTracker( this );
        Image img = getImage(getCodeBase(), resource);
	int loadflg = 0;
	mt.addImage(img,  loadflg);
	try{
         mt.waitForID(loadflg);
    	} catch(InterruptedException e) {}
    	if (mt.isErrorID(loadflg)) Error(resource+"\u304c\u30ed\u30fc\u30c9\u51fa\u6765\u307e\u305b\u3093");
	return img;
    }

    // Shows the error message forever; never returns
    void Error(String msg){
      // The message is drawn at (0,15) with width 800 in red. Each loop pass clears the buffer,
      // calls rm.route(), waits 200 ms (which also repaints) and writes the status bar.
      erRtMsg rm = 
	new erRtMsg(BufGrph, 0, 15, 800, "\u25a0\u30a8\u30e9\u30fc\uff1a"+msg+"\u3000\u3000\u3000" ,  new Color( 255,0,0) );
      while(true){
	initScreen();
	rm.route();
	erWait( 200 );
	showStatus("Error: "+msg);
      }
    }
    
    Color decodeColor( String param  ){
	
      int rgb[] = new int[3];
      // Two hex digits per channel, so "1478FF" gives 0x14=20, 0x78=120 and 0xFF=255. A leading
      // '#' makes the length 7, which goes to Error().
      if( param.length() == 6 ) {
	    for(int i=0; i<rgb.length; i++){
	        if( i <  (rgb.length-1) ){
		   rgb[i] = getInteger(param.substring( 2*i , 2*(i+1)  ), 16);
	        } else {
		   rgb[i] = getInteger(param.substring( 2*i ), 16);
	        }
	    }
      }	else  {  Error(param+"\u306f\u4e0d\u6b63\u306a\u5024\u3067\u3059\u300216\u90326\u6841\u3067\u6307\u5b9a\u3057\u3066\u4e0b\u3055\u3044"); }
      return new Color(rgb[0],rgb[1],rgb[2]);
    }
    
    /**
     * The radix is 10 for parameters and 16 for colour parts. Bad text never returns, because
     * Error() loops.
     */
    int getInteger( String param, int radix ){
	int a=0;
	try {
	   // parseInt accepts a leading '-' or '+'. A negative value therefore passes here, and each
	   // caller's range check then handles it.
	   a = Integer.parseInt( param, radix);
        } 
        catch (NumberFormatException e) {
	  Error(param+"\u306f\u4e0d\u6b63\u306a\u30d1\u30e9\u30e1\u30fc\u30bf\u3067\u3059");
 	  while( true){
        } 
    }
    return a;
    }
    
    public void paint(Graphics g) {
       // Once setup is complete, the buffer is drawn at x = -Size*Width, so only its right half
       // shows. With the defaults that offset is -400.
       if( !initFlag ){
        g.drawImage( BufImg, 0, 0, this );
       } else {
        g.drawImage( BufImg, -Size*Width, 0, this );
       }
    }
    
    void initScreen(){
     	// Clears the whole double-width buffer, both halves, with BackCol. This replaces
     	// erApplet's white, applet-sized clear.
     	BufGrph.setColor(BackCol);
     	BufGrph.fillRect(0,0,Size*Width*2 , Size*Height  );
    }
    
    public void run() {
    // Each pass rereads every parameter, creates a new cookie and reshuffles. After PM.route()
    // returns, the thread waits 10 ms and starts again.
    while( true){
	initGame(); 
	Cook = new erCookie(this);
     	PM.Cook = Cook;
        PM.randomize();
        PM.start();
        PM.route();
        erWait( 10 );
      }
    }
	
}
