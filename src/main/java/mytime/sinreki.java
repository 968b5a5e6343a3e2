/*
 * Reads the era list from gengou.csv in the data folder and answers date questions from it and the
 * system clock. getNow splits the current date and time into string fields, and getReki gives a
 * date's era, era year, leap-year label and age this year, all as strings in a Hashtable. The file
 * is read again on every call to gengou, including the calls from getReki and from other classes.
 */
package mytime;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import mypath.myPath;

// 西暦・元号の取得
public class sinreki {
	static String fsep = System.getProperty("file.separator");

	/**
	 * gengou.csv の各行 (元号,読み,開始年,開始月,開始日)。0 行目が最新の元号。
	 */
	public static Vector<String[]> gengou() {
		Vector<String[]> v = new Vector<String[]>();
		try {
			BufferedReader in = new BufferedReader(new FileReader(myPath.init("dpath") + fsep + "gengou.csv"));
			String str;
			while ((str = in.readLine()) != null) v.addElement(str.split(","));
			in.close();
		} catch (Exception e) {
			// Open or read failures become unchecked exceptions, which gengouTable catches to show
			// a message.
			throw new RuntimeException(e);
		}
		return v;
	}

	// 現在の日時 (0 詰めなし)
	public static Hashtable getNow() {
		GregorianCalendar dt = new GregorianCalendar();
		Hashtable tab = new Hashtable();
		tab.put("nen", String.valueOf(dt.get(Calendar.YEAR)));
		tab.put("tuki", String.valueOf(dt.get(Calendar.MONTH) + 1));
		tab.put("hi", String.valueOf(dt.get(Calendar.DAY_OF_MONTH)));
		tab.put("ji", String.valueOf(dt.get(Calendar.HOUR_OF_DAY)));
		tab.put("fun", String.valueOf(dt.get(Calendar.MINUTE)));
		tab.put("byou", String.valueOf(dt.get(Calendar.SECOND)));
		return tab;
	}

	// 指定日の元号・元号年・閏年・今年の年齢
	public static Hashtable getReki(int nen, int tuki, int hi) {
		Vector<String[]> v = gengou();
		String[] g = null;
		// 開始日がその日以前の最新の元号。大化より前は大化とする
		for (int i = 0; i < v.size(); i++) {
			g = v.elementAt(i);
			int y = Integer.parseInt(g[2]);
			int m = Integer.parseInt(g[3]);
			int d = Integer.parseInt(g[4]);
			// Rows run newest first, so the first row starting on or before the date wins; year
			// 1989, month 1, day 7 skips a row starting in 1989, month 1, day 8. If no row
			// matches, g is left at the last row.
			if (y < nen || (y == nen && (m < tuki || (m == tuki && d <= hi)))) break;
		}
		GregorianCalendar dt = new GregorianCalendar();
		Hashtable tab = new Hashtable();
		tab.put("nen", String.valueOf(nen));
		tab.put("gengouStr", g[0]);
		// The start year counts as year 1: 1989 in an era starting in 1926 gives 64.
		tab.put("gengou", String.valueOf(nen - Integer.parseInt(g[2]) + 1));
		tab.put("uruStr", dt.isLeapYear(nen) ? "閏年" : "平年");
		// Age uses the year alone, ignoring month and day.
		tab.put("nenrei", String.valueOf(dt.get(Calendar.YEAR) - nen));
		return tab;
	}
}
