// Stand-in for Minecraft's DrawContext: records each text and widget drawn, in order, once.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_332 {
    /**
     * A set, so identical draws are recorded once; Minecraft's DrawContext renders every call.
     */
    public final Set<String> drawn = new LinkedHashSet<>();

    /** fill: colour only, nothing to record. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    /** drawText */
    public void method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        drawn.add(x + "," + y + " " + text);
    }

    /** drawCenteredTextWithShadow */
    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_25303(renderer, text, centerX - text.length() * class_327.CHAR_WIDTH / 2, y, color);
    }

    /** drawTextWithShadow */
    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        drawn.add(x + "," + y + " " + text);
    }
}
