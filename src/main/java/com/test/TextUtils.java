/*
 * Turns a chat line carrying ** markers into a text whose paired spans are bold.
 */
package com.test;

import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class TextUtils {
    private TextUtils() {}

    /**
     * Text between a pair of "**" markers is bold and the markers are not shown. A last marker
     * without a pair stays as it is.
     */
    public static class_5250 parseBold(String message) {
        // Limit -1 keeps trailing empty parts, so there are always markers + 1 parts: "a **b** c
        // **d" splits into "a ", "b", " c ", "d", and odd indices follow an odd number of markers.
        String[] parts = message.split(Pattern.quote("**"), -1);
        class_5250 text = class_2561.method_43470("");
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) {
                text.method_10852(class_2561.method_43470(parts[i]));
            } else if (i < parts.length - 1) {
                text.method_10852(class_2561.method_43470(parts[i]).method_27692(class_124.field_1067));
            } else {
                text.method_10852(class_2561.method_43470("**" + parts[i]));
            }
        }
        return text;
    }
}
