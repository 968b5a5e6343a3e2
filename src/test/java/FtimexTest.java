/*
 * Checks that the ftimex window shows a file's modification time, sets a typed time on Enter, and
 * reports success or failure. With a folder, it fills in the current time and sets a typed time on
 * each file of the tree, but not through a link.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class FtimexTest extends SwingCase {
	static SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	@Test
	void showsAndSetsTheTimeOfAFile() throws Exception {
		File f = write(dir("ftimex"), "a.txt", "x\n");
		f.setLastModified(format.parse("2006/08/02 21:06:34").getTime());
		ftimex.main(new String[] {"./work/ftimex/a.txt"});
		ftimex w = frame(ftimex.class);
		assertEquals("2006/08/02 21:06:34", w.textField.getText());

		w.textField.setText("2020/01/02 03:04:05");
		w.textField.postActionEvent();
		assertEquals(format.parse("2020/01/02 03:04:05").getTime(), f.lastModified());
		assertEquals(f + " を変更しました。\n", messages.get(0));
		w.textField.setText("");
		// The field is cleared first, so the time shown must have been read back from the file.
		w.getFileTime();
		assertEquals("2020/01/02 03:04:05", w.textField.getText());

		// Once the file is gone, setting the time fails and the failure is reported.
		f.delete();
		w.textField.postActionEvent();
		assertEquals(f + " を変更できませんでした。\n", messages.get(1));
	}

	@Test
	void setsTheCurrentTimeOnATreeButLinks() throws Exception {
		File d = treeWithLink("ftimex-tree", "x\n");
		File outside = new File(d, "link.txt").getCanonicalFile();
		outside.setLastModified(1000000000000L);
		ftimex.main(new String[] {d.getPath()});
		ftimex w = frame(ftimex.class);

		// Rounded down to whole seconds, as the shown time has no milliseconds.
		long before = System.currentTimeMillis() / 1000 * 1000;
		w.actionPerformed(command(w, w.NOW));
		long set = format.parse(w.textField.getText()).getTime();
		assertTrue(set >= before && set <= System.currentTimeMillis(), w.textField.getText());

		w.textField.setText("2001/02/03 04:05:06");
		w.actionPerformed(command(w, w.OK));
		long t = format.parse("2001/02/03 04:05:06").getTime();
		assertEquals(t, new File(d, "a.txt").lastModified());
		assertEquals(t, new File(d, "sub/b.txt").lastModified());
		assertEquals(1000000000000L, outside.lastModified());
		// One report line per changed file, two here.
		assertEquals(2, messages.get(0).split("\n").length);
	}
}
