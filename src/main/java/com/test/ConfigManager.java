/*
 * Holds the API key, model and prompt as static state that starts from embedded defaults and may
 * be overridden by a JSON file in the Fabric config directory. load reads that file, or writes a
 * blank template if it is missing, and takes only non-blank values. save writes the current values
 * back, storing an empty string for a key or model equal to its embedded default. The setters and
 * resetToDefault each save at once. ApiKeyLoader supplies the embedded key during class
 * initialisation, and it is an empty string if that fails.
 */
package com.test;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ConfigManager {
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("aichat-config.json");

    private static final String EMBEDDED_API_KEY = loadEmbeddedApiKey(); // embedded fallback, "" when unavailable
    private static final String EMBEDDED_MODEL = "openai/gpt-oss-120b";

    /**
     * Static initialisers run in textual order, so EMBEDDED_API_KEY is set before apiKey copies
     * it.
     */
    private static String apiKey = EMBEDDED_API_KEY;
    private static String model = EMBEDDED_MODEL;
	private static String prompt = "You are a helpful assistant.";

    public static void load() {
        try {
            if (Files.notExists(CONFIG_PATH.getParent())) Files.createDirectories(CONFIG_PATH.getParent());

            if (Files.notExists(CONFIG_PATH)) {
                // Create default config
                JsonObject defaultConfig = new JsonObject();
                defaultConfig.addProperty("apiKey", "");
                defaultConfig.addProperty("model", "");
				// Only the prompt is written with a real value; empty key and model entries mean
				// the embedded ones.
				defaultConfig.addProperty("prompt", prompt);
                saveJson(defaultConfig);
                return; // Keep embedded defaults
            }

            String json = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
            // Malformed or non-object JSON is caught below, and the values stay as they were.
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();

            // All three values are read before any is assigned, so a non-string or JSON null entry
            // throws here and leaves every value unchanged.
            String key = obj.has("apiKey") ? obj.get("apiKey").getAsString().trim() : "";
            String cfgModel = obj.has("model") ? obj.get("model").getAsString().trim() : "";
			String cfgPrompt = obj.has("prompt") ? obj.get("prompt").getAsString().trim() : "";

            // A blank entry keeps the current value, so a file that sets only the model still uses
            // the embedded key.
            if (!key.isEmpty()) apiKey = key;
            if (!cfgModel.isEmpty()) model = cfgModel;
			if (!cfgPrompt.isEmpty()) prompt = cfgPrompt;

        } catch (IOException | RuntimeException e) {
            e.printStackTrace(); // fallback to defaults
        }
    }

    public static void save() {
        try {
            JsonObject obj = new JsonObject();
            // Defaults are written as empty strings, which load treats as absent, so the embedded
            // key is never written to the file.
            obj.addProperty("apiKey", apiKey.equals(EMBEDDED_API_KEY) ? "" : apiKey);
            obj.addProperty("model", model.equals(EMBEDDED_MODEL) ? "" : model);
			obj.addProperty("prompt", prompt);
            saveJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveJson(JsonObject json) throws IOException {
        // CREATE with TRUNCATE_EXISTING replaces any old content in full; the parent directory is
        // not created here, only in load.
        Files.writeString(
                CONFIG_PATH,
                new GsonBuilder().setPrettyPrinting().create().toJson(json),
                StandardCharsets.UTF_8,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING
        );
    }

    private static String loadEmbeddedApiKey() {
        try {
            return ApiKeyLoader.loadApiKey();
        } catch (RuntimeException e) {
            e.printStackTrace(); // run without it: the player sets a key in the settings
            return "";
        }
    }

    // Getters
    static String getEmbeddedApiKey() { return EMBEDDED_API_KEY; }
    public static String getApiKey() { return apiKey; }
    public static String getModel() { return model; }
	public static String getPrompt() { return prompt; }

    // Setters
    public static void setApiKey(String newKey) {
        // A null or blank key restores the embedded one, which is how an empty settings field
        // comes to mean the default.
        if (newKey == null || newKey.isBlank()) {
            apiKey = EMBEDDED_API_KEY;
        } else {
            apiKey = newKey.trim();
        }
        save();
    }

    public static void setModel(String newModel) {
        if (newModel == null || newModel.isBlank()) {
            model = EMBEDDED_MODEL;
        } else {
            model = newModel.trim();
        }
        save();
    }

    /**
     * The prompt is left unchanged.
     */
    public static void resetToDefault() {
        apiKey = EMBEDDED_API_KEY;
        model = EMBEDDED_MODEL;
        save();
    }
}
