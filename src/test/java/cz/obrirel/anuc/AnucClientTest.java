/*
 * Tests run AnucClient against an HttpServer created on a free port before each test and stopped
 * after it. The client is paired with a basic or JSON connection wrapper and a plain-text or JSON
 * unmarshaller. They check four things: bodies decode with the charset named in Content-Type; a
 * POST answered as text/html fails after one request; a body cut short raises
 * AnucConnectionException; and FrpcConnectionWrapper writes only a ByteBuffer's remaining bytes.
 */
package cz.obrirel.anuc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import cz.obrirel.anuc.connectionwrapper.BasicHttpConnectionWrapper;
import cz.obrirel.anuc.exceptions.AnucConnectionException;
import cz.obrirel.anuc.exceptions.AnucHttpStatusException;
import cz.obrirel.anuc.frpc.FrpcConnectionWrapper;
import cz.obrirel.anuc.json.JsonConnectionWrapper;
import cz.obrirel.anuc.json.JsonResponseData;
import cz.obrirel.anuc.json.JsonUnmarschaller;
import cz.obrirel.anuc.plaintext.PlainTextResponseData;
import cz.obrirel.anuc.plaintext.PlainTextUnmarshaller;

/** AnucClient against a small local HTTP server that answers each path with a fixed body. */
@RunWith(RobolectricTestRunner.class)
public class AnucClientTest {

    private HttpServer mServer;
    /**
     * Counts requests handled through serve; the /cut handler is registered directly and is not
     * counted.
     */
    private final AtomicInteger mHits = new AtomicInteger();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // In ISO-8859-1 "é" is one byte, so reading this body as UTF-8 would not give back "é".
        serve("/latin", "text/plain; charset=ISO-8859-1", "é".getBytes(StandardCharsets.ISO_8859_1));
        // The two bytes of "é" fall on both sides of the 1024th byte.
        serve("/long", "text/plain; charset=UTF-8", ("a".repeat(1023) + "é").getBytes(StandardCharsets.UTF_8));
        serve("/json", "application/json; charset=UTF-8", "\"é\"".getBytes(StandardCharsets.UTF_8));
        serve("/html", "text/html", "<p>".getBytes(StandardCharsets.UTF_8));
        // A chunked body whose connection drops after the first chunk.
        mServer.createContext("/cut", exchange -> {
            // Length 0 sends the body chunked, with no length announced, so the client learns of
            // the drop only from the stream.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("0123456789".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            // The handler fails after the flush, so the final chunk that would end the body is
            // never written.
            throw new IllegalStateException("connection dropped");
        });
        mServer.start();
    }

    private void serve(String path, String contentType, byte[] body) {
        mServer.createContext(path, exchange -> {
            mHits.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", contentType);
            // The exact length is announced, so the body goes out with Content-Length instead of
            // chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
    }

    @After
    public void stop() {
        // Delay 0 stops at once, so every test starts with a server of its own.
        mServer.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    private String text(String path) throws Exception {
        AnucClient client = new AnucClient(new BasicHttpConnectionWrapper(), new PlainTextUnmarshaller());
        // The response's data field holds what the plain-text unmarshaller produced; its own data
        // is the decoded text.
        return ((PlainTextResponseData) client.get(url(path)).data).data;
    }

    @Test
    public void bodyIsDecodedWithTheCharsetOfItsContentType() throws Exception {
        assertEquals("é", text("/latin"));
        // 1023 one-byte 'a' plus the two bytes of "é" make 1025 bytes; decoding 1024-byte pieces
        // one at a time would split the character.
        assertEquals("a".repeat(1023) + "é", text("/long"));
        AnucClient client = new AnucClient(new BasicHttpConnectionWrapper(), new JsonUnmarschaller());
        // The body is a JSON string literal, so the unmarshalled value is the bare string "é".
        assertEquals("é", ((JsonResponseData) client.get(url("/json")).data).data);
    }

    @Test
    public void rejectedPostIsSentOnce() throws Exception {
        AnucClient client = new AnucClient(new JsonConnectionWrapper(new JSONObject()), new JsonUnmarschaller());
        assertThrows(AnucHttpStatusException.class, () -> client.post(url("/html")));
        // One hit proves the client did not send the POST again after the rejection.
        assertEquals(1, mHits.get());
    }

    @Test
    public void bodyCutShortIsAnErrorNotText() {
        // The ten bytes that did arrive must not come back as if they were the whole text.
        assertThrows(AnucConnectionException.class, () -> text("/cut"));
    }

    @Test
    public void byteBufferSendsOnlyItsRemainingBytes() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // wrap(array, 1, 2) sets position 1 and limit 3, so only the bytes 2 and 3 remain to be
        // written.
        new FrpcConnectionWrapper("m", ByteBuffer.wrap(new byte[]{1, 2, 3, 4}, 1, 2)).flush(body);
        byte[] bytes = body.toByteArray();
        // binary descriptor, length 2, then the bytes 2 and 3
        assertArrayEquals(new byte[]{0x30, 2, 2, 3}, Arrays.copyOfRange(bytes, bytes.length - 4, bytes.length));
    }
}
