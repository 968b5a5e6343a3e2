/*
 * Tests start the zenhanx window through main and drive it through its buttons: one converts a
 * single file under each radio-button mode, the other converts a directory tree that includes a
 * link.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class ZenhanxTest extends SwingCase {
	/**
	 * The text mixes ASCII, half-width katakana with voiced marks, full-width katakana, hiragana
	 * and full-width Latin, so each mode changes a different part of it.
	 */
	static final String TEXT = "Ab1 ｶﾞﾊﾟｳﾞｧｰ ガパヴァー あゔＡｂ１\n";

	@Test
	void convertsAFileInEachMode() throws Exception {
		File f = write(otherDisk("zenhanx"), "a.txt", TEXT);
		zenhanx.main(new String[] {f.getPath()});
		zenhanx w = frame(zenhanx.class);
		assertEquals("単独変換", find(w.getContentPane(), JButton.class).getText());
		Object[][] modes = {
			{w.zenkakuButton, "Ａｂ１　ガパヴァー　ガパヴァー　あゔＡｂ１"},
			{w.hankakuButton, "Ab1 ｶﾞﾊﾟｳﾞｧｰ ｶﾞﾊﾟｳﾞｧｰ あゔAb1"},
			{w.zenansButton, "Ａｂ１　ｶﾞﾊﾟｳﾞｧｰ　ガパヴァー　あゔＡｂ１"},
			{w.hanansButton, "Ab1 ｶﾞﾊﾟｳﾞｧｰ ガパヴァー あゔAb1"},
			{w.zenkanaButton, "Ab1 ガパヴァー ガパヴァー あゔＡｂ１"},
			{w.hankanaButton, "Ab1 ｶﾞﾊﾟｳﾞｧｰ ｶﾞﾊﾟｳﾞｧｰ あゔＡｂ１"},
			{w.hirakanaButton, "Ab1 ｶﾞﾊﾟｳﾞｧｰ がぱゔぁー あゔＡｂ１"},
			{w.katakanaButton, "Ab1 ｶﾞﾊﾟｳﾞｧｰ ガパヴァー アヴＡｂ１"},
			{w.upperButton, "AB1 ｶﾞﾊﾟｳﾞｧｰ ガパヴァー あゔＡＢ１"},
			{w.lowerButton, "ab1 ｶﾞﾊﾟｳﾞｧｰ ガパヴァー あゔａｂ１"},
		};
		for (Object[] mode : modes) {
			// The file is rewritten before each mode so that every mode converts TEXT itself, not
			// the previous mode's output.
			write(f.getParentFile(), "a.txt", TEXT);
			((JRadioButton) mode[0]).setSelected(true);
			w.actionPerformed(command(w, w.OK));
			assertEquals(mode[1] + "\n", read(f), ((JRadioButton) mode[0]).getText());
		}
		// Index 9 is the tenth entry, the same as the number of rows in modes.
		assertEquals(f + " を変換しました。\n", messages.get(9));
	}

	@Test
	void convertsEveryFileOfATreeButLinks() throws Exception {
		File d = treeWithLink("zenhanx-tree", "ｱ\n");
		zenhanx.main(new String[] {"./work/zenhanx-tree"});
		zenhanx w = frame(zenhanx.class);
		assertEquals("一括変換", find(w.getContentPane(), JButton.class).getText());

		find(w.getContentPane(), JButton.class).doClick();
		// The expected converted text is ア, the full-width form of ｱ.
		assertTreeDone(d, "ア\n", "ｱ\n");
	}
}
