/*
 * Converts an age or an era year into a Western year.
 */
package mytime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

// 年齢・元号年から西暦への変換
public class henkan {
	public static int nenreiToseireki(int nenrei) {
		return new GregorianCalendar().get(Calendar.YEAR) - nenrei;
	}

	public static int gengouToseireki(String gengou, int nen) {
		Vector<String[]> v = sinreki.gengou();
		for (int i = 0; i < v.size(); i++) {
			// Example: an era starting in 1989 with year 31 gives 1989 + 31 - 1 = 2019; an unknown
			// era gives 0.
			if (v.elementAt(i)[0].equals(gengou)) return Integer.parseInt(v.elementAt(i)[2]) + nen - 1;
		}
		return 0;
	}
}
