/*
 * Lets the player edit the API key and model held by ConfigManager. The key field starts empty
 * while the active key is the embedded one, so that key never appears in the field; otherwise it
 * shows the custom key. Confirm does not save directly: it sets showWarning, which replaces the
 * normal drawing with a self-drawn confirmation box. The mouse handler hit-tests that box's two
 * buttons by hand, and only "Yes, Save" writes both fields through ConfigManager and returns to
 * the parent screen.
 */
package com.test;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class AISettingsScreen extends class_437 {
    private final class_437 parent;
    private class_342 apiKeyField;
    private class_342 modelField;

    /**
     * While true, rendering shows only the confirmation box and the mouse handler consumes every
     * click, so the widgets beneath cannot be clicked.
     */
    private boolean showWarning = false;

    // Warning buttons
    private int yesX, yesY, noX, noY;
    /**
     * Shared by the drawing and hit tests of the two confirmation buttons. yesX through noY are
     * set each time the box is drawn, so they stay 0 until it has been drawn once.
     */
    private int buttonW = 60, buttonH = 20;

    public AISettingsScreen(class_437 parent) {
        super(class_2561.method_43470("AI Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // API Key field
        apiKeyField = new class_342(this.field_22793, centerX - 150, centerY - 40, 300, 20, class_2561.method_43470("API Key"));
        apiKeyField.method_1880(512);
        String currentKey = ConfigManager.getApiKey();
        // An empty field stands for the embedded key: saving an empty or blank value makes
        // ConfigManager.setApiKey fall back to it.
        if (!currentKey.equals(getEmbeddedKey())) {
            apiKeyField.method_1852(currentKey);
        }

        // Model field
        modelField = new class_342(this.field_22793, centerX - 150, centerY - 5, 300, 20, class_2561.method_43470("Model"));
        modelField.method_1880(100);
        modelField.method_1852(ConfigManager.getModel());

        method_37063(apiKeyField);
        method_37063(modelField);

        // Confirm button
        method_37063(class_4185.method_46430(class_2561.method_43470("Confirm"), button -> showWarning = true)
                .method_46434(centerX - 75, centerY + 30, 70, 20).method_46431());

        // Reset to default button
        method_37063(class_4185.method_46430(class_2561.method_43470("Reset to Default"), button -> {
            // Resets and saves at once, with no confirmation box; the key field is emptied because
            // an empty field means the embedded key, and the model field reloads the embedded
            // model name.
            ConfigManager.resetToDefault();
            apiKeyField.method_1852("");
            modelField.method_1852(ConfigManager.getModel());
        }).method_46434(centerX + 10, centerY + 30, 130, 20).method_46431());

        // Back button
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> field_22787.method_1507(parent))
                .method_46434(10, this.field_22790 - 30, 80, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!showWarning) {
            super.method_25394(context, mouseX, mouseY, delta);
            context.method_25300(this.field_22793, "AI Settings", this.field_22789 / 2, this.field_22790 / 2 - 80, 0xFFFFFF);

            context.method_25303(this.field_22793, "API Key:", this.field_22789 / 2 - 150, this.field_22790 / 2 - 52, 0xAAAAAA);
            context.method_25303(this.field_22793, "Model:", this.field_22789 / 2 - 150, this.field_22790 / 2 - 17, 0xAAAAAA);

            apiKeyField.method_25394(context, mouseX, mouseY, delta);
            modelField.method_25394(context, mouseX, mouseY, delta);
        } else {
            // The widgets are not drawn while the box is up.
            drawWarningOverlay(context);
        }
    }

    private void drawWarningOverlay(class_332 context) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000); // dim background

        int boxWidth = 320, boxHeight = 110;
        // Centres the 320 by 110 box: a screen width of 400 puts its left edge at 40.
        int x = (this.field_22789 - boxWidth) / 2;
        int y = (this.field_22790 - boxHeight) / 2;

        context.method_25294(x, y, x + boxWidth, y + boxHeight, 0xFF202020);
        context.method_25300(this.field_22793, "⚠ Warning", this.field_22789 / 2, y + 10, 0xFFFF55);

        context.method_25300(this.field_22793, "This option is for advanced users only!", this.field_22789 / 2, y + 30, 0xFFFFFF);
        context.method_25300(this.field_22793, "Custom API keys may cause errors.", this.field_22789 / 2, y + 45, 0xFFFFFF);
        context.method_25300(this.field_22793, "Are you sure you want to proceed?", this.field_22789 / 2, y + 60, 0xFFFFFF);

        // Draw buttons
        yesX = this.field_22789 / 2 - 70;
        yesY = y + 75;
        noX = this.field_22789 / 2 + 10;
        noY = y + 75;

        // Yes spans centre minus 70 to centre minus 10, Cancel spans centre plus 10 to centre plus
        // 70, and both start 75 below the box's top, ending 15 above its bottom.
        drawButton(context, yesX, yesY, buttonW, buttonH, "Yes, Save");
        drawButton(context, noX, noY, buttonW, buttonH, "Cancel");
    }

    private void drawButton(class_332 context, int x, int y, int w, int h, String text) {
        context.method_25294(x, y, x + w, y + h, 0xFF303030);
        // The label is centred on the button and placed 6 below its top edge.
        context.method_25300(this.field_22793, text, x + w / 2, y + 6, 0xFFFFFF);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (showWarning) {
            if (isInBounds(mouseX, mouseY, yesX, yesY, buttonW, buttonH)) {
                // Both values are passed as typed; ConfigManager trims them, replaces blank ones
                // with its embedded defaults and saves after each call.
                ConfigManager.setApiKey(apiKeyField.method_1882());
                ConfigManager.setModel(modelField.method_1882());
                showWarning = false;
                field_22787.method_1507(this.parent);
                return true;
            } else if (isInBounds(mouseX, mouseY, noX, noY, buttonW, buttonH)) {
                showWarning = false;
                return true;
            }
            // Clicks elsewhere are consumed too, so nothing behind the box reacts.
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean isInBounds(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Edges are inclusive: x 100 and w 60 accept mouseX from 100 through 160.
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    private String getEmbeddedKey() {
        return ConfigManager.getEmbeddedApiKey();
    }
}
