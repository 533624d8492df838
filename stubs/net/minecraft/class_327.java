// Stand-in for Minecraft's TextRenderer: every character 6 px wide.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /**
     * A fixed width here; Minecraft's TextRenderer measures each glyph from the font.
     */
    public static final int CHAR_WIDTH = 6;

    /** wrapLines: breaks at spaces so each line fits the width; a longer word is cut. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH), length = text.chars.length(), start = 0;
        List<class_5481> lines = new ArrayList<>();
        do {
            int end = Math.min(length, start + perLine);
            int space = end < length ? text.chars.lastIndexOf(" ", end) : -1;
            if (space > start) end = space;
            lines.add(new class_5481(text, start, end));
            start = end < length && text.chars.charAt(end) == ' ' ? end + 1 : end;
        } while (start < length);
        return lines;
    }
}
