/*
 * Exposes one public constant array of three integer ids.
 */
package app.image;

public final class ThemeAttrs {
    public static final int[] attrIds = new int[]{2130969033, 2130969036, 2130969233};
}
