// Stand-in for Minecraft's Formatting.
package net.minecraft;

/**
 * Only bold exists here; Minecraft's Formatting also has colours and other styles.
 */
public enum class_124 {
    /** BOLD */
    field_1067
}
