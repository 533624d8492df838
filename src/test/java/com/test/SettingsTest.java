/*
 * Drives the settings screen opened from the chat screen, checking its fields, the confirm dialog
 * and what reaches the config file. The game starts once for both tests, so the client, the config
 * file and the loaded values carry over between them in whatever order JUnit runs them.
 */
package com.test;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsTest extends HostTest {
    @BeforeAll
    static void start() throws Exception {
        startGame();
    }

    @Test
    void confirmWarnsAndYesSavesTrimmedValuesWithBlankAsDefault() throws Exception {
        client.method_1507(new AIChatScreen());
        // Clicking at 340,15 on the chat screen opens the settings, which draw each field with its
        // bounds.
        String settings = play("click 340 15");
        // The key field starts empty because the fresh game folder holds no key.
        assertTrue(settings.contains("[63,80 300x20] API Key: \n"));
        assertTrue(settings.contains("[63,115 300x20] Model: openai/gpt-oss-120b"));

        // Types " sk-test ", spaces included, into the key field and then focuses the model field;
        // the 19 backspaces clear its default, which is 19 characters long.
        play("click 70 85", "type  sk-test ", "click 70 120");
        for (int i = 0; i < 19; i++) play("key 259");
        // Confirm does not save; it raises a warning first.
        assertTrue(play("click 140 155").contains("Are you sure you want to proceed?")); // Confirm
        assertTrue(play("click 15 215").contains("Yes, Save")); // Back's place does nothing now
        assertTrue(play("click 225 145").contains("[10,210 80x20] Back")); // Cancel
        // Cancel wrote nothing: the key in the file is still blank.
        assertEquals("", config().get("apiKey").getAsString());

        // Confirm followed by Yes, Save writes the file and returns to the chat screen.
        assertTrue(play("click 140 155", "click 150 145").startsWith("-- AIChatScreen")); // Yes, Save
        // The key is saved trimmed; the blank model is stored as empty while the getter falls back
        // to the default.
        assertEquals("sk-test", config().get("apiKey").getAsString());
        assertEquals("", config().get("model").getAsString());
        assertEquals("openai/gpt-oss-120b", ConfigManager.getModel());
    }

    @Test
    void resetRestoresDefaultsAndBackReturnsToChat() throws Exception {
        ConfigManager.setApiKey("sk-own");
        ConfigManager.setModel("m2");
        client.method_1507(new AIChatScreen());
        String settings = play("click 340 15");
        assertTrue(settings.contains("API Key: sk-own") && settings.contains("Model: m2"));

        settings = play("click 230 155"); // Reset to Default
        assertTrue(settings.contains("API Key: \n") && settings.contains("Model: openai/gpt-oss-120b"));
        // Reset writes the file at once, with no confirm step, and restores the default prompt.
        assertEquals("{\"apiKey\":\"\",\"model\":\"\",\"prompt\":\"You are a helpful assistant.\"}", config().toString());
        assertTrue(play("click 15 215").startsWith("-- AIChatScreen")); // Back
    }
}
