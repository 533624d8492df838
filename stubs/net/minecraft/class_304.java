// Stand-in for Minecraft's KeyBinding: counts presses of its key until read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final List<class_304> REGISTERED = new ArrayList<>();
    private final int keyCode;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** The player pressed keyCode: each registered binding on it counts one press. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : REGISTERED) {
            // Every binding on the code counts here; Minecraft's map keeps one binding per key.
            if (binding.keyCode == keyCode) binding.timesPressed++;
        }
    }

    /** wasPressed: true once for each press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
