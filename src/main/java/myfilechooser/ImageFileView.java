/*
 * Gives .csv files in a file chooser a type label and an icon loaded once with the class; other
 * files get null, so the chooser's defaults apply.
 */
package myfilechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

import mypath.myPath;

// ファイル選択: CSV ファイルの種類とアイコン
public class ImageFileView extends FileView {
	static String fsep = System.getProperty("file.separator");
	static Icon csvIcon = new ImageIcon(myPath.init("cpath") + fsep + "file.png");

	public String getTypeDescription(File f) {
		return f.getName().endsWith(".csv") ? "CSVファイル" : null;
	}

	public Icon getIcon(File f) {
		return f.getName().endsWith(".csv") ? csvIcon : null;
	}
}
