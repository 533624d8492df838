/*
 * Shows a scrolling chat with an AI model and keeps the conversation as a list of strings prefixed
 * "You: " or "AI: ". The list is loaded from a JSON file under the user's home directory when the
 * screen is constructed, and the file is rewritten after each added message. Sending adds the
 * user's line on the calling thread, then a new thread asks AIChatClient.askAI for a reply and
 * appends it. New Chat empties the list, bumps a counter so any pending reply is discarded, and
 * deletes the file. Layout, scrolling and drawing measure messages the same way: 12 per wrapped
 * line plus 6 per message, against a view of field_22790 minus 80.
 */
package com.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public class AIChatScreen extends class_437 {
    private class_342 inputField;
    private class_4185 sendButton;
    private class_4185 newChatButton;
    private class_4185 settingsButton;

    /**
     * Layout, rendering, sending, New Chat and the reply thread synchronize on this list itself
     * while they read or change it.
     */
    private final List<String> messages = new ArrayList<>();
    /** Counts New Chat clicks, so a reply that arrives after one is dropped. */
    private int chatsCleared = 0;
    /**
     * How far the chat is scrolled, in the same units as the heights. At 0 the first message sits
     * at its top position, and the scroll handler clamps it to at most the total height minus the
     * view height.
     */
    private float scrollOffset = 0;
    /**
     * Only the scroll handler caches this; the other methods recompute the height each time.
     */
    private float totalChatHeight = 0;

    // Path to save the conversation
    private static final Path SAVE_PATH = Paths.get(System.getProperty("user.home"), ".minecraft", "aichat_conversation.json");

    public AIChatScreen() {
        super(class_2561.method_43470("AI Chat"));
        // Load conversation from file when screen is created
        loadConversation();
    }

    @Override
    protected void method_25426() {
        int buttonHeight = 20;

        // Input field
        this.inputField = new class_342(field_22793, 20, this.field_22790 - buttonHeight - 20, this.field_22789 - 200, buttonHeight, class_2561.method_43470("Type a message..."));
        this.inputField.method_1880(2048);

        // Send button
        this.sendButton = class_4185.method_46430(class_2561.method_43470("Send"), button -> sendMessage())
                .method_46434(this.field_22789 - 170, this.field_22790 - buttonHeight - 20, 70, buttonHeight)
                .method_46431();

        // New Chat button
        this.newChatButton = class_4185.method_46430(class_2561.method_43470("New Chat"), button -> clearConversation())
                .method_46434(this.field_22789 - 90, this.field_22790 - buttonHeight - 20, 70, buttonHeight)
                .method_46431();

        // Settings button (top-right)
        this.settingsButton = class_4185.method_46430(class_2561.method_43470("⚙ Settings"), button -> field_22787.method_1507(new AISettingsScreen(this)))
                .method_46434(this.field_22789 - 90, 10, 80, 20)
                .method_46431();

        method_37063(inputField);
        method_37063(sendButton);
        method_37063(newChatButton);
        method_37063(settingsButton);

        // Starts scrolled to the bottom: 300 of chat with field_22790 at 240 leaves a view of 160,
        // giving an offset of 140, while a chat that fits gives 0.
        scrollOffset = Math.max(0, calculateChatHeight() - (this.field_22790 - 80));
    }

    private void sendMessage() {
        // Trimmed, so input of only whitespace sends nothing and the field keeps its text.
        String userInput = inputField.method_1882().trim();
        if (!userInput.isEmpty()) {
            // Captured before the user's line and the reply are added, so the view follows the
            // reply only if the user was already at the bottom rather than reading older messages.
            boolean wasAtBottom = isAtBottom();
            // Snapshot of the New Chat count; the reply thread compares it with the current value
            // to tell whether the chat it answers still exists.
            int chat = chatsCleared;

            synchronized (messages) {
                messages.add("You: " + userInput);
                inputField.method_1852(""); // clear input

                // Save immediately after adding user's message
                saveConversation();
            }

            // Run AI call asynchronously
            new Thread(() -> {
                // Runs on the new thread, so waiting for the reply does not hold up the thread
                // that handled the click; the list it gets already holds the user's new line.
                String aiResponse = AIChatClient.askAI(userInput, messages);
                synchronized (messages) {
                    if (chat != chatsCleared) return; // New Chat was clicked while it was asked
                    messages.add("AI: " + aiResponse);

                    // Save after receiving AI response
                    saveConversation();

                    if (wasAtBottom) {
                        scrollOffset = Math.max(0, calculateChatHeight() - (this.field_22790 - 80));
                    }
                }
            }).start();
        }
    }

    private void clearConversation() {
        synchronized (messages) {
            messages.clear();
            // Incremented under the same lock the reply thread takes, so a reply either lands
            // before the clear and is removed by it, or sees the new count and is dropped.
            chatsCleared++;
        }
        scrollOffset = 0;
        // Deleting the file instead of saving an empty list leaves nothing to load next time.
        deleteSavedConversation();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        totalChatHeight = calculateChatHeight();
        // A positive verticalAmount lowers the offset by 15 per unit, moving the view toward
        // earlier messages.
        scrollOffset = (float) (scrollOffset - verticalAmount * 15);
        // Clamps to 0 through total minus view height: a total of 500 with field_22790 at 300
        // allows at most 280, and a chat that fits allows only 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, Math.max(0, totalChatHeight - (this.field_22790 - 80))));
        return true;
    }

    private boolean isAtBottom() {
        double totalHeight = calculateChatHeight();
        int visibleHeight = this.field_22790 - 80;
        // Allows a 12 margin, one wrapped line, so being a line short of the end still counts:
        // with a total of 400 and a view of 200, any offset of 188 or more qualifies.
        return scrollOffset >= totalHeight - visibleHeight - 12;
    }

    private float calculateChatHeight() {
        int chatWidth = this.field_22789 - 40;
        float heightSum = 0;
        synchronized (messages) {
            for (String msg : messages) {
                // Same width and spacing as the drawing code: a message that wraps to 3 lines adds
                // 3 times 12 plus 6, which is 42.
                List<class_5481> wrapped = field_22793.method_1728(class_2561.method_43470(msg), chatWidth);
                heightSum += wrapped.size() * 12 + 6;
            }
        }
        return heightSum;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257) { // Enter key
            sendMessage();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // A translucent black fill over the whole screen, drawn before the messages so the text
        // lands on top of it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);

        int chatX = 20;
        int chatWidth = this.field_22789 - 40;
        // Messages start 40 below the top, shifted up by the scroll offset.
        int y = 40 - (int) scrollOffset;

        synchronized (messages) {
            for (String msg : messages) {
                // Lines starting with "You:" are green; every other message, AI replies included,
                // is cyan.
                int color = msg.startsWith("You:") ? 0x55FF55 : 0x55FFFF;
                class_5250 text = TextUtils.parseBold(msg);

                List<class_5481> wrappedLines = field_22793.method_1728(text, chatWidth);
                for (class_5481 line : wrappedLines) {
                    // Draws only lines between just above the top and 40 above the bottom, where
                    // the input row sits; y still advances for skipped lines, so later lines keep
                    // their positions.
                    if (y > -12 && y < this.field_22790 - 40) {
                        context.method_51430(field_22793, line, chatX, y, color, false);
                    }
                    y += 12;
                }
                y += 6;
            }
        }

        inputField.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // ------------------- Save/Load Methods -------------------
    private void saveConversation() {
        try {
            Files.createDirectories(SAVE_PATH.getParent());
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Takes no lock itself; every caller in this class already holds the messages lock
            // around the call.
            String json = gson.toJson(messages);
            // Overwrites the whole file; an IOException is only printed, and the chat on screen
            // carries on unsaved.
            Files.writeString(SAVE_PATH, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadConversation() {
        try {
            if (Files.exists(SAVE_PATH)) {
                String json = Files.readString(SAVE_PATH);
                Gson gson = new Gson();
                // Parsed as a raw List; an empty file or the JSON literal null gives null, which
                // the check below skips.
                List<String> saved = gson.fromJson(json, List.class);
                if (saved != null) {
                    // The list is still empty here because this runs only from the constructor.
                    messages.addAll(saved);
                }
            }
        } catch (IOException | JsonParseException e) { // a malformed file opens an empty chat
            e.printStackTrace();
        }
    }

    private void deleteSavedConversation() {
        try {
            java.nio.file.Files.deleteIfExists(SAVE_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
