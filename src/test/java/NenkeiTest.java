/*
 * Drives the nenkei window: the era list and its year range, turning Western years, ages and era
 * years into result lines, the range and empty-input messages, copying and clearing the results,
 * the era table dialog, and searching the results from the popup menu.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class NenkeiTest extends SwingCase {
	static int year = Calendar.getInstance().get(Calendar.YEAR);

	static nenkei open() {
		// the field is static: drop the listeners of the windows of earlier tests
		for (KeyListener l : nenkei.textField.getKeyListeners()) nenkei.textField.removeKeyListener(l);
		nenkei.main(new String[0]);
		return frame(nenkei.class);
	}

	static String enter(nenkei w, String text) {
		nenkei.textField.setText(text);
		// The key listeners are called directly with an Enter press, and the newest result is read
		// from the last line of the text area.
		KeyEvent k = new KeyEvent(nenkei.textField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
		for (KeyListener l : nenkei.textField.getKeyListeners()) l.keyPressed(k);
		String[] lines = w.textArea.getText().split("\n");
		return lines[lines.length - 1];
	}

	@Test
	void opensWithEveryEraAndShowsItsRange() throws Exception {
		nenkei w = open();
		// Every era is listed, newest first, with 令和 selected and 大化 last; the field starts at the
		// current 令和 year, with 2019 as year 1.
		assertEquals(232, w.comboBox.getItemCount());
		assertEquals("令和", w.comboBox.getSelectedItem());
		assertEquals("大化", w.comboBox.getItemAt(231));
		assertEquals("2019 -> " + year, w.label_cob.getText());
		assertEquals(String.valueOf(year - 2018), nenkei.textField.getText());

		w.comboBox.setSelectedItem("平成");
		// A past era shows its start and end years and fills in its last year, 31 for 平成.
		assertEquals("1989 -> 2019", w.label_cob.getText());
		assertEquals("31", nenkei.textField.getText());
		assertEquals("平成", w.label_input.getText());
	}

	@Test
	void convertsWesternYearsAgesAndEraYears() throws Exception {
		nenkei w = open();
		w.button_seireki.doClick();
		// 1989 is expected under 昭和 as year 64, and 1900, divisible by 100 but not by 400, is a
		// common year.
		assertEquals("1989年(昭和64年)  平年  " + (year - 1989) + "歳", enter(w, "1989"));
		assertEquals("1926年(大正15年)  平年  " + (year - 1926) + "歳", enter(w, "1926"));
		assertEquals("2000年(平成12年)  閏年  " + (year - 2000) + "歳", enter(w, "2000"));
		assertEquals("1900年(明治33年)  平年  " + (year - 1900) + "歳", enter(w, "1900"));
		assertEquals("645年(大化1年)  平年  " + (year - 645) + "歳", enter(w, "645"));

		w.button_nenrei.doClick();
		assertEquals((year - 30) + "年", enter(w, "30").split("\\(")[0]);

		w.comboBox.setSelectedItem("平成");
		// In era mode, year 31 of the selected 平成 is 2019.
		assertEquals("2019年(平成31年)", enter(w, "31").split("  ")[0]);
		// Seven results so far; the line after the final newline is empty and not counted.
		assertEquals(7, w.textArea.getLineCount() - 1);

		w.button_seireki.doClick();
		enter(w, "644");
		enter(w, "2100");
		enter(w, "");
		// Years outside 645 to 2099 and empty input give messages instead of result lines.
		assertEquals("[西暦６４５年から西暦２０９９年迄です。, 西暦６４５年から西暦２０９９年迄です。, テキストフィールドが空です。]", messages.toString());
	}

	@Test
	void copiesClearsAndShowsTheEraTable() throws Exception {
		nenkei w = open();
		w.button_seireki.doClick();
		enter(w, "1989");
		w.button_copy.doClick();
		assertEquals(w.textArea.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertEquals("テキストエリアを全てコピーしました。", messages.get(0));
		w.button_clear.doClick();
		assertEquals("", w.textArea.getText());

		w.button_gengou.doClick();
		JTable table = null;
		for (Window d : Window.getWindows()) {
			if (d instanceof JDialog && d.isShowing()) table = find((JDialog) d, JTable.class);
		}
		assertEquals(232, table.getRowCount());
		assertEquals("令和", table.getValueAt(0, 0));
		assertEquals("へいせい", table.getValueAt(1, 1));
		assertEquals("1989年1月8日", table.getValueAt(1, 2));
		assertTrue(!table.isCellEditable(0, 0));
	}

	@Test
	void searchesTheResultsFromThePopupMenu() throws Exception {
		nenkei w = open();
		w.button_seireki.doClick();
		enter(w, "1989");
		enter(w, "2000");
		w.textArea.setCaretPosition(0);
		w.textArea.dispatchEvent(new MouseEvent(w.textArea, MouseEvent.MOUSE_CLICKED, 0,
				InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		assertTrue(((JPopupMenu) w.item0.getParent()).isVisible());

		input = "年(";
		String text = w.textArea.getText();
		int second = text.indexOf("年(", text.indexOf("\n"));
		w.item0.doClick();
		// Each search starts at the caret, so clicks step from the match at 4 to the one on the
		// second line and then wrap back.
		assertEquals(4, w.textArea.getSelectionStart());
		assertEquals("年(", w.textArea.getSelectedText());
		w.item0.doClick();
		assertEquals(second, w.textArea.getSelectionStart());
		w.item0.doClick();
		assertEquals(4, w.textArea.getSelectionStart());

		input = "大化";
		w.actionPerformed(command(w, w.COM0));
		// Four prompts in all, and the absent word brings one not-found message.
		assertEquals("[検索語, 検索語, 検索語, 検索語, 大化 は見つかりません。]", messages.toString());
	}
}
