// Stand-in for Minecraft's TextFieldWidget.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        // The current text is not cut to the new limit here, unlike Minecraft's TextFieldWidget.
        this.maxLength = maxLength;
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setText */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    protected String shown() {
        return message + ": " + text;
    }

    @Override
    boolean keyPressed(int keyCode) {
        if (keyCode != 259 || text.isEmpty()) return false; // Backspace
        text = text.substring(0, text.length() - 1);
        return true;
    }

    @Override
    boolean charTyped(char chr) {
        if (text.length() >= maxLength) return false;
        text += chr;
        return true;
    }
}
