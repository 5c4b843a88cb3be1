// Stand-in for the Bukkit API, not the real one: only what EasyTPA calls.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), BOLD('l'), STRIKETHROUGH('m'), ITALIC('o'), RESET('r');

	private static final String CODES = "0123456789abcdefklmnor";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns altColorChar followed by a colour code character into the section sign and that character. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i + 1 < chars.length; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = '\u00a7';
			}
		}
		return new String(chars);
	}
}
