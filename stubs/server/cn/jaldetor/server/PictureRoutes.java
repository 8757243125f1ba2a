/*
 * Part of the stand-in server (see ApiServer): the picture hosts. Every picture URL that the seed
 * data names (a .jpg or .png path) is served as a plain placeholder: a 64x64 PNG of one solid
 * colour taken from its path, so that pictures tell apart. Other paths are not served.
 */
package cn.jaldetor.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PictureRoutes implements Routes {

    private static final Pattern PICTURE = Pattern.compile("https?://[^/\"]+(/[^\"?#]+\\.(?:jpg|png))\"");

    @Override
    public void register(ApiServer server) {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(ApiServer.seedDir(), "*.json")) {
            for (Path file : files) {
                Matcher m = PICTURE.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (m.find()) {
                    String path = m.group(1);
                    server.route(path, call -> picture(path));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
