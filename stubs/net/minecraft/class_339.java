// Stand-in for Minecraft's ClickableWidget: a box on the screen with a label.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;
    protected final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render: records the bounds and what the widget shows. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawn.add("[" + x + "," + y + " " + width + "x" + height + "] " + shown());
    }

    protected String shown() {
        return message.toString();
    }

    boolean isMouseOver(double mouseX, double mouseY) {
        // No active or visible check here; Minecraft's ClickableWidget ignores the mouse when
        // inactive or hidden.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    void onClick() {}

    boolean keyPressed(int keyCode) {
        return false;
    }

    boolean charTyped(char chr) {
        return false;
    }
}
