// Stand-in for Minecraft's MinecraftClient: a window of fixed scaled size showing one screen.
package net.minecraft;

public class class_310 {
    /** textRenderer, currentScreen */
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public final int scaledWidth, scaledHeight;

    public class_310(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    /** setScreen */
    public void method_1507(class_437 screen) {
        // No removed() call and no title screen on null here, unlike MinecraftClient.setScreen.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, scaledWidth, scaledHeight);
    }
}
