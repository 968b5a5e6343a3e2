/*
 * Sets the last-modified time of one file, or of every file under a directory, to a date-time
 * typed into a Swing text field. main checks the single argument, rejects a path whose normalized
 * absolute form differs from its canonical form, stores it in the static pathString and builds the
 * frame. The constructor fills the field from the target's current modification time. Pressing
 * Enter or the change button parses the field and applies it file by file, collecting each outcome
 * in report, which is shown once and then cleared; the now button refills the field with the
 * current time from sinreki.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import myketa.myKeta;

import mypath.myPath;

import mytime.sinreki;

public class ftimex extends JFrame implements ActionListener {	

	// 共通変数の設定
	static Toolkit tk=Toolkit.getDefaultToolkit();
	/**
	 * Screen size is read once at class load and used only to center the window in main.
	 */
	static Dimension d_ss = tk.getScreenSize();
	static String fsep = System.getProperty("file.separator");	// File Separator
	static String lsep = System.getProperty("line.separator");	// Line Separator

	JTextField textField = new JTextField(20);
	/**
	 * The text field and the change button both use this command, so pressing Enter applies the
	 * time just like clicking the button.
	 */
	final String OK="ok";
	final String NOW="now";

	File fin;
	/**
	 * Set in main before the frame is built; the constructor reads this static value for the
	 * target rather than its own parameter.
	 */
	static String pathString="";

	public static void main(String arg[]) {
		// 引数解析
		if ( ( arg.length==0 ) ){
			// 変更ファイルの情報が空の場合
			JOptionPane.showMessageDialog(null,"Usage: java ftimex {file or directory}");
			System.exit(-1);
		}

		// Only the first argument is used; any others are ignored.
		File ffin=new File(arg[0]);

		try{
			// Canonical form also resolves symbolic links, so a link anywhere in the path makes
			// the two strings differ even when the normalized absolute path is otherwise the same.
			pathString = ffin.toPath().toAbsolutePath().normalize().toString();
			String pathString2 = ffin.getCanonicalPath();
			// A normalized absolute path that differs from the canonical one means a symbolic link,
			// which is rejected.
			if ( ! pathString.equals(pathString2) ) {
				JOptionPane.showMessageDialog(null, "シンボリックリンクは、処理外です。");
				System.exit(-1);
			}
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,e);
			System.exit(-1);
		}
		final ftimex frame = new ftimex(pathString);

		// Main Windowのイベント処理
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		// ESCボタンが押された時の処理
		frame.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// The dispatched closing event reaches the window listener above, which exits.
					frame.dispatchEvent(
						new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
					System.exit(0);
				}
			}
		});

		// ESCボタンが押された時の処理
		frame.getRootPane().getActionMap().put(
			"ESC_ACTION_KEY", new AbstractAction() {
				public void actionPerformed(ActionEvent e) { System.exit(0); }
			});
		// Binding through the root pane's input map lets Esc work whichever child has focus, while
		// the key listener on the frame only sees keys when the frame itself is focused.
		frame.getRootPane().getInputMap(
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC_ACTION_KEY");

		// ウインドウを表示
		frame.pack();
		frame.setResizable(false);
		frame.setLocation(
			(d_ss.width -frame.getWidth())/2,
			(d_ss.height-frame.getHeight())/2);
		frame.setVisible(true);
	}

	// Constructor
	public ftimex(String st) {
		super(st);
		
		// テキストフィールドのアクションリスナー登録
		textField.setActionCommand(OK);
		textField.addActionListener(this);

		JPanel pn1=new JPanel();
		pn1.add(textField,BorderLayout.CENTER);

		// 現在時刻ボタンの設定
		JButton nowButton = new JButton(
			"現在時刻"
			,new ImageIcon(myPath.init("cpath") + fsep + "hand.png")
			);
		nowButton.setActionCommand(NOW);
		nowButton.addActionListener(this);
		// 一括変更ボタンの設定
		JButton okButton = new JButton(
			"一括変更"
			,new ImageIcon(myPath.init("cpath") + fsep + "duke1616.png")
			);
		okButton.setActionCommand(OK);
		okButton.addActionListener(this);

		JPanel pn2=new JPanel();
		pn2.add(nowButton,BorderLayout.WEST);
		pn2.add(okButton,BorderLayout.EAST);

		// 上記コンポーネントのセット
		Container pane = new Container();
		pane.setLayout(new BorderLayout());
		pane.add(pn1, BorderLayout.NORTH);
		pane.add(pn2, BorderLayout.SOUTH);
		getContentPane().add(pane, BorderLayout.CENTER);

		// A target that is not a directory relabels the change button as a single change.
		fin=new File(pathString);
		if ( fin.isDirectory() ){
		} else {
			okButton.setText("単独変更");
		}

		// 現在のファイル情報から日付けの設定
		getFileTime();
	}

	// ボタン 及び 改行イベント(ボタンのインスタンス Object e)
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == OK) {

			// ディレクトリの場合再帰的に処理する
			if ( fin.isDirectory() ){
				try{
					dirTraverse(fin);
				}catch(Exception i){
					JOptionPane.showMessageDialog(null, i);
					System.exit(-1);
				}
			} else {
				try{
					setFileTime(fin);
				}catch(Exception i){
					JOptionPane.showMessageDialog(null, i);
					System.exit(-1);
				}
			}
			// report holds one line per file from the whole traversal and is cleared so the next
			// run starts empty.
			JOptionPane.showMessageDialog(null, report);
			report="";
			textField.requestFocus();	// フォーカスを textField に

		// 現在時刻の設定
		} else if (e.getActionCommand() == NOW) {
			getNowTime();
			textField.requestFocus();	// フォーカスを textField に
		}
	}

	String report="";
	/*########################################################################
	メソッド名　：ディレクトリトラバース
	関数説明　　：ディレクトリを再帰的に解析する
	引数　　　　：入力ディレクトリ
	返り値　　　：なし
	########################################################################*/
	public void dirTraverse(File fin)  throws Exception {
		String pathString = fin.getAbsolutePath();
		String pathString2 = fin.getCanonicalPath();
		// Entries reached through a symbolic link are skipped silently and get no line in report.
		if ( ! pathString.equals(pathString2) ) {
			return;
		}

		if( fin.isDirectory() ){
			// list returns null for an unreadable directory, which is then skipped.
			String[] full = fin.list();
			if ( full == null ){
				return;
			}
			for ( int i=0; i<full.length ; i++) {
				// Recursion goes as deep as the tree; directories themselves are never retimed,
				// only the files inside them.
				dirTraverse(new File(fin,full[i]));
			}
		} else {
			try{
				setFileTime(fin);
			}catch(Exception e){
				JOptionPane.showMessageDialog(null,e);
				System.exit(-1);
			}
		}
	}

	/*########################################################################
	メソッド名　：ファイル時刻の設定
	関数説明　　：テキストフィールドの値を、ファイルの時刻に
				  設定する
	引数　　　　：入力ファイル
	返り値　　　：なし
	########################################################################*/
	public void setFileTime(File file) throws Exception {
		// Uses the default locale's date-time format, so the field must match it; a ParseException
		// propagates to the callers, which show it and exit.
		DateFormat dateFormat = DateFormat.getDateTimeInstance();

		// 変更
		if ( file.setLastModified(dateFormat.parse(textField.getText()).getTime()) ) {
			// 処理結果の追加
			report+=file + " を変更しました。" + lsep;
		} else {
			report+=file + " を変更できませんでした。" + lsep;
		}
	}

	/*########################################################################
	メソッド名　：ファイル時刻の取得
	関数説明　　：ファイルに付けられた時刻を、テキストフィールドの値に
				  設定する
	引数　　　　：なし
	返り値　　　：なし
	########################################################################*/
	public void getFileTime() {
		// Date.toString yields tokens in the order weekday, month, day, time, zone, year; indexes
		// 1, 2, 3 and 5 are kept, so "Sat Aug 12 21:06:34 JST 2006" gives year 2006, month Aug,
		// day 12, time 21:06:34.
		StringTokenizer strTok = new StringTokenizer(
		String.valueOf(new Date(fin.lastModified())));
		String tuki="";
		String hi="";
		String ji="";
		String nen="";
		//	Date表示例：Sat Aug 12 21:06:34 JST 2006
		for(int i=0;strTok.hasMoreTokens();i++){
			if ( i==1 ) {
				tuki=strTok.nextToken();
			}else if ( i==2 ) {
				hi=strTok.nextToken();
			}else if ( i==3 ) {
				ji=strTok.nextToken();
			}else if ( i==5 ) {
				nen=strTok.nextToken();
			} else {
				strTok.nextToken();
			}
		}
		String tukimidasi[]={"Jan","Feb","Mar",
							"Apr","May","Jun",
							"Jul","Aug","Sep",
							"Oct","Nov","Dec"};
		// The matched 1-based index, for example 8 for Aug, is passed to myKeta.addZero with width
		// 2 before use.
		for (int i=0;i<tukimidasi.length;i++) {
			if ( tuki.equals(tukimidasi[i]) ){
				tuki=myKeta.addZero(String.valueOf(i+1),2);
				break;
			}
		}
		// Written as year/month/day time, for example 2006/08/12 21:06:34.
		textField.setText(nen + "/" + tuki + "/" + hi + " " + ji );
	}

	public void getNowTime() {
		// getNow returns a Hashtable keyed by nen, tuki, hi, ji, fun and byou; each value is cast
		// to String.
		Hashtable tab = sinreki.getNow();

		String nen = (String) tab.get("nen");
		String tuki = (String) tab.get("tuki");
		String hi = (String) tab.get("hi");
		String ji = (String) tab.get("ji");
		String fun = (String) tab.get("fun");
		String byou = (String) tab.get("byou");
		// Every part except the year goes through addZero with width 2, giving the same layout
		// that getFileTime writes.
		tuki = myKeta.addZero(tuki,2);
		hi = myKeta.addZero(hi,2);
		ji = myKeta.addZero(ji,2);
		fun = myKeta.addZero(fun,2);
		byou = myKeta.addZero(byou,2);

		// 現在時刻を、/にて時間を表示
		textField.setText(
			nen + "/" +
			tuki + "/" +
			hi + " " +
			ji + ":" +
			fun + ":" +
			byou
		);
	}
}
