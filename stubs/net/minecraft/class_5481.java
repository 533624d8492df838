// Stand-in for Minecraft's OrderedText: one wrapped line of a text.
package net.minecraft;

public final class class_5481 {
    private final class_2561 text;
    private final int from, to;

    class_5481(class_2561 text, int from, int to) {
        this.text = text;
        this.from = from;
        this.to = to;
    }

    @Override
    public String toString() {
        return text.marked(from, to);
    }
}
