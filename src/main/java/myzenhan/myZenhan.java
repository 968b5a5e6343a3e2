/*
 * Converts between half-width and full-width text: ASCII by a fixed code offset, half-width
 * katakana through the KANA lookup string with voiced marks merged or split, and katakana to and
 * from hiragana by another offset. toFull and toHalf apply the ASCII step first, then the kana
 * step.
 */
package myzenhan;

// 全角・半角、ひらがな・カタカナの変換
public class myZenhan {
	// 半角カナ U+FF61～U+FF9F に対応する全角文字
	static final String KANA = "。「」、・ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン゛゜";
	// ﾞ で次の文字 (ガ等)、ﾟ で次の次の文字 (パ等) になるもの
	static final String DAKU = "カキクケコサシスセソタチツテトハヒフヘホ";
	static final String HANDAKU = "ハヒフヘホ";

	public static String toFull(String s) {
		return toFullKana(toFullANS(s));
	}

	public static String toHalf(String s) {
		return toHalfKana(toHalfANS(s));
	}

	public static String toFullANS(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Space lies outside the offset block and maps to the ideographic space; '!' to '~'
			// shift by 0xFEE0, so 'A' (0x41) becomes 'Ａ' (0xFF21).
			if (c == ' ') sb.append('　');
			else if (c >= '!' && c <= '~') sb.append((char) (c + 0xFEE0));
			else sb.append(c);
		}
		return sb.toString();
	}

	public static String toHalfANS(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '　') sb.append(' ');
			else if (c >= '！' && c <= '～') sb.append((char) (c - 0xFEE0));
			else sb.append(c);
		}
		return sb.toString();
	}

	public static String toFullKana(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '｡' || c > 'ﾟ') {
				sb.append(c);
				continue;
			}
			// KANA is indexed by the offset from '｡' (U+FF61): 'ｱ' at U+FF71 gives index 16, which
			// is 'ア'.
			char z = KANA.charAt(c - '｡');
			char next = (i + 1 < s.length()) ? s.charAt(i + 1) : 0;
			if (next == 'ﾞ' && z == 'ウ') {
				z = 'ヴ';
				i++;
			} else if (next == 'ﾞ' && DAKU.indexOf(z) >= 0) {
				// A voiced mark is consumed and moves one code point on, カ to ガ; a semi-voiced one
				// moves two, ハ to パ. ウ is handled apart because ヴ does not follow it.
				z += 1;
				i++;
			} else if (next == 'ﾟ' && HANDAKU.indexOf(z) >= 0) {
				z += 2;
				i++;
			}
			sb.append(z);
		}
		return sb.toString();
	}

	public static String toHalfKana(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Plain kana found in KANA come first, then ヴ, then voiced and semi-voiced forms found
			// by stepping back one or two code points, so パ becomes ﾊﾟ.
			if (KANA.indexOf(c) >= 0) sb.append((char) ('｡' + KANA.indexOf(c)));
			else if (c == 'ヴ') sb.append("ｳﾞ");
			else if (DAKU.indexOf(c - 1) >= 0) sb.append((char) ('｡' + KANA.indexOf(c - 1))).append('ﾞ');
			else if (HANDAKU.indexOf(c - 2) >= 0) sb.append((char) ('｡' + KANA.indexOf(c - 2))).append('ﾟ');
			else sb.append(c);
		}
		return sb.toString();
	}

	public static String toHiragana(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append((c >= 'ァ' && c <= 'ヶ') ? (char) (c - 0x60) : c);
		}
		return sb.toString();
	}

	public static String toKatakana(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append((c >= 'ぁ' && c <= 'ゖ') ? (char) (c + 0x60) : c);
		}
		return sb.toString();
	}
}
