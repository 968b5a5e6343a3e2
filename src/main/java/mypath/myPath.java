/*
 * Resolves the icon and data folders, to which other classes append file names with the platform
 * separator.
 */
package mypath;

import java.io.File;

// 共通パスの取得
public class myPath {
	static String fsep = System.getProperty("file.separator");

	/**
	 * "cpath" はアイコンのフォルダ、"dpath" はデータファイルのフォルダ。
	 * 作業ディレクトリではなく、クラスを読み込んだ場所から求める。
	 */
	public static String init(String key) {
		String base;
		try {
			base = new File(myPath.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (key.equals("cpath")) return base + fsep + "icon";
		if (key.equals("dpath")) return base + fsep + "data";
		// Any other key, including one that differs only in case, yields the bare base path.
		return base;
	}
}
