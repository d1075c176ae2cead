/**
 * Holds a panel's OrPos, stored as a copy of the given vector.
 */
class erPanel{
	er2DVct OrPos;

void setOrPos( er2DVct pos ){
	OrPos = new er2DVct( pos );
}
}
