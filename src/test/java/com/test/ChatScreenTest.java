/*
 * Drives the chat screen through the example host against the local chat API server, checking what
 * is drawn and what is saved to the conversation file. The game and the server start once for the
 * class. Before each test the endpoint is repointed, any screen is closed and the saved
 * conversation is deleted, so every test starts with no screen and no history. Tests that need a
 * reply poll the saved file through awaitSaved rather than reading it at once. The coordinates in
 * expected strings are positions as the drawing records them.
 */
package com.test;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ChatApiServer;

class ChatScreenTest extends HostTest {
    static HttpServer server;

    @BeforeAll
    static void startGameAndServer() throws Exception {
        startGame();
        server = ChatApiServer.start(0);
        // A non-blank key is needed because the server answers a blank one with 401.
        ConfigManager.setApiKey("sk-test");
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void closeChatAndPointAtServer() throws Exception {
        // The path must match the one context the server serves.
        System.setProperty("aichat.apiUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/openai/v1/chat/completions");
        // setScreen(null) closes any screen a previous test left open.
        client.method_1507(null);
        Files.deleteIfExists(CONVERSATION);
    }

    /** The saved conversation once it holds n messages. */
    static List<String> awaitSaved(int n) throws Exception {
        // Polls every 100 ms, at most 100 times (about ten seconds), until the file parses to a
        // list of at least n entries; fewer entries mean the reply is not saved yet.
        for (int tries = 0; tries < 100; tries++, Thread.sleep(100)) {
            if (Files.exists(CONVERSATION)) {
                List<?> saved = new Gson().fromJson(Files.readString(CONVERSATION), List.class);
                if (saved != null && saved.size() >= n) return new ArrayList<String>((List<String>) saved);
            }
        }
        // fail always throws; its generic return type lets the call serve as the return value.
        return fail("no " + n + " messages saved");
    }

    @Test
    void sentMessageIsShownSavedAndAnsweredWithHistory() throws Exception {
        // 75 opens the chat, the click focuses the input, and 257 (Enter) sends.
        assertTrue(play("key 75", "click 30 205", "type hello", "key 257").contains("20,40 You: hello"));
        // The reply counts 2 messages, the system prompt and "hello", and shows the default model
        // and prompt because only the key was set.
        assertEquals("AI: **openai/gpt-oss-120b** read 2 messages as \"You are a helpful assistant.\". You said: hello",
                awaitSaved(2).get(1));
        // The bold markers are drawn as a bold run, recorded as <b>…</b>.
        assertTrue(play("show").contains("20,58 AI: <b>openai/gpt-oss-120b</b> read 2 messages"));

        play("type again", "click 260 205"); // Send
        // The second send carries system + hello + reply + again = 4 messages.
        assertTrue(awaitSaved(4).get(3).contains("read 4 messages"));
    }

    @Test
    void blankIsIgnoredEscapeClosesSavedChatReturnsAndNewChatClears() throws Exception {
        // A whitespace-only message adds no line and saves no file.
        assertFalse(play("key 75", "click 30 205", "type    ", "key 257").contains("You:"));
        assertFalse(Files.exists(CONVERSATION));

        play("type kept", "key 257");
        awaitSaved(2);
        // 256 (Escape) closes the screen; pressing K again restores the saved line.
        assertEquals("(no screen)", play("key 256"));
        assertTrue(play("key 75").contains("20,40 You: kept"));

        assertFalse(play("click 340 205").contains("You:")); // New Chat
        assertFalse(Files.exists(CONVERSATION));
    }

    @Test
    void replyAfterNewChatIsDroppedAndMalformedSaveOpensEmptyChat() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) { // never answers; closing resets the request
            System.setProperty("aichat.apiUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // New Chat is clicked while the request is still pending, so its failure must not
            // reach the cleared chat.
            play("key 75", "click 30 205", "type dropped", "key 257", "click 340 205"); // New Chat
        }
        // Gives the aborted request time to return before the chat is checked.
        Thread.sleep(1000);
        assertFalse(play("show").contains("AI:"));
        assertFalse(Files.exists(CONVERSATION));

        // Truncated JSON: the chat must still open, just empty.
        Files.writeString(CONVERSATION, "[\"You: cut");
        play("key 256");
        assertTrue(play("key 75").startsWith("-- AIChatScreen"));
    }

    @Test
    void wheelStaysWithinChatAndViewFollowsReplyAtBottom() throws Exception {
        List<String> tall = new ArrayList<>();
        for (int i = 0; i < 20; i++) tall.add("You: m" + i);
        Files.writeString(CONVERSATION, new Gson().toJson(tall));
        // 20 messages of 18 px in a 160 px view: the offset runs from 0 to 200, and opens at 200.
        assertTrue(play("key 75").contains("20,182 You: m19"));
        // A wheel step of 100 is clamped at offset 0, bringing m0 to the top row at y 40; the
        // reverse step clamps at 200.
        assertTrue(play("scroll 0 0 100").contains("20,40 You: m0"));
        assertTrue(play("scroll 0 0 -100").contains("20,182 You: m19"));

        // Sent while at the bottom, so the view follows the reply down.
        play("click 30 205", "type more", "key 257");
        // 20 loaded lines + 1 sent + 1 reply.
        awaitSaved(22);
        assertTrue(play("show").contains("You said: more"));
    }
}
