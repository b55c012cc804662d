/*
 * Draws an interactive two-series line chart as an AWT applet. init reads up to 53 data points
 * from HTML parameters. Each point holds a value, a volume and a date label. init then finds each
 * series' extremes and how far they stray from the first point as a fraction of it. paint draws
 * everything into the offscreen image `img`: both curves as percentage change from point 0, a
 * percent-scaled grid, date labels, and a vertical cursor with the values where it crosses. Mouse
 * movement moves the cursor's x position (linex) and repaints. init and paint are both
 * synchronized on the applet, so a paint cannot read the arrays while init is filling them.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class fund extends Applet implements MouseMotionListener, MouseListener {

    String copyright = "Evaluation Copy";
    String bigtitle;
    String title1;
    String title2;
    String colorback;
    String colorbar;
    String color1;
    String color2;
    Font titleFont;
    /**
     * Pixel x of the cursor line; starts at leftMargin, and paint turns it into the point index
     * ivalue.
     */
    int linex;
    int ivalue;
    int width = 460;
    int height = 260;
    int shift;
    int topMargin = 60;
    int lowerMargin = 20,
            leftMargin = 65,
            rightMargin = 135;
    /**
     * Number of data points read, at most 53; the three arrays below are allocated one slot
     * longer.
     */
    int points;
    float[] values;
    float[] volumes;
    String[] dates;
    /**
     * min and minIndex start high so that the first scanned entry replaces them; lowerpart and
     * upperpart hold the largest fall and rise of either series, as fractions of its first point.
     */
    float previous = 0,
            max = 0,
            maxVolume = 0,
            min = 10000,
            minIndex = 100000,
            scaleFactorP,
            scaleFactorV,
            lowerpartNav,
            lowerpartIndex,
            lowerpart, upperpartNav, upperpartIndex,
            upperpart;
    /**
     * Offscreen buffer created in init; paint draws only through gra and copies the finished image
     * to the screen in one call.
     */
    Image img;
    Graphics gra;

    public synchronized void init() {
        addMouseMotionListener(this);
        addMouseListener(this);
        linex = leftMargin;

// Get bigtitle parameter from HTML file
        bigtitle = getParameter("bigtitle");
        if (bigtitle == null) {
            bigtitle = copyright + " Chart";
        }

// Get title1 parameter from HTML file
        title1 = getParameter("title1");
        if (title1 == null) {
            title1 = "Chart1";
        }
// Get title2 parameter from HTML file
        title2 = getParameter("title2");
        if (title2 == null) {
            title2 = "Chart2";
        }

// Get colorback parameter from HTML file
        colorback = getParameter("colorback");
        if (colorback == null) {
            colorback = "0xFFFFFF";
        }

// Get colorbar parameter from HTML file
        colorbar = getParameter("colorbar");
        if (colorbar == null) {
            colorbar = "0x000000";
        }

// Get color1 parameter from HTML file
        color1 = getParameter("color1");
        if (color1 == null) {
            color1 = "0xFF0000";
        }

// Get color2 parameter from HTML file
        color2 = getParameter("color2");
        if (color2 == null) {
            color2 = "0x00FF00";
        }
        // A points value of "60" becomes 53 and "20" stays 20; a non-numeric value makes parseInt
        // throw out of init.
        String rs = getParameter("points");
        if (rs != null) {
            if (Integer.parseInt(rs) <= 53) {
                points = Integer.parseInt(rs);
            } else {
                points = 53;
            }
        } else {
            points = 53;
        }
        max = 0;
        min = 20000;
        values = new float[points + 1];
        volumes = new float[points + 1];
        dates = new String[points + 1];
        for (int i = 0; i < points; i++) {
            // Each Ci parameter has the form value|volume|date, so "12.5|300|A" gives
            // values[i]=12.5, volumes[i]=300 and dates[i]="A"; a bad number or a missing separator
            // zeroes both figures for that point.
            rs = getParameter ("C" + i);
            if (rs != null) {
                try {
                    int pos1 = rs.indexOf("|");
                    values[i] = Float.parseFloat(rs.substring(0, pos1));
                    int pos2 = rs.indexOf("|", pos1 + 1);
                    volumes[i] = Float.parseFloat(rs.substring(pos1 + 1, pos2));
                    dates[i] = rs.substring(pos2 + 1);
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    values[i] = 0.0f;
                    volumes[i] = 0.0f;
                }
            }
            // An absent Ci leaves that slot at 0, and the 0 still takes part in the min/max scan.
            if (values[i] > max) {
                max = values[i];
            }
            if (volumes[i] > maxVolume) {
                maxVolume = volumes[i];
            }
            if (values[i] < min) {
                min = values[i];
            }
            if (volumes[i] < minIndex) {
                minIndex = volumes[i];
            }
        }
        // Point 0 is the base of every percentage below, so a zero is raised to 0.001 to keep the
        // divisions finite.
        if (values[0] == 0) {
            values[0] = 0.001f;
        }
        // With values[0]=10, min=8 and max=13, lowerpartNav is 0.2 and upperpartNav is 0.3; the
        // volume series gives its own pair, and the larger of each pair is kept.
        lowerpartNav = (values[0] - min) / values[0];
        if (volumes[0] == 0) {
            volumes[0] = 0.001f;
        }
        lowerpartIndex = (volumes[0] - minIndex) / volumes[0];
        lowerpart = Math.max(lowerpartNav, lowerpartIndex);

        upperpartNav = (max - values[0]) / values[0];
        upperpartIndex = (maxVolume - volumes[0]) / volumes[0];
        upperpart = Math.max(upperpartNav, upperpartIndex);
        // The plot area is 260-20-60=180 pixels high, so these factors give pixels per unit of
        // each series' full range.
        scaleFactorP = (height - lowerMargin - topMargin) /
                (max - min);
        scaleFactorV = (height - lowerMargin - topMargin) /
                (maxVolume - minIndex);
        // The buffer takes the applet's real size, while all drawing is clipped by the width and
        // height fields.
        img = createImage(getSize().width, getSize().height);
        gra = img.getGraphics();
    }

    public synchronized void paint(Graphics g) {
        float adjustFactor = 1;
        int originX = leftMargin;
        int originY = height - lowerMargin;
        int decimal = 1;
        String msg;
        float updown;
// Write color;
        Color axisColor = Color.decode(colorbar);


        gra.setColor(Color.decode(colorback));
        gra.fillRect(0, 0, width, height);
// Write title bigtitle(level 1):
        gra.setColor(Color.red);
        gra.setFont(new Font("Arial", Font.BOLD, 14));
        msg = bigtitle;
        gra.drawString(msg, 120, 14);

// Show current value of title(s)
        gra.setFont(new Font("Arial", Font.PLAIN, 12));
        gra.setColor(Color.decode(color2));
        // A first value under 0.1 shows a message instead of a percentage change.
        if (values[0] < .1) {
            msg = "date error !";
        } else {
            // Change from first to last point in percent: 10 to 11.2345 gives about 12.345, which
            // is cut after one decimal to "+12.3%"; falling values keep up to two decimals.
            updown = (values[points - 1] - values[0]) / values[0] * 100;
            if (updown > 0) {
                msg = "" + updown;
                msg = title1 + ":" + values[points - 1] +
                        " +" + msg.substring(0, msg.indexOf(".") + 2) + "%";
            } else {
                msg = "" + updown;
                msg = title1 + ":" + values[points - 1] +
                        " " + msg.substring(0, Math.min(msg.length(), msg.indexOf(".") + 3)) + "%";
            }
        }
        gra.drawString(msg, 4, 45);

        gra.setColor(Color.decode(color1));
        updown = (volumes[points - 1] - volumes[0]) / volumes[0] * 100;
        if (volumes[0] < 0.1) {
            // Shown instead of the volume change when the first volume is below 0.1.
            msg = title2 + "資料有誤";
        } else if (updown > 0) {
            msg = "" + updown;
            msg = title2 + ":" + volumes[points - 1] +
                    " +" + msg.substring(0, Math.min(msg.length(), msg.indexOf(".") + 3)) + "%";
        } else {
            msg = "" + updown;
            msg = title2 + ":" + volumes[points - 1] +
                    " " + msg.substring(0, Math.min(msg.length(), msg.indexOf(".") + 3)) + "%";
        }
        gra.drawString(msg, 250, 45);

// calculate ivalue
        ivalue = Math.min((linex - leftMargin + 2) / 5, points - 1);

// Draw vertical line
        gra.setColor(Color.red);
        gra.drawLine(linex, topMargin, linex, height - lowerMargin);
// Show copyright and status line
        gra.drawString(copyright, width - 100, height - 5);
        showStatus("Design by Sample Studio(contact@author.example)");

// copyright char
        if (linex > leftMargin) {
            gra.setColor(Color.black);
            gra.setFont(new Font("Courier", Font.BOLD, 50));
            gra.drawString(copyright, linex - 150, 100);
            gra.drawString(copyright, linex - 150, 150);
            gra.drawString(copyright, linex - 150, 200);
            gra.setFont(new Font("Courier", Font.PLAIN, 12));
        }

// show the values that cross line
        gra.setColor(Color.decode(color2));
        gra.drawString(title1 + ": ", width - rightMargin + 20, 80);
        gra.drawString("  " + values[ivalue], width - rightMargin + 25, 100);
        // Value change at the cursor, cut by string length: "+12.345" (7 chars) becomes "+12.3%",
        // and "-3.456" becomes "-3.45%".
        updown = (values[ivalue] - values[0]) / values[0] * 100;
        msg = "";
        if (updown > 0) {
            msg = "+" + updown;
            if (msg.length() > 6) {
                msg = msg.substring(0, 5);
            }
            msg += "%";
        } else {
            msg = "" + updown;
            if (msg.length() > 5) {
                msg = msg.substring(0, 5);
            }
            msg += "%";
        }
        gra.drawString("  " + msg, width - rightMargin + 25, 120);

        gra.setColor(Color.decode(color1));
        gra.drawString(title2 + ": ", width - rightMargin + 20, 170);
        gra.drawString("  " + volumes[ivalue], width - rightMargin + 25, 190);
        updown = (volumes[ivalue] - volumes[0]) / volumes[0] * 100;
        // The volume change at the cursor keeps one decimal in both directions.
        if (updown > 0) {
            msg = "" + updown;
            msg = ((" +" + msg.substring(0, msg.indexOf(".") + 2)) + "%");
        } else {
            msg = "" + updown;
            msg = ((" " + msg.substring(0, msg.indexOf(".") + 2)) + "%");
        }
        gra.drawString("  " + msg, width - rightMargin + 25, 210);


// Draw curve and lines:
        gra.setColor(Color.red);

        // Pixels per unit of fractional change: a total range of 0.3+0.2=0.5 over 180 pixels gives
        // 360.
        adjustFactor = (height - lowerMargin - topMargin) /
                (upperpart + lowerpart);

        // Y of zero change, placed so the largest fall reaches the bottom: 240-(180*0.2/0.5)=168,
        // and a 30% rise then lands at 168-0.3*360=60, the top margin.
        originY = height - lowerMargin -
                (int) (((height - lowerMargin - topMargin) *
                        lowerpart) / (upperpart + lowerpart));
// Draw zero line
        int yIndex = originY,
                volume = originY,
                y = originY,
                x = leftMargin - 3,
                yNav = y;


        // Horizontal line at zero change from point 0; both curves start on it.
        gra.drawLine(leftMargin, y, width - rightMargin, y);
        x = leftMargin;
        yNav = y;
        yIndex = volume;
        // Each step draws a segment from the previous point's y to point i's y, 5 pixels to the
        // right, with yNav and yIndex carrying the previous y of each curve.
        for (int i = 1; i < points; i++) {
            gra.setColor(Color.decode(color1));
            if (volumes[0] < 0) {
                // A negative first volume pins every volume segment end to the top edge of the
                // applet.
                volume = 0;
            } else {
                volume = originY -
                        (int) (((volumes[i] - volumes[0]) / volumes[0]) *
                                adjustFactor);
            }
            // Each segment is drawn twice, one pixel apart, to make the line two pixels thick.
            gra.drawLine(x, yIndex, x + 5, volume);
            gra.drawLine(x - 1, yIndex, x + 5 - 1, volume);
            gra.setColor(Color.decode(color2));
// calculated by relative ratio
            y = originY -
                    (int) (((values[i] - values[0]) / values[0]) * adjustFactor);
            gra.drawLine(x, yNav, x + 5, y);
            gra.drawLine(x - 1, yNav, x + 5 - 1, y);
            x += 5;
            yNav = y;
            yIndex = volume;
        }
        gra.setColor(Color.decode(colorbar));
        gra.setFont(new Font("Courier", Font.PLAIN, 10));
        // Labels go at every 65th pixel ((460-65-135)/4) for dates 0, 13, 26, 39 and 52; when i*13
        // passes the array end, the exception quietly ends the loop and fewer labels appear.
        try {
            for (int i = 0; i <= 4; i++) {
                x = leftMargin + (i * (width - leftMargin - rightMargin)) / 4;
                msg = dates[i * 13] + "";
                gra.drawString(msg, x - 18, height - lowerMargin + 18);
            }
        } catch (Exception e) {
        }
// origX, originY
        originY = height - lowerMargin;

        gra.setColor(axisColor);

// Draw X axis
        gra.drawLine(originX, originY,
                width - rightMargin, originY);
        gra.setFont(new Font("Arial", Font.PLAIN, 12));

//***** LATTICE LINES *********************************************************

// Line count (tics in the axis)
        int interval = 4;
// Interval size in pixels: scale
        int scale = (width - leftMargin - rightMargin) / interval;
        gra.setColor(axisColor);
        for (int i = 0; i <= interval; i++) {
// Draw vertical grid lines
            gra.drawLine(originX + (i * scale), originY,
                    originX + (i * scale), topMargin);
        }

// Line count (tics in the axis)
        interval = 4;
// Interval size in pixels: scale
        scale = (height - topMargin - lowerMargin) / interval;
        gra.drawLine(originX, originY, originX, topMargin);
        gra.drawLine(width - rightMargin, originY, width - rightMargin, topMargin);

        gra.setFont(new Font("Courier", Font.PLAIN, 12));
        // Axis percentages run from -lowerpart to +upperpart in four steps: with 0.2 and 0.3 they
        // read -20.0%, -7.5%, 5.0%, 17.5% and 30.0%, spaced 45 pixels apart; decimal=1 keeps one
        // digit after the point.
        for (int i = 0; i <= interval; i++) {
            float Yvalue = (-lowerpart + (i *
                    (upperpart + lowerpart) / interval)) * 100;
            msg = Yvalue + "";
            msg = msg.trim();
            int pos = msg.indexOf(".");
            if (decimal == 0) {
                msg = msg.substring(0, pos) + "%";
            } else {
                msg = msg.substring(0, pos + decimal + 1) + "%";
            }
            gra.setColor(axisColor);

            gra.drawString(msg, 15, (originY - (scale * i)) + 1 + 3);
            gra.drawLine(originX, originY - (scale * i),
                    width - rightMargin, originY - (scale * i));
        }
        // Copies the finished buffer to the screen in one draw.
        g.drawImage(img, 0, 0, this);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        System.out.println("mouse pressed");
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        int x = e.getX();
        // Accepts clicks only inside the span covered by points, e.g. 65 < x < 330 for 53 points.
        if (x > leftMargin && x < points * 5 + leftMargin) {
            linex = x;

            System.out.println("in mouseclick");
            repaint();
        }
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mouseMoved(MouseEvent e) {
        int x = e.getX();
        // Also bounded by the plot's right edge at 325, which is tighter than 330 when there are
        // 53 points.
        if (x > leftMargin && x < points * 5 + leftMargin && x < width - rightMargin) {
            linex = x;
            System.out.println("in mouseclick");
            repaint();
        }
    }

    /**
     * AWT's default update clears the component before painting; calling paint directly skips that
     * clear, and the offscreen buffer covers the whole area anyway.
     */
    public void update(Graphics g) {
        paint(g);
    }
}
