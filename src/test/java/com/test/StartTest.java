/*
 * Starts a fresh game and checks that the entrypoint writes a blank config template and that only
 * the bound key opens the chat screen.
 */
package com.test;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void entrypointWritesTemplateAndBoundKeyOpensChat() throws Exception {
        startGame();
        assertEquals("{\"apiKey\":\"\",\"model\":\"\",\"prompt\":\"You are a helpful assistant.\"}", config().toString());
        // In the fresh folder, ApiKeyLoader.loadApiKey fails with an AEAD tag mismatch.
        assertTrue(assertThrows(RuntimeException.class, ApiKeyLoader::loadApiKey).getMessage().contains("AEAD tag mismatch"));

        // 74 has no binding, so nothing opens.
        assertEquals("(no screen)", play("key 74"));
        assertTrue(play("key 75").startsWith("-- AIChatScreen"));
        assertInstanceOf(AIChatScreen.class, client.field_1755);
    }
}
