/*
 * One static helper that shows a popup menu relative to the clicked component.
 */
package mypopup;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

// ポップアップメニューの表示
public class myPopup {
	/**
	 * クリック位置に表示する。画面の右端・下端を越える場合は左・上へずらす。
	 * origin はコンポーネントの画面上の位置。
	 */
	public static void init(Dimension screen, MouseEvent e, Point origin, JPopupMenu popup) {
		Dimension size = popup.getPreferredSize();
		int x = e.getX();
		int y = e.getY();
		// Example: screen width 1000, origin.x 700, click x 250 and a menu 100 wide give 1050,
		// past 1000, so x becomes 1000 - 700 - 100 = 200.
		if (origin.x + x + size.width > screen.width) x = screen.width - origin.x - size.width;
		if (origin.y + y + size.height > screen.height) y = screen.height - origin.y - size.height;
		popup.show(e.getComponent(), x, y);
	}
}
