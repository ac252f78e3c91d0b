/*
 * Shows an embedded JPEG as a horizontally centred banner and turns one rectangle of it into a
 * link. init decodes the image and registers two listeners. The motion listener keeps
 * alreadyInsideURLArea and the cursor in step, and the click listener opens the address in URL
 * only while that flag is set. main hosts the applet in a window for running outside a browser.
 */
import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class client extends Applet {
    private Image backgroundImage;
    private final int imageWidth = 766, imageHeight = 503;

    private final String URL = "https://www.oldschool.runescape.com/launcher";
    /**
     * Link rectangle in image coordinates, inclusive on all four edges.
     */
    private final int URLLeft = 229, URLTop = 327, URLRight = 538, URLBottom = 342;
    private boolean alreadyInsideURLArea = false;

    private boolean initialized = false;

    private void showErrorDialog(String message) {
        JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void init() {
        setSize(getWidth(), getHeight());

        try {
            byte[] backImageBytes = Base64Toolkit.decodeBase64(Base64ImageStore.getBackgroundImage());
            ByteArrayInputStream inputStream = new ByteArrayInputStream(backImageBytes);

            // Use ImageReader to read the image from the InputStream
            ImageReader reader = ImageIO.getImageReadersByFormatName("jpg").next();
            MemoryCacheImageInputStream imageStream = new MemoryCacheImageInputStream(inputStream);
            // Passing true allows only forward seeking, which is enough for reading the single
            // image at index 0.
            reader.setInput(imageStream, true);
            try {
                // The finally block releases the reader and stream whether or not decoding
                // succeeds; on failure backgroundImage stays null and paint logs that instead of
                // drawing.
                backgroundImage = reader.read(0);
            } finally {
                reader.dispose();
                imageStream.close();
            }
        } catch (Exception e) {
            showErrorDialog("There was a problem loading the background.");
        }

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (alreadyInsideURLArea) {
                    try {
                        Desktop.getDesktop().browse(new URI(URL));
                    } catch (IOException ex) {
                        showErrorDialog("Default browser not found or failed to launch.");
                    } catch (UnsupportedOperationException ex) {
                        showErrorDialog("Current platform does not support browser.");
                    } catch (Exception ex) {
                        // Any other failure, such as a malformed URI or a security refusal, is
                        // only logged to standard output.
                        System.out.println("An error occurred while launching the browser. Message: " + ex.getMessage() + "\nStacktrace: " + Arrays.toString(ex.getStackTrace()));
                    }
                }
            }
        });

        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Removes the same centring offset paint uses: for a component width of 800 the
                // offset is 17, so a mouse x of 246 maps to 229, the left edge. There is no
                // vertical shift because the image is drawn at y 0.
                int mouseX = e.getX() - (getWidth() - imageWidth) / 2;
                int mouseY = e.getY();

                boolean isNowInTheArea = mouseX >= URLLeft
                        && mouseX <= URLRight
                        && mouseY >= URLTop
                        && mouseY <= URLBottom;

                // The cursor changes only on entering or leaving the area, not on every move.
                if (isNowInTheArea && !alreadyInsideURLArea) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    alreadyInsideURLArea = true;
                } else if (!isNowInTheArea && alreadyInsideURLArea) { // Restore default cursor
                    setCursor(Cursor.getDefaultCursor());
                    alreadyInsideURLArea = false;
                }
            }
        });

        // Set last so that paint, which may run earlier, draws nothing until loading and listeners
        // are in place.
        initialized = true;
        repaint();
    }

    @Override
    public void update(Graphics g) {
        // Paints into a fresh off-screen image the size of the component and copies it in one
        // step, skipping the default background clear and so avoiding flicker.
        Image offscreen = createImage(getWidth(), getHeight());
        Graphics bufferGraphics = offscreen.getGraphics();
        paint(bufferGraphics);
        bufferGraphics.dispose();
        g.drawImage(offscreen, 0, 0, this);
    }

    @Override
    public void paint(Graphics g) {
        if (!initialized) {
            return;
        }

        if (backgroundImage != null) {
            // Negative when the component is narrower than 766, so the image is then cut off on
            // both sides.
            int x = (getWidth() - imageWidth) / 2;
            int y = 0;
            g.drawImage(backgroundImage, x, y, imageWidth, imageHeight, this);
        } else {
            System.out.println("background image is null");
        }
    }

    public static void main(String[] args) {
        // Create a JFrame and add the applet to it
        JFrame frame = new JFrame("Simple Applet in JFrame");
        client applet = new client();
        frame.add(applet);
        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);

        // Lifecycle methods for standalone execution
        applet.init();
        // start completes the applet lifecycle that a browser would otherwise drive.
        applet.start();
    }
}
