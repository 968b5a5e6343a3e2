/*
 * Lets a Swing file chooser list only folders and files whose names end in .csv, matched
 * case-sensitively.
 */
package myfilechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// ファイル選択: フォルダと CSV ファイルのみ
public class CsvFilter extends FileFilter {
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().endsWith(".csv");
	}

	public String getDescription() {
		return "CSVファイル (*.csv)";
	}
}
