/*
 * Stand-in for an applet viewer, the host that a browser or the JDK's appletviewer once was: no
 * host of the kind runs on the JDK this project builds with. It reads an HTML page's <applet> tag
 * (code, width, height) and the <param name="..." value="..."> pairs inside it, creates the applet
 * that code names, hands it those parameters and a status line under it, and shows it in a Frame.
 * Usage: java -cp target/classes AppletViewer src/main/html/fund.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {

    /** Parameter names are matched without regard to case, as a browser matches them. */
    Map<String, String> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Label status = new Label();

    public static void main(String[] args) throws Exception {
        open(args[0]);
    }

    /**
     * Hosts the applet of the page at path: the frame is made displayable before init, since an
     * applet may create its offscreen image there, then start is called and the frame shown.
     */
    public static Applet open(String path) throws Exception {
        String page = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Matcher tag = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(page);
        if (!tag.find()) {
            throw new IllegalArgumentException("no <applet> tag in " + path);
        }
        Map<String, String> attributes = attributes(tag.group(1));
        AppletViewer viewer = new AppletViewer();
        Matcher param = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE)
                .matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> pair = attributes(param.group(1));
            viewer.parameters.put(pair.get("name"), pair.get("value"));
        }
        String code = attributes.get("code").replaceFirst("\\.class$", "");
        Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(viewer);
        applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
                Integer.parseInt(attributes.get("height"))));
        Frame frame = new Frame(code);
        frame.add(applet, BorderLayout.CENTER);
        frame.add(viewer.status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.pack();
        applet.init();
        applet.start();
        frame.setVisible(true);
        return applet;
    }

    /** The name="value" pairs of a tag, names in lower case. */
    static Map<String, String> attributes(String tag) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(tag);
        while (m.find()) {
            attributes.put(m.group(1).toLowerCase(), m.group(2));
        }
        return attributes;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void showStatus(String text) {
        status.setText(text);
    }

    // Members below are ones the hosted applet does not call.

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
