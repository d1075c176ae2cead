// Stand-in for a web browser with the Java Plug-in: opens a page, puts its applet in a Frame with
// the page's params, runs the page's scripts in Rhino (document.cookie kept in memory, the applet
// as document.<name>), then calls init() and start(); stop() and start() again when the window is
// iconified and restored. Usage: java Browser page.html
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import netscape.javascript.JSObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Serves as both stub and context for one applet, taking params from the page's applet tag and
 * wiring Rhino before init() runs.
 */
public class Browser implements AppletStub, AppletContext{
    URL Page, Base;    // the page and its folder
    Map<String,String> Params = new HashMap<>();
    Map<String,String> Cookies = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception{
        File file = new File(args[0]).getAbsoluteFile();
        Browser b = new Browser();
        b.Page = file.toURI().toURL();
        b.Base = file.getParentFile().toURI().toURL();
        Document doc = Jsoup.parse(file, "UTF-8");
        Element tag = doc.selectFirst("applet");
        for(Element p : tag.select("param")) b.Params.put(p.attr("name"), p.attr("value"));

        Applet ap = (Applet)Class.forName(tag.attr("code")).getDeclaredConstructor().newInstance();
        ap.setStub(b);
        ap.setPreferredSize(new Dimension(Integer.parseInt(tag.attr("width")), Integer.parseInt(tag.attr("height"))));
        Frame f = new Frame(doc.title());
        f.add(ap);
        f.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){ System.exit(0); }
            // Like a browser leaving the page and coming back
            public void windowIconified(WindowEvent e){ ap.stop(); }
            public void windowDeiconified(WindowEvent e){ ap.start(); }
        });
        f.pack();
        f.setVisible(true);

        try(Context cx = Context.enter()){
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject document = (ScriptableObject)cx.newObject(scope);
            document.defineProperty("cookie", b::getCookie, v -> b.setCookie(Context.toString(v)), 0);
            document.put(tag.attr("name"), document, Context.javaToJS(ap, scope));
            scope.put("document", scope, document);
            new JSObject(ap, scope);
            for(Element s : doc.select("script")) cx.evaluateString(scope, s.data(), file.getName(), 1, null);
        }
        ap.init();
        ap.start();
    }

    // Reading gives name=value; name2=value2
    synchronized Object getCookie(){
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String,String> c : Cookies.entrySet())
            sb.append(sb.length() > 0 ? "; " : "").append(c.getKey()).append('=').append(c.getValue());
        return sb.toString();
    }

    // Assigning name=value; attributes sets that one cookie
    synchronized void setCookie(String s){
        String nv = s.split(";")[0];
        int i = nv.indexOf('=');
        Cookies.put(nv.substring(0, i).trim(), nv.substring(i + 1).trim());
    }

    // AppletStub
    public boolean isActive(){ return true; }
    public URL getDocumentBase(){ return Page; }
    public URL getCodeBase(){ return Base; }
    public String getParameter(String name){ return Params.get(name); }
    public AppletContext getAppletContext(){ return this; }
    public void appletResize(int w, int h){}

    // AppletContext
    public Image getImage(URL url){ return Toolkit.getDefaultToolkit().getImage(url); }
    public void showStatus(String status){ System.out.println(status); }
    /**
     * Gives null here, where a browser's applet context loads the clip from the URL.
     */
    public AudioClip getAudioClip(URL url){ return null; }
    /**
     * Gives null even for this page's own applet, where a browser returns the applet of that name
     * on the page.
     */
    public Applet getApplet(String name){ return null; }
    public Enumeration<Applet> getApplets(){ return Collections.emptyEnumeration(); }
    public void showDocument(URL url){}
    public void showDocument(URL url, String target){}
    public void setStream(String key, InputStream stream){}
    public InputStream getStream(String key){ return null; }
    public Iterator<String> getStreamKeys(){ return null; }
}
