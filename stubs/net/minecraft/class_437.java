// Stand-in for Minecraft's Screen: owns its widgets, focuses the one clicked, Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    /** client, textRenderer, width, height */
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    /**
     * The title is dropped here; Minecraft's Screen keeps it.
     */
    protected class_437(class_2561 title) {}

    /** init(client, width, height): sizes the screen and builds its widgets anew. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    /** init */
    protected void method_25426() {}

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Always false here; Minecraft's Screen passes the scroll to the hovered child.
        return false;
    }

    /** keyPressed */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { // Escape
            field_22787.method_1507(null);
            return true;
        }
        return focused != null && focused.keyPressed(keyCode);
    }

    /** mouseClicked */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Any mouse button clicks here; Minecraft's widgets answer only to their valid button.
        for (class_339 child : children) {
            if (child.isMouseOver(mouseX, mouseY)) {
                focused = child;
                child.onClick();
                return true;
            }
        }
        return false;
    }

    /** charTyped */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }
}
