import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the program as its main joins it; a modal error dialog fails a test by time-out. */
class ClientTest {
    private static final Duration TIMEOUT = Duration.ofSeconds(20);
    private JFrame frame;
    private client applet;

    static {
        // Sets up MouseEvent before any window opens: that takes the toolkit lock, which the X
        // event thread can hold while it waits for the same class on the pointer entering a window.
        MouseEvent.getMouseModifiersText(0);
    }

    @BeforeEach
    void start() {
        assertTimeoutPreemptively(TIMEOUT, () -> client.main(new String[0]));
        for (Frame f : Frame.getFrames()) {
            if (f.isDisplayable() && f.getTitle().equals("Simple Applet in JFrame")) frame = (JFrame) f;
        }
        applet = (client) frame.getContentPane().getComponent(0);
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    private void send(int id, int x, int y) {
        assertTimeoutPreemptively(TIMEOUT, () -> applet.dispatchEvent(
                new MouseEvent(applet, id, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    @Test
    void startPaintsTheBackgroundCentred() throws Exception {
        assertEquals(800, applet.getWidth());
        BufferedImage screen = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        applet.paint(screen.getGraphics());
        BufferedImage background = ImageIO.read(new ByteArrayInputStream(
                Base64.getDecoder().decode(Base64ImageStore.getBackgroundImage())));
        // At width 800 the image covers x = 17 to 782; all else stays as it was.
        BufferedImage expected = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        expected.getGraphics().drawImage(background, 17, 0, null);
        assertArrayEquals(expected.getRGB(0, 0, 800, 600, null, 0, 800), screen.getRGB(0, 0, 800, 600, null, 0, 800));
        assertNotEquals(screen.getRGB(16, 0), screen.getRGB(17, 0));
    }

    @Test
    void hoverShowsTheHandOnTheLinkAreaEdgesOnly() {
        // {inside x, inside y, outside x, outside y} in image coordinates, one pair per edge.
        int[][] edges = {{229, 327, 228, 327}, {538, 342, 539, 342}, {538, 327, 538, 326}, {229, 342, 229, 343}};
        for (int[] edge : edges) {
            send(MouseEvent.MOUSE_MOVED, 17 + edge[0], edge[1]);
            assertEquals(Cursor.HAND_CURSOR, applet.getCursor().getType());
            send(MouseEvent.MOUSE_MOVED, 17 + edge[2], edge[3]);
            assertEquals(Cursor.DEFAULT_CURSOR, applet.getCursor().getType());
        }
    }

    @Test
    void clickOnTheLinkOpensItOnce() throws Exception {
        Path log = Path.of(System.getenv("STUB_BROWSER_LOG"));
        Files.deleteIfExists(log);
        Field url = client.class.getDeclaredField("URL");
        url.setAccessible(true);

        send(MouseEvent.MOUSE_MOVED, 17 + 300, 335);
        send(MouseEvent.MOUSE_CLICKED, 17 + 300, 335);
        for (int i = 0; i < 100 && !Files.exists(log); i++) Thread.sleep(100);
        send(MouseEvent.MOUSE_MOVED, 17 + 300, 300);
        send(MouseEvent.MOUSE_CLICKED, 17 + 300, 300);
        Thread.sleep(2000);
        assertEquals(List.of(url.get(applet)), Files.readAllLines(log));
    }
}
