/*
 * Saves a line holding one paired and one unpaired ** marker and checks that the reopened chat
 * bolds only the paired span.
 */
package com.test;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class TextUtilsTest extends HostTest {
    @Test
    void boldBetweenPairedMarkersIsDrawnWithoutThem() throws Exception {
        startGame();
        Files.writeString(CONVERSATION, "[\"AI: a **b** c **d\"]");
        assertTrue(play("key 75").contains("20,40 AI: a <b>b</b> c **d"));
    }
}
