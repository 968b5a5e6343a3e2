/*
 * Drives the csv2xml window through its real buttons and fields, with SwingCase answering choosers
 * and dialogs. It checks the paths the window fills in, its chooser filter and view, the XML it
 * writes with numbered or header-named columns, its overwrite question and its errors.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class Csv2xmlTest extends SwingCase {
	@Test
	void startsOnACsvFileAndPicksOthers() throws Exception {
		File d = dir("csv2xml");
		File csv = write(d, "a.csv", "1,2\n");
		csv2xml.main(new String[] {"./work/csv2xml/a.csv"});
		csv2xml w = frame(csv2xml.class);
		assertEquals(csv.getPath(), w.textField_in.getText());
		assertEquals(d + "/a.xml", w.textField_out.getText());

		File other = write(dir("csv2xml-other"), "b.csv", "");
		choose = other;
		w.button_in.doClick();
		assertEquals(other.getPath(), w.textField_in.getText());
		// Only the file name of the output follows the new input; its folder stays the first one
		// until another is chosen.
		assertEquals(d + "/b.xml", w.textField_out.getText());
		assertTrue(chooser.getFileFilter().accept(d));
		assertTrue(chooser.getFileFilter().accept(other));
		assertFalse(chooser.getFileFilter().accept(new File(d, "a.txt")));
		assertEquals("CSVファイル", chooser.getFileView().getTypeDescription(other));

		choose = other.getParentFile();
		w.button_out.doClick();
		assertEquals(other.getParent() + "/b.xml", w.textField_out.getText());

		// A file that is not CSV gives an error and leaves the previous input in place.
		choose = write(d, "c.txt", "");
		w.button_in.doClick();
		assertEquals("エラー：" + choose, messages.get(0));
		assertEquals(other.getPath(), w.textField_in.getText());
	}

	@Test
	void startsWithTheChooserInTheWorkingFolder() throws Exception {
		File csv = write(dir("csv2xml-start"), "a.csv", "");
		// With this flag cleared, main is expected to open a chooser in the working directory and
		// take the file chosen there.
		csv2xml.hasArgument = false;
		choose = csv;
		csv2xml.main(new String[0]);
		csv2xml w = frame(csv2xml.class);
		assertEquals(new File(System.getProperty("user.dir")), openedIn);
		assertEquals(csv.getPath(), w.textField_in.getText());
		assertEquals(csv.getParent() + "/a.xml", w.textField_out.getText());
	}

	@Test
	void convertsToXmlWithNumberedOrNamedColumns() throws Exception {
		File d = dir("csv2xml-convert");
		File csv = write(d, "a.csv", "\"name\",age\nA&B,<3>\n\nC,,4\n");
		csv2xml.main(new String[] {csv.getPath()});
		csv2xml w = frame(csv2xml.class);
		File xml = new File(d, "a.xml");

		w.button_ok.doClick();
		// Columns are numbered from 0 and rows from 1; the empty line stays an empty row, and the
		// empty field is skipped, so 4 lands in column1.
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\" ?>\n<doc>\n"
				+ "<row number=\"1\"><column0>name</column0><column1>age</column1></row>\n"
				+ "<row number=\"2\"><column0>A&amp;B</column0><column1>&lt;3&gt;</column1></row>\n"
				+ "<row number=\"3\"></row>\n"
				+ "<row number=\"4\"><column0>C</column0><column1>4</column1></row>\n</doc>\n", read(xml));
		assertEquals("成功：" + csv + " => " + xml, messages.get(0));

		w.checkBox.setSelected(true);
		// With the header option on, the output already exists, so an overwrite question comes; NO
		// keeps the first file.
		answer = JOptionPane.NO_OPTION;
		w.textField_in.postActionEvent();
		assertTrue(messages.get(1).endsWith("上書きしますか？"));
		assertTrue(read(xml).contains("<column0>"));

		answer = JOptionPane.YES_OPTION;
		w.textField_out.postActionEvent();
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n<doc>\n"
				+ "<row number=\"1\"><name>A&amp;B</name><age>&lt;3&gt;</age></row>\n"
				+ "<row number=\"2\"></row>\n"
				+ "<row number=\"3\"><name>C</name><age>4</age></row>\n</doc>\n", read(xml));

		w.textField_in.setText(write(d, "b.csv", "first name,<age>\n1,2,3\n").getPath());
		w.textField_out.setText(d + "/b.xml");
		w.button_ok.doClick();
		// A space and angle brackets in a header become underscores, and a field beyond the header
		// gets a numbered name.
		assertTrue(read(new File(d, "b.xml")).contains(
				"<row number=\"1\"><first_name>1</first_name><_age_>2</_age_><column2>3</column2></row>\n"));

		w.textField_out.setText("");
		w.button_ok.doClick();
		w.textField_in.setText("");
		w.button_ok.doClick();
		// The first click lacks only the output; with both fields empty, the input error is the
		// one reported.
		assertEquals("エラー：出力フィールドが空です。", messages.get(messages.size() - 2));
		assertEquals("エラー：入力フィールドが空です。", messages.get(messages.size() - 1));
	}
}
