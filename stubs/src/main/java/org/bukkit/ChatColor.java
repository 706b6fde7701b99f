package org.bukkit;

/**
 * Stand-in for the Spigot API's ChatColor: the colours the plug-in names, written with the section
 * sign as Minecraft does.
 */
public enum ChatColor {
    AQUA('b'), DARK_GRAY('8'), DARK_RED('4'), GRAY('7'), RED('c'), WHITE('f'), YELLOW('e'), BOLD('l');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnorx";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /**
     * Turns altColorChar followed by a code letter, e.g. "&c", into a colour.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(next) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = next;
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        if (input == null) return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == COLOR_CHAR && i + 1 < input.length()
                    && CODES.indexOf(Character.toLowerCase(input.charAt(i + 1))) >= 0) {
                i++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
