// Stand-in for the browser's LiveConnect JSObject (stubs/Browser registers each page's window):
// the window of the page that holds an applet, whose eval runs text in that page's scripts in Rhino.
package netscape.javascript;

import java.applet.Applet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JSObject{
    static Map<Applet,JSObject> Windows = new ConcurrentHashMap<>();
    Scriptable Scope;   // the page's script scope

    public JSObject(Applet ap, Scriptable scope){ Scope = scope; Windows.put(ap, this); }

    public static JSObject getWindow(Applet ap){ return Windows.get(ap); }

    // Runs on the calling thread, as LiveConnect does
    public Object eval(String s){
        try(Context cx = Context.enter()){
            return cx.evaluateString(Scope, s, "eval", 1, null);
        }
    }
}
