/*
 * Tests askAI against a small HTTP server on a loopback port the system picks. The server stores
 * the Authorization header and raw body in static fields and answers with whatever status and
 * answer were set beforehand, so each test sets both before calling askAI and checks the stored
 * values afterwards. The config is written and loaded once for the class, giving key sk-1, model
 * m1 and prompt "Be brief."; the endpoint property is reset before each test because the error
 * test repoints it.
 */
package com.test;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AIChatClientTest extends HostTest {
    static HttpServer server;
    static String authorization, request, answer;
    static int status;

    @BeforeAll
    static void startServerAndLoadConfig() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A context on "/" catches every path, including "/chat".
        server.createContext("/", exchange -> {
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            request = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = answer.getBytes(UTF_8);
            // The length is the byte count, not the char count, so multibyte answers arrive whole.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"apiKey\":\"sk-1\",\"model\":\"m1\",\"prompt\":\"Be brief.\"}");
        ConfigManager.load();
    }

    @BeforeEach
    void pointAtServer() {
        System.setProperty("aichat.apiUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/chat");
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @Test
    void sendsPromptAndHistoryAsRolesWithModelAndKey() {
        status = 200;
        answer = "{\"choices\":[{\"message\":{\"role\":\"assistant\",\"content\":\"Sure.\"}}]}";
        List<String> history = new ArrayList<>(List.of("You: hi", "AI: hello", "You: again"));
        // The history already ends with "You: again", as askAI expects.
        assertEquals("Sure.", AIChatClient.askAI("again", history));
        assertEquals("Bearer sk-1", authorization);
        // An exact string comparison, so it also pins the field order: model before messages,
        // system first, prefixes stripped.
        assertEquals("{\"model\":\"m1\",\"messages\":[{\"role\":\"system\",\"content\":\"Be brief.\"},"
                + "{\"role\":\"user\",\"content\":\"hi\"},{\"role\":\"assistant\",\"content\":\"hello\"},"
                + "{\"role\":\"user\",\"content\":\"again\"}]}", request);
    }

    @Test
    void errorsComeBackAsTheReply() throws Exception {
        status = 401;
        answer = "{\"error\":{\"message\":\"Invalid API Key\"}}";
        assertEquals("Error 401: Invalid API Key", AIChatClient.askAI("hi", new ArrayList<>(List.of("You: hi"))));

        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // request fails to connect and askAI returns its "Error: " form.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("aichat.apiUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/chat");
        }
        assertTrue(AIChatClient.askAI("hi", new ArrayList<>(List.of("You: hi"))).startsWith("Error: "));
    }
}
