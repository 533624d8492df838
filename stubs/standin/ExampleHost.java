// Stand-in for the game: loads the mod as Fabric does and plays the player from standard input.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Commands, one a line: key N, type TEXT, click X Y, scroll X Y AMOUNT, show. After each one the
 * open screen is drawn: every text with its x,y (bold between <b> and </b>) and every widget's
 * [x,y wxh].
 */
public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        class_310 client = start();
        System.out.println("window " + client.scaledWidth + "x" + client.scaledHeight);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            System.out.println(run(client, line));
        }
    }

    /** Calls each client entrypoint that fabric.mod.json names. */
    public static class_310 start() throws Exception {
        try (InputStream modJson = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            // Only plain string entries are loaded here, whereas Fabric also accepts entries
            // written as objects naming an adapter and a value.
            for (JsonElement entry : JsonParser.parseString(new String(modJson.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        return new class_310(427, 240);
    }

    /** Carries out one command and returns what the open screen then draws. */
    public static String run(class_310 client, String command) {
        String[] words = command.trim().split(" +");
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "key" -> {
                int key = Integer.parseInt(words[1]);
                if (screen != null) screen.method_25404(key, 0, 0);
                else class_304.onKeyPressed(key);
                // The game fires END_CLIENT_TICK once on every client tick, but this stub fires it
                // only after a key command, so tick handlers see nothing between commands.
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            }
            case "type" -> {
                if (screen != null) {
                    for (char c : command.replaceFirst("^\\s*type ?", "").toCharArray()) screen.method_25400(c, 0);
                }
            }
            case "click" -> {
                if (screen != null) screen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            }
            case "scroll" -> {
                if (screen != null) screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            }
            case "show" -> {}
            default -> {
                return "commands: key N, type TEXT, click X Y, scroll X Y AMOUNT, show";
            }
        }
        screen = client.field_1755;
        if (screen == null) return "(no screen)";
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        return "-- " + screen.getClass().getSimpleName() + "\n" + String.join("\n", context.drawn);
    }
}
