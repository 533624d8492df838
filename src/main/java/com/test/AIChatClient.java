/*
 * Registers the client side of the mod and makes its one network call. At start the config is
 * loaded and key code 75 is bound; a callback at the end of every client tick drains that
 * binding's pending presses, opening a new chat screen for each. askAI turns the history lines
 * into chat-completion messages behind the configured system prompt and posts them with the
 * configured model and key. It returns the reply text, or an error string built from the status or
 * the exception. One HttpClient serves every request.
 */
package com.test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Client entrypoint: loads the config and opens the chat screen with K. askAI sends the chat to an
 * OpenAI-compatible chat-completions endpoint, Groq's unless the system property aichat.apiUrl
 * names another.
 */
@Environment(EnvType.CLIENT)
public class AIChatClient implements ClientModInitializer {
    /**
     * Used only when aichat.apiUrl is unset; the property is read on every call, so it can be
     * repointed between requests.
     */
    private static final String GROQ_URL = "https://api.groq.com/openai/v1/chat/completions";
    /**
     * Shared by every askAI call; send blocks the calling thread until the whole response body has
     * been read.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        class_304 openChat = KeyBindingHelper.registerKeyBinding(
                new class_304("key.aichat.open", class_3675.class_307.field_1668, 75, "category.aichat"));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each true result consumes one pending press, so the loop drains every press since
            // the last tick; two presses in one tick open the screen twice, and the second
            // replaces the first.
            while (openChat.method_1436()) {
                client.method_1507(new AIChatScreen());
            }
        });
    }

    /**
     * Blocks until the reply arrives. The history already ends with userInput. Errors come back as
     * text, so the chat shows them as the reply.
     */
    public static String askAI(String userInput, List<String> history) {
        JsonArray messages = new JsonArray();
        // The system message always comes first, whatever the history holds.
        messages.add(message("system", ConfigManager.getPrompt()));
        // Holds the list's monitor while reading, which keeps out any other code that also locks
        // the list.
        synchronized (history) {
            for (String line : history) {
                // The prefix sets the role and is stripped: "You: hi" becomes user "hi" and "AI:
                // hello" becomes assistant "hello". Lines with neither prefix are skipped.
                // userInput is never added itself, so the question reaches the API only as the
                // history's last line.
                if (line.startsWith("You: ")) messages.add(message("user", line.substring(5)));
                else if (line.startsWith("AI: ")) messages.add(message("assistant", line.substring(4)));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("model", ConfigManager.getModel());
        body.add("messages", messages);
        try {
            // URI.create throws on a malformed property value, and the catch turns that into an
            // "Error: " reply.
            HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("aichat.apiUrl", GROQ_URL)))
                    .header("Authorization", "Bearer " + ConfigManager.getApiKey())
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                    .build();
            HttpResponse<String> response = HTTP.send(request, HttpResponse.BodyHandlers.ofString());
            // The body is parsed before the status is checked, so a non-JSON error page throws and
            // ends in the catch, not the "Error <code>" branch.
            JsonObject reply = JsonParser.parseString(response.body()).getAsJsonObject();
            // Any status other than 200 counts as an error: 401 with {"error":{"message":"Invalid
            // API Key"}} gives "Error 401: Invalid API Key". A body without error.message throws
            // and falls to the catch.
            if (response.statusCode() != 200) {
                return "Error " + response.statusCode() + ": "
                        + reply.getAsJsonObject("error").get("message").getAsString();
            }
            // Only the first choice's message content is used; missing fields throw into the
            // catch.
            return reply.getAsJsonArray("choices").get(0).getAsJsonObject()
                    .getAsJsonObject("message").get("content").getAsString();
        } catch (Exception e) {
            // Connection, parse and missing-field failures all end here, rendered through the
            // exception's toString.
            return "Error: " + e;
        }
    }

    private static JsonObject message(String role, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("role", role);
        message.addProperty("content", content);
        return message;
    }
}
