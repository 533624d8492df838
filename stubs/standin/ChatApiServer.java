// Stand-in for Groq's OpenAI-compatible chat-completions API, on a port of loopback.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * POST /openai/v1/chat/completions. A blank bearer key gets 401; otherwise the reply names the
 * model in bold, counts the messages, and repeats the system prompt and the last user message.
 */
public final class ChatApiServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/openai/v1/chat/completions", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject response = new JsonObject();
            int status = 200;
            // Any non-blank key passes here; Groq rejects keys it did not issue.
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
                status = 401;
                JsonObject error = new JsonObject();
                error.addProperty("message", "Invalid API Key");
                response.add("error", error);
            } else {
                JsonObject request = JsonParser.parseString(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray messages = request.getAsJsonArray("messages");
                String system = "", lastUser = "";
                for (JsonElement element : messages) {
                    JsonObject message = element.getAsJsonObject();
                    String role = message.get("role").getAsString();
                    if (role.equals("system")) system = message.get("content").getAsString();
                    if (role.equals("user")) lastUser = message.get("content").getAsString();
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("role", "assistant");
                reply.addProperty("content", "**" + request.get("model").getAsString() + "** read "
                        + messages.size() + " messages as \"" + system + "\". You said: " + lastUser);
                // The response holds only choices[0].message; Groq's also carries id, model, usage
                // and finish_reason.
                JsonObject choice = new JsonObject();
                choice.add("message", reply);
                JsonArray choices = new JsonArray();
                choices.add(choice);
                response.add("choices", choices);
            }
            byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort()
                + "/openai/v1/chat/completions");
    }
}
