/*
 * Checks the regexrx window: literal and regular-expression replacement in a file, patterns that
 * trim line heads and ends, replacement over a tree that skips a link, no rewrite when nothing
 * matches, and the empty-search error.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class RegexrxTest extends SwingCase {
	@Test
	void replacesLiterallyOrAsRegularExpression() throws Exception {
		File f = write(otherDisk("regexrx"), "a.txt", "a.b axb\nab\n");
		regexrx.main(new String[] {f.getPath()});
		regexrx w = frame(regexrx.class);

		w.textField_from.setText("a.b");
		w.textField_to.setText("X");
		w.textField_from.postActionEvent();
		// With the box unchecked, the dot is literal, so axb stays and one changed line is
		// reported.
		assertEquals("X axb\nab\n", read(f));
		assertEquals(f + " 1 行を置換しました。\n", messages.get(0));

		w.checkBox.setSelected(true);
		w.textField_from.setText("(a)x(b)");
		w.textField_to.setText("$2$1");
		w.actionPerformed(command(w, w.OK));
		// With the box checked, the groups swap, so axb becomes ba.
		assertEquals("X ba\nab\n", read(f));
	}

	@Test
	void blankPatternsTrimLineHeadsAndEnds() throws Exception {
		File f = write(dir("regexrx-blank"), "a.txt", " \t　x y \t　\n");
		regexrx.main(new String[] {f.getPath()});
		regexrx w = frame(regexrx.class);
		w.checkBox.setSelected(true);

		w.actionPerformed(command(w, w.HEAD));
		// HEAD fills in a pattern that OK applies, removing only leading blanks, including tab and
		// full-width space; END then does the same at line ends.
		w.actionPerformed(command(w, w.OK));
		assertEquals("x y \t　\n", read(f));
		w.actionPerformed(command(w, w.END));
		w.actionPerformed(command(w, w.OK));
		assertEquals("x y\n", read(f));
	}

	@Test
	void replacesInATreeAndReportsNoChange() throws Exception {
		File d = treeWithLink("regexrx-tree", "old\n");
		regexrx.main(new String[] {"./work/regexrx-tree"});
		regexrx w = frame(regexrx.class);
		w.textField_from.setText("old");
		w.textField_to.setText("new");

		w.actionPerformed(command(w, w.OK));
		assertTreeDone(d, "new\n", "old\n");

		File a = new File(d, "a.txt");
		// The marked time shows that an unchanged file is not rewritten.
		a.setLastModified(1000000000000L);
		w.actionPerformed(command(w, w.OK));
		assertEquals("変更はありません。", messages.get(1));
		assertEquals(1000000000000L, a.lastModified());

		w.textField_from.setText("");
		w.actionPerformed(command(w, w.OK));
		assertEquals("エラー：検索フィールドが空です。", messages.get(2));
	}
}
