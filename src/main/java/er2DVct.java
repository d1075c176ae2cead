/*
point Class
*/

class er2DVct{
    int x;
    int y;
    er2DVct(){
    }
    er2DVct( int x, int y){
	set(x,y);
    }
    er2DVct( er2DVct pos ){
	set(pos.x,pos.y);
    }
    void set( int x, int y){
	this.x = x;
	this.y = y;
    }
    void set( er2DVct pos ){
	x = pos.x;
	y = pos.y;
    }
    
    er2DVct  copy(){
	return new er2DVct( this );
    }
    
    /**
     * add and sub return a new vector and leave this one unchanged. For example, (5,3).sub((2,1))
     * gives (3,2).
     */
    er2DVct add( int ofsx, int ofsy){
	return new er2DVct(x + ofsx , y + ofsy);
    }
    er2DVct add( er2DVct a){
	return add( a.x, a.y );
    }
    er2DVct sub( er2DVct a){
	return add( -a.x, -a.y );
    }
    
}
