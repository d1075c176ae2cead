/*
 * Calls the page's JavaScript functions write(...) and get(...) through JSObject.getWindow on the
 * owning applet, passing the text as one string literal.
 */
import netscape.javascript.JSObject;

// Netscape<>Netscape 間のクッキー使用に対応するクラスです
public class erCookie{
    
    erApplet Ap;
    erCookie(erApplet f){
		Ap = f;
   }

    // Escapes text for use inside a double-quoted JavaScript string
    static String escapeJs( String data ){
        if( data == null ) return null;
        // Backslashes are escaped first; otherwise the ones added for quotes and line breaks would
        // be doubled.
        return data.replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n").replace("\r","\\r");
    }

    void write( String data ){
        JSObject wi = JSObject.getWindow( Ap );
        wi.eval("write(\""+escapeJs(data)+"\");");
    }
    public void get(String name){
        JSObject wi = JSObject.getWindow( Ap );
        wi.eval("get(\""+escapeJs(name)+"\")");
    }
}
