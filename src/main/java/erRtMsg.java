import java.awt.Color;
import java.awt.Graphics;

class erRtMsg{
    int StrPX[];    //position of the letters
     //string contians message data
    String SMsg;
     //index that tells where the most left letter is
    int SHP=0;
     //base place
    er2DVct BPos;
    Graphics BufGrph;
    Color ColS;
    boolean f1;//for alignment adjustment
    int Diff=0;         

    erRtMsg(){}
    erRtMsg(Graphics gr,int x,int y,int len,String ms,Color cs){
        BufGrph=gr;
        StrPX=new int[ms.length()];
        SMsg=ms;
        BPos=new er2DVct(x,y);
        for(int i=0;i<StrPX.length;i++)
            StrPX[i]=len*i/StrPX.length;
        ColS=cs;
         //alignment adjustment
        Diff=(StrPX[0]+StrPX[1])/2;
    }

    void route(){
        BufGrph.setColor(ColS);
        int j=SHP;
        int k=0;                      //alignment adjust
        // Alternate calls shift left by Diff and SHP drops every second call, so the text scrolls
        // half a slot per call.
        if(!f1) k=-Diff;
        for(int i=0;i<SMsg.length();i++){
             BufGrph.drawString(SMsg.substring(i,i+1),k+BPos.x+StrPX[j++],BPos.y);
             if(j==SMsg.length()){ j=0; }
        }
        f1=!f1;
        if(f1){SHP--;}
        if(SHP==-1){SHP=SMsg.length()-1;}
    }
}
