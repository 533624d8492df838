/*
 * Runs ConfigManager through one sequence on the config path: load a file with padded and blank
 * entries, reset to default, then load a malformed file, each step checked through the getters or
 * the file.
 */
package com.test;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigManagerTest extends HostTest {
    @Test
    void loadTakesNonBlankTrimmedEntriesAndSaveWritesDefaultsAsBlank() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"apiKey\":\" sk-1 \",\"model\":\"  \",\"prompt\":\" Be brief. \"}");
        ConfigManager.load();
        assertEquals("sk-1", ConfigManager.getApiKey());
        // The blank model falls back to the default openai/gpt-oss-120b.
        assertEquals("openai/gpt-oss-120b", ConfigManager.getModel());
        assertEquals("Be brief.", ConfigManager.getPrompt());

        ConfigManager.resetToDefault(); // keeps the prompt
        // Defaults are written as empty strings, not as their values.
        assertEquals("{\"apiKey\":\"\",\"model\":\"\",\"prompt\":\"Be brief.\"}", config().toString());

        Files.writeString(CONFIG, "{\"prompt\":\"cut");
        ConfigManager.load(); // malformed: keeps what is set
        assertEquals("Be brief.", ConfigManager.getPrompt());
    }
}
