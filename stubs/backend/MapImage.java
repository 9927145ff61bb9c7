package backend;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/** Draws a station value map as PNG: each station at its lon/lat, coloured from blue (lowest) to red (highest). */
final class MapImage {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    static final class Point {
        final String label;
        final double lon;
        final double lat;
        final Double value;

        Point(String label, double lon, double lat, Double value) {
            this.label = label;
            this.lon = lon;
            this.lat = lat;
            this.value = value;
        }
    }

    private static final int W = 480;
    private static final int H = 420;
    private static final int TOP = 40;
    private static final int BOTTOM = 40;
    private static final int SIDE = 40;

    static byte[] render(String title, List<Point> points, String unit) {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xEEF3F7));
        g.fillRect(0, 0, W, H);
        g.setColor(new Color(0x9AA9B5));
        g.setStroke(new BasicStroke(1.5f));
        g.drawRect(SIDE / 2, TOP - 8, W - SIDE, H - TOP - BOTTOM + 16);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        g.drawString(title, SIDE / 2, 22);

        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minV = Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
        for (Point p : points) {
            minLon = Math.min(minLon, p.lon);
            maxLon = Math.max(maxLon, p.lon);
            minLat = Math.min(minLat, p.lat);
            maxLat = Math.max(maxLat, p.lat);
            if (p.value != null) {
                minV = Math.min(minV, p.value);
                maxV = Math.max(maxV, p.value);
            }
        }
        if (maxLon - minLon < 0.1) {
            minLon -= 0.05;
            maxLon += 0.05;
        }
        if (maxLat - minLat < 0.1) {
            minLat -= 0.05;
            maxLat += 0.05;
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        FontMetrics fm = g.getFontMetrics();
        for (Point p : points) {
            int x = SIDE + (int) ((p.lon - minLon) / (maxLon - minLon) * (W - 2 * SIDE));
            int y = H - BOTTOM - (int) ((p.lat - minLat) / (maxLat - minLat) * (H - TOP - BOTTOM));
            g.setColor(p.value == null ? Color.LIGHT_GRAY : colour(p.value, minV, maxV));
            g.fillOval(x - 9, y - 9, 18, 18);
            g.setColor(Color.DARK_GRAY);
            g.drawOval(x - 9, y - 9, 18, 18);
            String v = p.value == null ? "--" : Data.one(p.value);
            g.drawString(v, x - fm.stringWidth(v) / 2, y - 12);
            g.drawString(p.label, x - fm.stringWidth(p.label) / 2, y + 21);
        }
        g.setColor(Color.DARK_GRAY);
        String legend = minV <= maxV ? "min " + Data.one(minV) + " " + unit + "   max " + Data.one(maxV) + " " + unit : "no data";
        g.drawString(legend, SIDE / 2, H - 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Color colour(double v, double min, double max) {
        double f = max > min ? (v - min) / (max - min) : 0.5;
        Color low = new Color(0x2B83BA);
        Color mid = new Color(0xFFE08A);
        Color high = new Color(0xD7191C);
        Color a = f < 0.5 ? low : mid;
        Color b = f < 0.5 ? mid : high;
        double k = f < 0.5 ? f * 2 : (f - 0.5) * 2;
        return new Color((int) (a.getRed() + (b.getRed() - a.getRed()) * k),
                (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * k),
                (int) (a.getBlue() + (b.getBlue() - a.getBlue()) * k));
    }
}
