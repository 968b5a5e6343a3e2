package myketa;

// 桁揃え
public class myKeta {
	/**
	 * 左に 0 を足して keta 桁にする。長い文字列はそのまま返す。
	 */
	public static String addZero(String s, int keta) {
		while (s.length() < keta) s = "0" + s;
		return s;
	}
}
