/*
 * Runs a sliding-tile puzzle in which relPanel[i] names the tile drawn at grid slot i and tile
 * LostPanel is the gap, sitting at slot relLP. route is the main loop: each tick it handles save
 * and load, the hint and frame toggles, the reset key and undo/redo, then turns a mouse click into
 * a move through monitor, _monitorSup and _SupMove. Those shift a run of tiles toward the gap and
 * list the moved slots in relMCnt so drawPanel can slide them over MCMax frames. setGrph, setup
 * and initHist must be called before randomize, route or any drawing.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

// >------------Class erPanelManager-----------------------<

class erPanelManager{
    er2DVct Mouse;          //mouse

    int relPanel[];     //puzzle infomation

    Graphics Grph;          //graphics brush
    int Width,Height;       //width,height
    int Size;               //size per square
    int Shuffle;            //how much to shuffle
    int Wait;               //wait time between processes
    Image Img,CImg;         //present image and clear one
    erEventControler Evt;       //event handler

    erHist Hist;            //move manager

    erCookie Cook;

    int LostPanel,          //Lost panel
        relLP;              //position of the lost panel

//Initiator
    erPanelManager(){}
    erPanelManager(erEventControler ebm){Evt=ebm;Mouse=Evt.Mouse;}
    void setGrph(erEventControler ebm){Grph=ebm.BufGrph;}

    boolean setup(int sz,int wd,int ht,Image img,Image cimg){//setup initiator
        Size=sz;Width=wd;Height=ht;
        CImg=cimg;

        // relMCnt is sized to the longer side because one move shifts at most a whole row or
        // column.
        if(wd>ht)relMCnt=new int[wd];
        else relMCnt=new int[ht];
        relPanel=new int[Width*Height];
        // The identity mapping is the solved board that Clear tests for.
        for(int i=0;i<relPanel.length;i++) relPanel[i]=i;
        return setupImage(img);
    }

    void setShuffle(int i){Shuffle=i;}
    void setLP(int i){LostPanel=relLP=i;}


    //Watcher
    boolean Frame=true;
    Color FrC;  void setFrame(Color c)  {FrC=c;}

    boolean enableHint;
    int MoveCnt;    //moving time counter
    int relMCnt[];  //to know exactry how to move pannels
    void setHint(boolean b,Color c1,Color c2){enableHint=b;HintC=c1;HintC2=c2;}
    void setMCMax(int i){MCMax=i;}

    void initHist(int i){Hist=new erHist(i);}

    /**
     * enPCr and dePCr convert between slot index and grid cell; with Width 4, slot 6 is (2,1) and
     * back again.
     */
    er2DVct enPCr(int pos){ return new er2DVct(pos%Width,pos/Width); }
    int dePCr(int x,int y){ return y*Width+x; }
    int dePCr(er2DVct v){ return v.y*Width+v.x; }

    void randomize(){
          //change Move Count Max for loop sp
        int i,dx,dy,MCMaxReserved=MCMax;
        // Each shuffle step animates over only two frames. MCMax is restored at the end.
        MCMax=2;
        for(i=0;i<Shuffle;i++){
            er2DVct Rlp=enPCr(relLP);
            //alternate between moving along the row and along the column
            dx=i%2==0?(int)(Width*Math.random()):Rlp.x;
            // Even steps pick a random column in the gap's row and odd steps pick a random row in
            // its column, so every pick is a legal move. A pick that lands on the gap is retried
            // through i--.
            dy=i%2==0?Rlp.y:(int)(Height*Math.random());
            if(dx!=Rlp.x||dy!=Rlp.y){
                Mouse.set(dx*Size,dy*Size);
                for(int j=MCMax+1;j>0;j--){
                    if(MoveCnt>0) MoveCnt--;
                    if(MoveCnt==0){
                        MCnt=0;
                        // After the first pass the gap already sits at (dx,dy), so later passes
                        // move nothing and only redraw.
                        monitor(dePCr(dx,dy));
                    }
                    drawPanel();
                    // The grey level rises with progress; at step 50 of 100 it is 127.
                    int c=255*i/Shuffle;Grph.setColor(new Color(c,c,c));
                    Grph.drawString("Now Randomizing... ("+i+"/"+Shuffle+")",Width*Size+10,15);
                    Evt.erWait(10);
                    Evt.initScreen();
                }
            }else i--;
             //every-time-redo
        }
         //restore moving time and reset history
        MCMax=MCMaxReserved;
        Hist.init(Hist.Hist.length);
        // After the shuffle, every history entry holds the gap's current slot.
        for(i=0;i<Hist.Hist.length;i++){
            Hist.Hist[i]=relLP;
        }
    }


    boolean setupImage(Image img){ Img=img;return true; }
    void drawOrigin(){Grph.drawImage(Img,0,0,Size*Width,Size*Height,null);}

    int MCnt=0;             //count mv stat
    int MCMax;              //moving time
    boolean Hint=false;     //hint flag
    Color HintC,HintC2;     //color for hint
    void drawPanel(){
        int i,j,k,dx,dy,ox,oy,MCi=0;
        er2DVct I,G;

        // The offset shrinks as MoveCnt counts down. With Size 40, MCMax 4 and Move.x -1, the
        // offset starts at 40 and ends at 0, so a tile starts one square right and slides into
        // place.
        dx=-Size*Move.x*MoveCnt/MCMax;
        dy=-Size*Move.y*MoveCnt/MCMax;

    //draw the original image
        drawOrigin();

    //draw squares
        for(i=0;i<relPanel.length;i++){
            if(relPanel[i]!=LostPanel){
                // relMCnt holds the moved slots in ascending order, so a single forward index MCi
                // can pick them out as i rises.
                if(MCnt>0 && MCnt>MCi && relMCnt[MCi]==i){
                    MCi++;ox=dx;oy=dy;
                }else{ox=0;oy=0;}

                I=enPCr(relPanel[i]);
                G=enPCr(i);
                if(Frame){
                    Grph.setColor(FrC);
                    k=I.x*Size;j=I.y*Size;
                    int[] px={k,k+Size-1,k+Size-1,k},py={j,j,j+Size-1,j+Size-1};
                    Grph.drawPolygon(px,py,4);
                }
                if(Hint && enableHint){
                    Grph.setColor(HintC);
                    Grph.drawString(""+relPanel[i],I.x*Size,(I.y+1)*Size);
                    Grph.setColor(HintC2);
                    Grph.drawString(""+i,I.x*Size,(I.y+1)*Size-10);
                }

                // The tile's square, with any frame and hint already drawn on it, is copied from
                // the image on the left to slot G on the right half.
                Grph.copyArea(I.x*Size,I.y*Size,Size,Size,(G.x-I.x)*Size+Width*Size+ox,(G.y-I.y)*Size+oy);
            }
        }
    }

    boolean monitor(){
        // Clicks are ignored while a move is animating or when the pointer is outside the board's
        // width or below its height.
        if(MoveCnt>0||Mouse.x<0||Mouse.x>=Width*Size||Mouse.y>=Height*Size) return false;
        int x=Mouse.x/Size,y=Mouse.y/Size;
        int Pos=dePCr(x,y);
        er2DVct LP=enPCr(relLP);
        // Only a click in the gap's row or column, and not on the gap itself, moves tiles.
        if((x==LP.x||y==LP.y) && Pos!=relLP){
            Hist.record(Pos);
            _monitorSup(x,y,LP,Pos);
            relLP=Pos;
            MoveCnt=MCMax;
            // Clearing the mouse position stops the same click from firing again next tick.
            Mouse.set(-1,-1);
        }else return false;
        return true;
    }

    /**
     * Applies a move with no history record and no animation; undo, redo and randomize use it.
     */
    void monitor(int ndx){
        er2DVct I=enPCr(ndx);
        _monitorSup(I.x,I.y,enPCr(relLP),ndx);
        relLP=ndx;
    }

    void _monitorSup(int x,int y,er2DVct LP,int ndx){
        if(y==LP.y){
            if(ndx>relLP) _SupMove(ndx,1,-1,0);
            else if(ndx<relLP) _SupMove(ndx,-1,1,0);
        }else if(x==LP.x){
            if(ndx>relLP) _SupMove(ndx,Width,0,-1);
            else if(ndx<relLP) _SupMove(ndx,-Width,0,1);
        }
    }

    er2DVct Move=new er2DVct();
    void _SupMove(int ndx,int v,int mx,int my){
        int i,n,tmp;
        tmp=relPanel[relLP];
        // n counts the tiles moved. Going backward, it lets slots be stored from the end so
        // relMCnt still ascends.
        n=(ndx-relLP)/v;
        // Walks from the gap toward ndx, pulling each next tile back one slot. With relLP 1, ndx 3
        // and v 1, slot 1 takes slot 2, slot 2 takes slot 3, slot 3 gets the gap, and relMCnt
        // becomes {1,2}.
        for(i=relLP;i!=ndx;i+=v){
            relPanel[i]=relPanel[i+v];
            if(ndx-relLP>0)
                relMCnt[MCnt++]=i;
            else
                relMCnt[n-1-MCnt++]=i;
        }
        relPanel[ndx]=tmp;
        Move.set(mx,my);
    }



    boolean _SupHint=false;
    void checkHint(){
        if(Evt.Key_h){
            // A toggle fires only on the tick the key goes down, so holding h does not make it
            // flicker.
            if(!_SupHint) Hint=!Hint;
        }
        _SupHint=Evt.Key_h;
    }

    boolean _SupFrame=false;
    void checkFrame(){
        if(Evt.Key_f){
            if(!_SupFrame) Frame=!Frame;
        }
        _SupFrame=Evt.Key_f;
    }


    void route(){
        while(true){
            Evt.initScreen();
            checkSL();
            checkHint();
            checkFrame();
            // The r key is consumed and leaves route.
            if(Evt.Key_r){Evt.Key_r=false;return;}
            if(MoveCnt>0) MoveCnt--;
            if(MoveCnt==0){
                MCnt=0;
                // Undo and redo take priority over clicks. The solved check runs only on ticks
                // when neither moved a tile.
                if(!checkHist()&&!monitor()){
                    if(Clear()){
                        //all clear
                        double i=0,j=0;
                        while(true){
                            //cheack Key_All
                            if(Evt.Key_All){
                                Evt.Key_All=false;
                                return;
                            }
                            drawPanel();
                            // Brightness swings between 1 and 245 over 1000 ticks.
                            j=123+(122*Math.sin(2*Math.PI*i/1000));
                            Grph.setColor(new Color((int)j,(int)j,(int)j));
                            Grph.drawString("Clear! Hit any key, and start again.",Width*Size+10,15);
                            Evt.erWait(Wait);
                            i++;
                        }
                    }
                }
            }
            drawPanel();
            Evt.erWait(Wait);
        }
    }

    void checkSL(){
        String str;
        if(Evt.Key_Save){
            Evt.Key_Save=false;
            // Fields are width, height, gap tile and gap slot, then every slot's tile, then the
            // history length, NHist, BHist and the history entries.
            str=Width+","+Height+","+LostPanel+","+relLP;
            for(int i=0;i<relPanel.length;i++) str=str+","+relPanel[i];
            //save the board
            //save moving history
            str=str+","+Hist.Hist.length+","+Hist.NHist+","+Hist.BHist;
            for(int i=0;i<Hist.Hist.length;i++) str=str+","+Hist.Hist[i];
            Cook.write(str);

        }else if(Evt.Key_Load){
            Evt.Key_Load=false;
            //how to catch cookies??
            Cook.get("Your_unique_Name");
        }
    }

     //bool-s=true  : Save
     //bool-s=false : Load
    void confirmSL(boolean b){
        String str;
        if(b){
            str=Width+","+Height+","+LostPanel+","+relLP;
            for(int i=0;i<relPanel.length;i++) str=str+","+relPanel[i];
            // Only the board is written here, with no history.
            Cook.write(str);
        }else{
            Cook.get("Your_unique_Name");
        }
    }

    boolean checkHist(){
        if(Evt.Key_z){
            Evt.Key_z=false;
            //undo
            monitor(Hist.undo());
            return true;
         }else if(Evt.Key_x){
            Evt.Key_x=false;
            //redo
            monitor(Hist.redo());
            return true;
        }
        return false;
    }

    boolean Clear(){
        for(int i=0;i<relPanel.length;i++)
            if(relPanel[i]!=i) return false;
         //all clear
        setupImage(CImg);
        return true;
    }

    void start(){
         //rgb=250,150,180
        Grph.setColor(new Color(250,150,180));
        drawPanel();
        Grph.drawString("START",Width*Size+10,15);
        Evt.erWait(500);
    }
}
