/*
 * Base class for tests that drive the game. It fixes where the config and conversation files live,
 * starts the game through the example host, and replays input commands against the one client that
 * all tests of a class share. startGame must run before play, since play uses the client it sets.
 */
package com.test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.class_310;
import standin.ExampleHost;

/** Plays the game through the example host, in a game folder under target/ wiped for each class. */
abstract class HostTest {
    /**
     * Matches the folder FabricLoader.getConfigDir reports here (user.home/.minecraft/config), so
     * CONFIG is the file the mod reads and writes.
     */
    static final Path GAME_DIR = Paths.get(System.getProperty("user.home"), ".minecraft");
    static final Path CONFIG = GAME_DIR.resolve("config/aichat-config.json");
    static final Path CONVERSATION = GAME_DIR.resolve("aichat_conversation.json");
    static class_310 client;

    static void startGame() throws Exception {
        // The walk is sorted in reverse so children are deleted before their parents; failed
        // deletes are ignored.
        if (Files.exists(GAME_DIR)) {
            try (Stream<Path> files = Files.walk(GAME_DIR)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        client = ExampleHost.start();
    }

    /** Runs the commands and returns what the screen draws after the last. */
    static String play(String... commands) {
        String drawn = "";
        // Only the last command's drawing is kept; earlier results are discarded.
        for (String command : commands) drawn = ExampleHost.run(client, command);
        return drawn;
    }

    static JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }
}
