/*
 * Checks that sortx sorts a file's lines ignoring case, reverses or shuffles them, reports each
 * file, and sorts each file of a tree but not a link.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class SortxTest extends SwingCase {
	@Test
	void sortsReversesAndShufflesAFile() throws Exception {
		File f = write(dir("sortx"), "a.txt", "b\nC\na\n");
		sortx.main(new String[] {f.getPath()});
		sortx w = frame(sortx.class);
		assertEquals("単独ソート", find(w.getContentPane(), JButton.class).getText());

		w.actionPerformed(command(w, w.OK));
		// b, C, a sort to a, b, C, so case is ignored.
		assertEquals("a\nb\nC\n", read(f));
		assertEquals(f + " をソートしました。\n", messages.get(0));

		w.reverseButton.setSelected(true);
		w.actionPerformed(command(w, w.OK));
		// Reverse gives the sorted order backwards.
		assertEquals("C\nb\na\n", read(f));
		assertEquals(f + " をソートしました。\n", messages.get(1));

		String lines = "";
		// Thirty lines make an unchanged shuffle very unlikely; sorting the result back checks
		// that no line was lost or added.
		for (int i = 10; i < 40; i++) lines += i + "\n";
		write(f.getParentFile(), "a.txt", lines);
		w.shuffleButton.setSelected(true);
		w.actionPerformed(command(w, w.OK));
		String[] shuffled = read(f).split("\n");
		assertNotEquals(lines, read(f));
		Arrays.sort(shuffled);
		assertEquals(lines, String.join("\n", shuffled) + "\n");
	}

	@Test
	void sortsEveryFileOfATreeButLinks() throws Exception {
		File d = treeWithLink("sortx-tree", "b\na\n");
		sortx.main(new String[] {"./work/sortx-tree"});
		sortx w = frame(sortx.class);
		assertEquals("一括ソート", find(w.getContentPane(), JButton.class).getText());

		w.actionPerformed(command(w, w.OK));
		assertTreeDone(d, "a\nb\n", "b\na\n");
	}
}
