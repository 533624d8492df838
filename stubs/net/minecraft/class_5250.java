// Stand-in for Minecraft's MutableText.
package net.minecraft;

public class class_5250 extends class_2561 {
    /** Append. */
    public class_5250 method_10852(class_2561 sibling) {
        int start = chars.length();
        chars.append(sibling.chars);
        sibling.bold.stream().forEach(i -> bold.set(start + i));
        return this;
    }

    /** Formatted: only bold is drawn here. */
    public class_5250 method_27692(class_124 formatting) {
        // Text appended later stays plain here; in Minecraft, siblings inherit the parent's style.
        if (formatting == class_124.field_1067) bold.set(0, chars.length());
        return this;
    }
}
