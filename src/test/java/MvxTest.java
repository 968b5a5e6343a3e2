/*
 * Exercises the mvx renaming window: listing a folder or its tree without links, switching folders
 * by chooser, renaming listed files by literal or regular-expression replacement or by case,
 * renaming selected rows from the popup and commands, and refusing an empty table or empty fields.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class MvxTest extends SwingCase {
	static mvx open(File d) {
		mvx.main(new String[] {d.getPath()});
		return frame(mvx.class);
	}

	static String rows(mvx w) {
		String s = "";
		for (int i = 0; i < w.table.getRowCount(); i++) s += w.table.getValueAt(i, 0) + ";";
		return s;
	}

	static String names(File d) {
		String[] names = d.list();
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		return String.join(";", names);
	}

	@Test
	void listsTheFolderOrItsTreeAndPicksAnother() throws Exception {
		File d = treeWithLink("mvx", "x");
		write(d, "B.txt", "x");
		mvx w = open(new File("./work/mvx"));
		// Rows sort case-insensitively and leave out the link; traversal then adds the file in the
		// subfolder.
		assertEquals(d + "/a.txt;" + d + "/B.txt;", rows(w));

		w.traverseButton.setSelected(true);
		w.button_rel.doClick();
		assertEquals(d + "/a.txt;" + d + "/B.txt;" + d + "/sub/b.txt;", rows(w));

		choose = new File(d, "sub");
		w.button_in.doClick();
		assertEquals(choose.getPath(), w.getTitle());
		assertEquals(d + "/sub/b.txt;", rows(w));
	}

	@Test
	void renamesEveryListedFile() throws Exception {
		File d = dir("mvx-rename");
		write(d, "a b.txt", "");
		write(d, " c.txt", "");
		mvx w = open(d);
		// Each step runs a command and checks the names: an empty search appends the replacement,
		// a literal search replaces each occurrence, ^(.)- matches only a-b.txt, and the head step
		// changes nothing here.
		String[][] steps = {
			// search, replacement, regular expression, button: names after it
			{"", "_1", "", "ok", " c.txt_1;a b.txt_1"},
			{"_1", "", "", "ok", " c.txt;a b.txt"},
			{" ", "-", "", "ok", "-c.txt;a-b.txt"},
			{"^(.)-", "$1_", "R", "ok", "-c.txt;a_b.txt"},
			{"", "", "", "up", "-C.TXT;A_B.TXT"},
			{"", "", "", "low", "-c.txt;a_b.txt"},
			{"", "", "R", "head", "-c.txt;a_b.txt"},
		};
		for (String[] step : steps) {
			w.textField_from.setText(step[0]);
			w.textField_to.setText(step[1]);
			w.checkBox.setSelected(step[2].equals("R"));
			w.actionPerformed(command(w, step[3].equals("ok") ? w.OK : step[3].equals("up") ? w.UP : step[3].equals("low") ? w.LOW : w.HEAD));
			assertEquals(step[4], names(d), String.join(" ", step));
		}
		// After REL reloads the table, OK reuses the search the head step left and strips the two
		// leading spaces of the new file.
		write(d, "  e.txt", "");
		w.textField_to.setText("");
		w.actionPerformed(command(w, w.REL));
		w.button_ok.doClick();
		assertEquals("-c.txt;a_b.txt;e.txt", names(d));
		w.button_end.doClick();
		assertEquals("[\\p{Blank}　]+$", w.textField_from.getText());
	}

	@Test
	void renamesTheSelectedRowsFromTheMenu() throws Exception {
		File d = dir("mvx-select");
		write(d, "a.txt", "");
		write(d, "b.txt", "");
		write(d, "c.txt", "");
		mvx w = open(d);
		w.table.setRowSelectionInterval(1, 2);
		Rectangle cell = w.table.getCellRect(1, 0, true);
		// A right click over a selected row opens the popup; its first item upper-cases the
		// selected rows.
		w.table.dispatchEvent(new MouseEvent(w.table, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
				cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
		JPopupMenu menu = null;
		for (Window win : Window.getWindows()) {
			// The popup may sit in its own window or the frame's, so every showing window is
			// searched.
			if (win.isShowing() && menu == null) menu = find(win, JPopupMenu.class);
		}
		((JMenuItem) menu.getComponent(0)).doClick();
		assertEquals("a.txt;B.TXT;C.TXT", names(d));
		w.table.setRowSelectionInterval(0, 1);
		// COM1 lower-cases the selected rows; COM2 applies the replacement to them alone,
		// literally or as a pattern.
		w.actionPerformed(command(w, w.COM1));
		assertEquals("a.txt;b.txt;C.TXT", names(d));
		w.table.setRowSelectionInterval(2, 2);
		w.textField_to.setText("_x");
		w.actionPerformed(command(w, w.COM2));
		assertEquals("a.txt;b.txt;C.TXT_x", names(d));
		w.table.setRowSelectionInterval(0, 1);
		w.textField_from.setText("(.)\\.");
		w.textField_to.setText("$1$1.");
		w.checkBox.setSelected(true);
		w.actionPerformed(command(w, w.COM2));
		assertEquals("aa.txt;bb.txt;C.TXT_x", names(d));
	}

	@Test
	void refusesAnEmptyTableOrEmptyFields() throws Exception {
		File d = dir("mvx-empty");
		mvx w = open(d);
		w.button_ok.doClick();
		w.button_up.doClick();
		write(d, "a.txt", "");
		w.button_rel.doClick();
		w.button_ok.doClick();
		// Both OK and upper-casing refuse an empty table, and once a file is listed, OK refuses
		// two empty fields without renaming.
		assertEquals("[エラー：テーブルが空です。, エラー：テーブルが空です。, エラー：両フィールドが空です。]", messages.toString());
		assertEquals(true, Files.exists(new File(d, "a.txt").toPath()));

		write(d, "A.TXT", "B");
		w.button_rel.doClick();
		// With A.TXT already present, upper-casing leaves both files as they were.
		w.button_up.doClick();
		assertEquals(true, Files.exists(new File(d, "a.txt").toPath()));
		assertEquals("B", read(new File(d, "A.TXT")));
	}
}
