/*
 * Checks that nlx numbers each line of a file, padding numbers to the width of the largest, and
 * numbers each file of a tree but not a link.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class NlxTest extends SwingCase {
	@Test
	void numbersTheLinesOfAFile() throws Exception {
		String text = "";
		for (int i = 1; i <= 10; i++) text += "line" + i + "\n";
		File f = write(otherDisk("nlx"), "a.txt", text);
		nlx.main(new String[] {f.getPath()});
		nlx w = frame(nlx.class);
		assertEquals("単独付加", find(w.getContentPane(), JButton.class).getText());

		find(w.getContentPane(), JButton.class).doClick();
		String[] lines = read(f).split("\n");
		assertEquals(10, lines.length);
		assertEquals("01: line1", lines[0]);
		assertEquals("10: line10", lines[9]);
		assertEquals(f + " を付加しました。\n", messages.get(0));
	}

	@Test
	void numbersEveryFileOfATreeButLinks() throws Exception {
		File d = treeWithLink("nlx-tree", "x\n");
		nlx.main(new String[] {"./work/nlx-tree"});
		nlx w = frame(nlx.class);
		assertEquals("一括付加", find(w.getContentPane(), JButton.class).getText());

		w.actionPerformed(command(w, w.OK));
		// A one-line file gets 1 without padding.
		assertTreeDone(d, "1: x\n", "x\n");
	}
}
