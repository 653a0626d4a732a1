/*
 * Part of the stand-in server (see StandInServer): the images the game shares, each under
 * images/ a small solid placeholder PNG.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.Base64;

final class ImageEndpoints {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQqzUiCTGMahjVMHw1AAB63t0BySdljwAAAABJRU5ErkJggg==");

    private ImageEndpoints() {
    }

    static void install(HttpServer server) {
        server.createContext("/images/", exchange -> {
            System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PNG);
            }
        });
    }
}
