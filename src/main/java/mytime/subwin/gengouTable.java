/*
 * Shows the era list in a non-modal table dialog, one row per CSV line in file order; a failure
 * reading the file is shown in a message and no dialog opens.
 */
package mytime.subwin;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import mytime.sinreki;

// 元号対応表
public class gengouTable {
	public static void init(JFrame owner) {
		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement("元号");
		columnNames.addElement("読み");
		columnNames.addElement("開始日");
		Vector<Vector<String>> rowNames = new Vector<Vector<String>>();
		Vector<String[]> v;
		try {
			v = sinreki.gengou();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(owner, e);
			return;
		}
		for (int i = 0; i < v.size(); i++) {
			String[] g = v.elementAt(i);
			Vector<String> row = new Vector<String>();
			row.addElement(g[0]);
			row.addElement(g[1]);
			// Example: fields 1989, 1 and 8 give 1989年1月8日, with month and day as stored and no
			// zero padding.
			row.addElement(g[2] + "年" + g[3] + "月" + g[4] + "日");
			rowNames.addElement(row);
		}
		JTable table = new JTable(rowNames, columnNames) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		// Columns cannot be dragged and cells cannot be edited, so the table only displays the
		// list.
		table.getTableHeader().setReorderingAllowed(false);
		JDialog dialog = new JDialog(owner, "元号対応表");
		dialog.getContentPane().add(new JScrollPane(table));
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
