// Stand-in for Minecraft's Text: characters, each plain or bold.
package net.minecraft;

import java.util.BitSet;

/**
 * A flat character buffer with bold per character; Minecraft's Text is a tree of styled siblings.
 */
public class class_2561 {
    final StringBuilder chars = new StringBuilder();
    final BitSet bold = new BitSet();

    /** Literal text. */
    public static class_5250 method_43470(String string) {
        class_5250 text = new class_5250();
        text.chars.append(string);
        return text;
    }

    /** Characters from..to, bold runs between <b> and </b>. */
    String marked(int from, int to) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (bold.get(i) && (i == from || !bold.get(i - 1))) out.append("<b>");
            out.append(chars.charAt(i));
            if (bold.get(i) && (i == to - 1 || !bold.get(i + 1))) out.append("</b>");
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return marked(0, chars.length());
    }
}
