// Ring buffer of history entries for undo/redo
class erHist{
    int[]  Hist;	  //History Data
    int    NHist;         //Next History Number	
    int    BHist;         //Begin History Number

    erHist(){
    }
    
    erHist( int msize ){
	init(msize);
    }
    
    void init(int msize){ 
	Hist = new int[msize];
	NHist = 0;
	BHist = 1;
    }

  
    /**
     * Writes at NHist+1, wrapping, then puts BHist one past it. For example, with length 5 and
     * NHist 4, the value is written at 0 and BHist becomes 1.
     */
    void record( int e ){
        Hist[ incNHist() ] = e;
	incBHist( NHist );
    }
    
    int undo(){
	return Hist[ getNHist() ];
    }
    
    int redo(){
	return Hist[ checkNHist() ];
    }
    
    int checkNHist(){
     		incNHist();
     		// Redo never steps onto BHist, so at the newest entry it returns the current slot
     		// again.
     		if( NHist == BHist ) decNHist();
		return NHist;
    }
    
    int getNHist(){
	// Undo stops once NHist reaches BHist and then keeps returning that slot.
	if( NHist == BHist ) return NHist;
	return decNHist();
    }
    
    int decNHist(){
  	--NHist;
  	if( NHist < 0 ) NHist = Hist.length-1;
	return NHist;
    }
    
    int incNHist(){
  	++NHist;
  	if( NHist == Hist.length ) NHist = 0;
		return NHist;
    }
    
    int incBHist( int bh ){
  	BHist = bh + 1;
  	if( BHist == Hist.length ) BHist = 0;
		return BHist;
    }
    
}
