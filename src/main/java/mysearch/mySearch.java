/*
 * Finds a word typed into a dialog within a text area, stepping to a further match on each
 * repeated call.
 */
package mysearch;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

// テキストエリアの検索
public class mySearch {
	/**
	 * キャレットより後ろの次の検索語を選択する。後ろに無ければ先頭から探す。
	 */
	public static void init(JFrame owner, JTextArea area) {
		String word = JOptionPane.showInputDialog(owner, "検索語", "検索", JOptionPane.QUESTION_MESSAGE);
		if (word == null) return;
		String text = area.getText();
		// After a match the caret sits at its end, so the next call finds the following match, not
		// the same one; an empty word matches at the caret itself.
		int i = text.indexOf(word, area.getCaretPosition());
		if (i < 0) i = text.indexOf(word);
		if (i < 0) {
			JOptionPane.showMessageDialog(owner, word + " は見つかりません。");
			return;
		}
		area.requestFocus();
		area.getCaret().setSelectionVisible(true);
		area.select(i, i + word.length());
	}
}
