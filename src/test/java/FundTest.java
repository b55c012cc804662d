import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** Hosts fund through the stand-in viewer, as the start command does, on its own pages or fund.html. */
public class FundTest {

    /** Writes a page whose applet tag holds the given name, value pairs and opens it. */
    static fund open(String... params) throws Exception {
        StringBuilder page = new StringBuilder("<applet code=\"fund.class\" width=\"460\" height=\"260\">");
        for (int i = 0; i < params.length; i += 2) {
            page.append("<param name=\"").append(params[i])
                    .append("\" value=\"").append(params[i + 1]).append("\">");
        }
        File file = File.createTempFile("fund", ".html");
        file.deleteOnExit();
        Files.writeString(file.toPath(), page.append("</applet>").toString());
        return (fund) AppletViewer.open(file.getPath());
    }

    /** Sends a mouse event at x through the listeners that init registered. */
    static void mouse(fund chart, int id, int x) {
        chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, 150, 1, false));
    }

    static void paint(fund chart) throws Exception {
        EventQueue.invokeAndWait(() -> chart.paint(chart.getGraphics()));
    }

    /** Read under the applet's lock, so that no repaint of the window is halfway through. */
    static int pixel(fund chart, int x, int y) {
        synchronized (chart) {
            return ((BufferedImage) chart.img).getRGB(x, y) & 0xFFFFFF;
        }
    }

    @Test
    public void initReadsThePointsAndPaintDrawsBothCurves() throws Exception {
        fund chart = open("colorback", "0xFFFFFF", "color1", "0x0000FF", "color2", "0x00FF00",
                "points", "6", "C0", "10|100|D0", "C1", "12.5|87.5|D1", "C2", "12.5|87.5|D2",
                "C3", "10|150|D3", "C4", "x|5|D4", "C5", "12|300");

        assertEquals(6, chart.points);
        assertArrayEquals(new float[] {10, 12.5f, 12.5f, 10, 0, 0, 0}, chart.values, 0);
        assertArrayEquals(new float[] {100, 87.5f, 87.5f, 150, 0, 0, 0}, chart.volumes, 0);
        assertArrayEquals(new String[] {"D0", "D1", "D2", "D3", null, null, null}, chart.dates);
        assertEquals(12.5f, chart.max, 0);
        assertEquals(0, chart.min, 0);
        assertEquals(150, chart.maxVolume, 0);
        assertEquals(0, chart.minIndex, 0);
        // The bad points' zeros are the lows of both series; the index's rise is the larger.
        assertEquals(1, chart.lowerpart, 0);
        assertEquals(0.25f, chart.upperpartNav, 0);
        assertEquals(0.5f, chart.upperpart, 0);

        // 180 pixels over a range of 1.5 put zero change at y 120: points 1 and 2 lie 30 pixels
        // above it for the fund (+25%) and 15 below for the index (-12.5%), from x 70 to 75.
        paint(chart);
        assertEquals(0x00FF00, pixel(chart, 72, 90));
        assertEquals(0x0000FF, pixel(chart, 72, 135));
        assertEquals(0xFFFFFF, pixel(chart, 72, 112));
    }

    @Test
    public void pointsAreCappedAt53AndMissingParametersTakeDefaults() throws Exception {
        fund capped = open("points", "60", "C0", "10|100|D0");
        assertEquals(53, capped.points);
        assertEquals(54, capped.values.length);

        fund plain = open();
        assertEquals(53, plain.points);
        assertEquals("Evaluation Copy Chart", plain.bigtitle);
        assertEquals("Chart1", plain.title1);
        assertEquals("Chart2", plain.title2);
        paint(plain);
        assertEquals(0xFFFFFF, pixel(plain, 100, 100));
        assertNull(plain.dates[0]);
    }

    @Test
    public void movingClickingAndDraggingPutTheCursorAtThePointer() throws Exception {
        fund chart = (fund) AppletViewer.open("src/main/html/fund.html");
        int[] ids = {MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_CLICKED, MouseEvent.MOUSE_DRAGGED};
        int[] xs = {100, 200, 251};
        for (int i = 0; i < ids.length; i++) {
            mouse(chart, ids[i], xs[i]);
            assertEquals(xs[i], chart.linex);
            paint(chart);
            assertEquals((xs[i] - 63) / 5, chart.ivalue);
        }
    }

    @Test
    public void theCursorStaysWithinThePointsSpan() throws Exception {
        fund chart = (fund) AppletViewer.open("src/main/html/fund.html");
        mouse(chart, MouseEvent.MOUSE_MOVED, 100);
        mouse(chart, MouseEvent.MOUSE_MOVED, 65);
        mouse(chart, MouseEvent.MOUSE_CLICKED, 60);
        assertEquals(100, chart.linex);
        // 53 points span x 65 to 330, but a move stops at the plot's right edge, 325.
        mouse(chart, MouseEvent.MOUSE_MOVED, 327);
        assertEquals(100, chart.linex);
        mouse(chart, MouseEvent.MOUSE_CLICKED, 327);
        assertEquals(327, chart.linex);
        mouse(chart, MouseEvent.MOUSE_CLICKED, 330);
        assertEquals(327, chart.linex);

        // With 5 points a move stops short of x 90, and its last pixels read the last point.
        fund few = open("points", "5");
        mouse(few, MouseEvent.MOUSE_MOVED, 89);
        assertEquals(89, few.linex);
        paint(few);
        assertEquals(4, few.ivalue);
    }
}
