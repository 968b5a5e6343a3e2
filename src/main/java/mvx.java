/*
 * Lists the files of one directory in a table, either only its direct children or every file below
 * it, and renames them in bulk. A rename can replace text as plain text or as a regex, delete
 * text, append text, or change case. main checks an optional directory argument into the static
 * fin_s and builds the frame. Every button, text field and popup item goes to actionPerformed,
 * which picks a rename method by action command and then calls tableSet to rebuild rowData from
 * disk. The table model reads rowData directly, so the listing and the rename loops share that one
 * field; popup actions rename only the selected rows.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import mypath.myPath;

import mypopup.myPopup;

public class mvx extends JFrame
		implements ActionListener {

	/**
	 * Screen size is read once. main uses it to center the frame and the popup code receives it.
	 */
	static Toolkit tk = Toolkit.getDefaultToolkit();
	static Dimension d_ss = tk.getScreenSize();
	/**
	 * fsep is where each path is split into folder and name. The rename methods take everything
	 * after its last occurrence as the file name.
	 */
	static String fsep = System.getProperty("file.separator");
	static String lsep = System.getProperty("line.separator");

	/**
	 * Static so main's listeners can reach the window and actionPerformed can read and set its
	 * title.
	 */
	static JFrame frame;
	/**
	 * myChooser sets this, and the IN branch reads it to tell an approved choice from a cancelled
	 * one.
	 */
	int returnVal = 0;
	/**
	 * The directory being listed. main, myChooser and the IN branch write it, and tableSet reads
	 * it.
	 */
	static String fin_s = System.getProperty("user.dir");
	static boolean hasArgument = false;
	String fout_s = System.getProperty("user.dir");

	JLabel label_from = new JLabel("検索語");
	JLabel label_to = new JLabel("置換語");

	JTextField textField_from = new JTextField("", 20);
	JTextField textField_to = new JTextField("", 20);

	JButton button_rel = new JButton("再読込", new ImageIcon(myPath.init("cpath") + fsep + "toggle.png"));
	JButton button_in = new JButton("参照", new ImageIcon(myPath.init("cpath") + fsep + "folder.png"));
	JButton button_head = new JButton("行頭", new ImageIcon(myPath.init("cpath") + fsep + "ya_left2.png"));
	JButton button_end = new JButton("行末", new ImageIcon(myPath.init("cpath") + fsep + "ya_right2.png"));
	JButton button_up = new JButton("大文字化", new ImageIcon(myPath.init("cpath") + fsep + "strup.png"));
	JButton button_low = new JButton("小文字化", new ImageIcon(myPath.init("cpath") + fsep + "strlow.png"));
	JButton button_ok = new JButton("実行", new ImageIcon(myPath.init("cpath") + fsep + "duke1616.png"));

	JRadioButton singleButton = new JRadioButton("基本検索", true);
	JRadioButton traverseButton = new JRadioButton("再帰検索", false);
	JCheckBox checkBox = new JCheckBox("正規表現(R)", false);

	/**
	 * actionPerformed compares commands with ==. That matches because each component is given
	 * these same String objects.
	 */
	final String REL = "rel";
	final String IN = "in";
	final String HEAD = "head";
	final String END = "end";
	final String UP = "up";
	final String LOW = "low";
	final String OK = "ok";

	/**
	 * Commands of the table popup. Their branches rename only the selected rows.
	 */
	final String COM0 = "com0";
	final String COM1 = "com1";
	final String COM2 = "com2";

	String[] headerNames = {"パス名（変更はファイル名部分）"};

	/**
	 * The row being built. Each traverse step adds one path, hands the Vector to rowData and
	 * starts a fresh one, so every row is a separate one-element Vector.
	 */
	Vector<String> cells = new Vector<String>();
	/**
	 * Each row holds a single path string at index 0, which both the model and the rename methods
	 * read.
	 */
	Vector<Vector<String>> rowData = new Vector<Vector<String>>();
	MyTableModel tablemodel = new MyTableModel();
	JTable table = new JTable(tablemodel);
	JScrollPane tableView;

	public static void main(String args[]){

		// The optional argument must be a directory, and its normalized absolute path must equal
		// its canonical path; otherwise the program exits with -1.
		if( args.length > 0 ){
			File file = new File(args[0]);
			if( !file.isDirectory()){
				JOptionPane.showMessageDialog(null,"ディレクトリを指定して下さい。");
				System.exit(-1);
			}
			try{
				// A canonical path resolves symbolic links and a normalized absolute path does
				// not, so a link path differs and is refused. For example, a link /home/u/ln
				// pointing to /data has the canonical path /data.
				fin_s = file.toPath().toAbsolutePath().normalize().toString();
				if( !fin_s.equals(file.getCanonicalPath()) ){
					JOptionPane.showMessageDialog(null,"シンボリックリンクは、処理外です。");
					System.exit(-1);
				}
			}catch( Exception ex ){
				JOptionPane.showMessageDialog(null,ex);
				System.exit(-1);
			}
			// Set only after every check passes. The constructor reads it to fill the table at
			// once.
			hasArgument = true;
		}

		// The window title starts as the listed directory. The IN branch later restores fin_s from
		// the title.
		frame = new mvx(fin_s);

		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				System.exit(0);
			}
		});

		frame.addKeyListener( new KeyAdapter(){
			public void keyPressed( KeyEvent evt ){
				if( evt.getKeyCode() == KeyEvent.VK_ESCAPE ){
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
					System.exit(0);
				}
			}
		});

		// Bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape also exits while a text field
		// or the table has focus, where the frame's key listener gets no events.
		frame.getRootPane().getActionMap().put("ESC_ACTION_KEY", new AbstractAction(){
			public void actionPerformed( ActionEvent e ){
				System.exit(0);
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC_ACTION_KEY");


		// pack comes before centering so that getWidth and getHeight are real. For a 1920-wide
		// screen and a 600-wide frame, x = (1920-600)/2 = 660.
		frame.pack();
		frame.setLocation((d_ss.width - frame.getWidth())/2,(d_ss.height - frame.getHeight())/2);
		frame.setVisible(true);

	}

	public mvx(String str){
		super(str);

		// The group makes the two list modes exclusive. tableSet checks singleButton first.
		ButtonGroup group = new ButtonGroup();
		group.add(singleButton);
		group.add(traverseButton);

		JPanel radiopanel = new JPanel();
		// A JPanel uses FlowLayout by default, which ignores these BorderLayout constraints and
		// places the components in the order they are added.
		radiopanel.add(singleButton, BorderLayout.WEST);
		radiopanel.add(traverseButton, BorderLayout.EAST);

		button_rel.setActionCommand(REL);
		button_rel.addActionListener(this);

		button_in.setActionCommand(IN);
		button_in.addActionListener(this);

		JPanel p1 = new JPanel();
		p1.add(button_rel, BorderLayout.WEST);
		p1.add(radiopanel, BorderLayout.CENTER);
		p1.add(button_in, BorderLayout.EAST);

		// Pressing Enter in either text field fires the same command as the run button.
		textField_from.setActionCommand(OK);
		textField_from.addActionListener(this);
		JPanel p2 = new JPanel();
		p2.add(label_from, BorderLayout.WEST);
		p2.add(textField_from, BorderLayout.CENTER);

		textField_to.setActionCommand(OK);
		textField_to.addActionListener(this);
		JPanel p3 = new JPanel();
		p3.add(label_to, BorderLayout.WEST);
		p3.add(textField_to, BorderLayout.CENTER);

		button_head.setActionCommand(HEAD);
		button_head.addActionListener(this);

		button_end.setActionCommand(END);
		button_end.addActionListener(this);

		JPanel p4 = new JPanel();
		// A GridLayout with 2 rows and 0 columns stacks the search row over the replace row.
		p4.setLayout(new GridLayout(2,0));
		p4.add(p2);
		p4.add(p3);

		JPanel p5 = new JPanel();
		p5.setLayout(new GridLayout(2,0));
		p5.add(button_head);
		p5.add(button_end);

		// Alt+R toggles regex mode.
		checkBox.setMnemonic(KeyEvent.VK_R);

		JPanel p8 = new JPanel();
		p8.add(p4, BorderLayout.WEST);
		p8.add(p5, BorderLayout.CENTER);
		p8.add(checkBox, BorderLayout.EAST);

		button_up.setActionCommand(UP);
		button_up.addActionListener(this);

		button_low.setActionCommand(LOW);
		button_low.addActionListener(this);

		button_ok.setActionCommand(OK);
		button_ok.addActionListener(this);

		JPanel p9 = new JPanel();
		p9.setLayout(new GridLayout(0,3));
		p9.setBorder(BorderFactory.createEmptyBorder(5,0,10,0));
		p9.add(button_up);
		p9.add(button_low);
		p9.add(button_ok);

		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);
		header.setResizingAllowed(false);

		JMenuItem itemup = new JMenuItem("大文字化");
		JMenuItem itemlow = new JMenuItem("小文字化");
		JMenuItem itemok = new JMenuItem("実行");
		itemup.setActionCommand(COM0);
		itemlow.setActionCommand(COM1);
		itemok.setActionCommand(COM2);
		itemup.addActionListener(this);
		itemlow.addActionListener(this);
		itemok.addActionListener(this);

		JPopupMenu ptable = new JPopupMenu();
		ptable.add(itemup);
		ptable.add(itemlow);
		ptable.add(itemok);

		// The popup opens only on a right click over a row that is already selected, so popup
		// renames never touch a row the user did not select.
		table.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if( SwingUtilities.isRightMouseButton(e) ){
					if( table.getSelectedRow() != -1 ){
						Point p1 = e.getPoint();
						if( !table.isRowSelected(table.rowAtPoint(p1)) ){
							return;
						}
						Point p2 = table.getLocationOnScreen();
						myPopup.init(d_ss,e,p2,ptable);
					}
				}
			}
		});

		// A preferred width of 0 leaves the width to the GridBag fill. The height of 210 is the
		// table's starting size.
		tableView = new JScrollPane(table,
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS
					);
		tableView.setPreferredSize(new Dimension(0,210));

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// REMAINDER puts each panel on its own row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		JPanel panel = new JPanel();
		panel.setLayout(gbl);

		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbl.setConstraints(p1,gbc);
		panel.add(p1);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbl.setConstraints(p8,gbc);
		panel.add(p8);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbl.setConstraints(p9,gbc);
		panel.add(p9);

		// Only the table gets weighty, so any extra window height goes to it.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbl.setConstraints(tableView,gbc);
		panel.add(tableView);

		getContentPane().add(panel, BorderLayout.CENTER);

		// With no argument the table stays empty until reload or folder choice.
		if( hasArgument ){
			tableSet();
		}

	}

	/**
	 * Most branches call tableSet after renaming so the table shows the names now on disk. Any
	 * early return skips the refocus at the end.
	 */
	public void actionPerformed( ActionEvent evt ){
		if( evt.getActionCommand() == REL ){
			tableSet();
		}else if( evt.getActionCommand() == IN ){
			myChooser(0);
			// On cancel, myChooser leaves fin_s unchanged.
			if( returnVal != JFileChooser.APPROVE_OPTION ){
				return;
			}
			try{
				// Unlike main, this compares getAbsolutePath without normalizing.
				if( !new File(fin_s).getAbsolutePath().equals(new File(fin_s).getCanonicalPath()) ){
					JOptionPane.showMessageDialog(null,"シンボリックリンクは、処理外です。");
					// The title still shows the last folder taken, which the table keeps listing.
					fin_s = frame.getTitle();
					return;
				}
			}catch( Exception ex ){
				JOptionPane.showMessageDialog(null,ex);
				System.exit(-1);
			}
			// The title is updated only after a folder passes the check and is listed.
			tableSet();
			frame.setTitle(fin_s);
		}else if( evt.getActionCommand() == OK ){
			if( table.getRowCount() == 0 ){
				JOptionPane.showMessageDialog(null,"エラー：テーブルが空です。");
				return;
			}
			if(
			textField_from.getText().length() < 1 &&
			textField_to.getText().length() < 1
			){
				JOptionPane.showMessageDialog(null,"エラー：両フィールドが空です。");
				return;
			}
			// The mode comes from which field is empty. For example, an empty search field and
			// ".bak" as replacement turn a.txt into a.txt.bak. Append ignores the regex box.
			if( textField_from.getText().length() < 1 ){		// 末尾追加
				try{
					defaultRename("addsyori");
				}catch( Exception ex ){
					JOptionPane.showMessageDialog(null,ex);
					return;
				}
			}else if( textField_to.getText().length() < 1 ){	// 削除
				try{
					if( checkBox.isSelected() ){
						regexRename("delsyori");
					}else{
						defaultRename("delsyori");
					}
				}catch( Exception ex ){
						JOptionPane.showMessageDialog(null,ex);
						return;
				}
			}else{												// 置換
				try{
					if( checkBox.isSelected() ){
						regexRename("defaultsyori");
					}else{
						defaultRename("defaultsyori");
					}
				}catch( Exception ex ){
					JOptionPane.showMessageDialog(null,ex);
					return;
				}
			}
			tableSet();
		}else if( evt.getActionCommand() == HEAD ){
			// This regex removes leading spaces, tabs and full-width spaces. It only works with
			// the regex box on, because plain mode replaces the literal text.
			textField_from.setText("^[\\p{Blank}　]+");
		}else if( evt.getActionCommand() == END ){
			textField_from.setText("[\\p{Blank}　]+$");
		}else if( evt.getActionCommand() == UP ){
			// Case changes ignore both text fields.
			if( table.getRowCount() == 0 ){
				JOptionPane.showMessageDialog(null,"エラー：テーブルが空です。");
				return;
			}
			try{
				defaultRename("uppersyori");
			}catch( Exception ex ){
				JOptionPane.showMessageDialog(null,ex);
				return;
			}
			tableSet();
		}else if( evt.getActionCommand() == LOW ){
			if( table.getRowCount() == 0 ){
				JOptionPane.showMessageDialog(null,"エラー：テーブルが空です。");
				return;
			}
			try{
				defaultRename("lowersyori");
			}catch( Exception ex ){
				JOptionPane.showMessageDialog(null,ex);
				return;
			}
			tableSet();

		}else if( evt.getActionCommand() == COM0 ){	// 大文字化&タイトル反映なし
			// No empty-table check here, because the popup only opens over a selected row.
			try{
				defaultRenameSel("uppersyori");
			}catch( Exception ex ){
				JOptionPane.showMessageDialog(null,ex);
				return;
			}
			tableSet();
		}else if( evt.getActionCommand() == COM1 ){	// 小文字化&タイトル反映なし
			try{
				defaultRenameSel("lowersyori");
			}catch( Exception ex ){
				JOptionPane.showMessageDialog(null,ex);
				return;
			}
			tableSet();
		}else if( evt.getActionCommand() == COM2 ){	// 実行&タイトル反映なし
			// Both fields empty reaches append with "", which leaves each name unchanged, so
			// nothing is renamed.
			if( textField_from.getText().length() < 1 ){		// 末尾追加
				try{
					defaultRenameSel("addsyori");
				}catch( Exception ex ){
					JOptionPane.showMessageDialog(null,ex);
					return;
				}
			}else if( textField_to.getText().length() < 1 ){	// 削除
				try{
					if( checkBox.isSelected() ){
						regexRenameSel("delsyori");
					}else{
						defaultRenameSel("delsyori");
					}
				}catch( Exception ex ){
						JOptionPane.showMessageDialog(null,ex);
						return;
				}
			}else{												// 置換
				try{
					if( checkBox.isSelected() ){
						regexRenameSel("defaultsyori");
					}else{
						defaultRenameSel("defaultsyori");
					}
				}catch( Exception ex ){
					JOptionPane.showMessageDialog(null,ex);
					return;
				}
			}
			tableSet();
		}
		tfFocas();
	}
	/**
	 * Adds only the non-directory entries directly inside dir, sorted case-insensitively. A linked
	 * dir, or an entry whose canonical path differs, is skipped. list returns null when dir cannot
	 * be read, which adds nothing.
	 */
	public void tableSingleTraverse( File dir ) throws Exception {
		if( !dir.getAbsolutePath().equals( dir.getCanonicalPath()) ){ return; }
		String[] files = dir.list();
		if( files == null ){ return; }
		Arrays.sort(files,String.CASE_INSENSITIVE_ORDER);
		for( int i = 0; i < files.length; i++ ){
			// Directories fall into this empty branch and are not listed.
			if( new File(dir,files[i]).isDirectory()){
			}else if(new File(dir,files[i]).getAbsolutePath().equals( new File(dir,files[i]).getCanonicalPath()) ){
				cells.addElement(String.valueOf(new File(dir, files[i])));
				rowData.addElement(cells);
				cells = new Vector<String>();
			}
		}
	}
	/**
	 * Walks depth-first, listing each file where its folder sorts. For a.txt, B/x, c.txt the rows
	 * are a.txt, B/x, c.txt. Linked directories are not entered, because the check at the top
	 * returns first.
	 */
	public void tableTraverse( File dir ) throws Exception {
		if( !dir.getAbsolutePath().equals( dir.getCanonicalPath()) ){ return; }
		if( dir.isDirectory() ){
			String[] files = dir.list();
			if( files == null ){ return; }
			Arrays.sort(files,String.CASE_INSENSITIVE_ORDER);
			for( int i = 0; i < files.length; i++ ){
				tableTraverse( new File(dir,files[i]) );
			}
		}else{
			cells.addElement(String.valueOf(dir));
			rowData.addElement(cells);
			cells = new Vector<String>();
		}
	}
	/**
	 * Starts from fresh vectors, so rows never pile up across reloads. If neither mode is
	 * selected, the table stays empty.
	 */
	public void tableSet(){
		cells = new Vector<String>();
		rowData = new Vector<Vector<String>>();
		try{
			if( singleButton.isSelected() ){
				tableSingleTraverse(new File(fin_s));
			}else if( traverseButton.isSelected() ){
				tableTraverse(new File(fin_s));
			}
		}catch( Exception ex ){
			JOptionPane.showMessageDialog(null,ex);
			// Any I/O error while listing ends the program.
			System.exit(-1);
		}
		// The model reads the rowData field on every call, so reassigning the field and firing
		// this event is enough to show the new list.
		tablemodel.fireTableDataChanged();
		table.updateUI();
	}

	/**
	 * n picks which field receives the choice. The dialog always opens at the working directory,
	 * not at fin_s.
	 */
	public void myChooser( int n ){
		JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		returnVal = fc.showOpenDialog(null);
		if( returnVal == JFileChooser.APPROVE_OPTION ){
			if( n == 0 ){
				fin_s = fc.getSelectedFile().getPath();
			}else if( n == 1 ){
				fout_s = fc.getSelectedFile().getPath();
			}
		}else{
			return;
		}
	}

	/**
	 * Splits each row at the last separator; fpath keeps that separator. For /d/Foo.TXT, sl = 2,
	 * fpath = "/d/", fname = "Foo.TXT", and upper gives /d/FOO.TXT. Delete and replace share code,
	 * since delete passes an empty replacement. String.replace swaps every literal match, and
	 * append adds text after the whole name, extension included.
	 */
	public void defaultRename( String flag ){
		String oldname;
		String newname = "";
		String fname = "";

		for( int i = 0; i < rowData.size(); i++ ){
			oldname = rowData.elementAt(i).elementAt(0);
			int sl = oldname.lastIndexOf(fsep);
			String fpath = oldname.substring(0,sl + 1);
			fname = oldname.substring(sl + 1);
			if( flag.equals("addsyori")){
				newname = oldname + textField_to.getText();
			}else if( flag.equals("delsyori")){
				newname = fpath + fname.replace(textField_from.getText(),textField_to.getText());
			}else if( flag.equals("defaultsyori")){
				newname = fpath + fname.replace(textField_from.getText(),textField_to.getText());
			}else if( flag.equals("uppersyori")){
				newname = fpath + fname.toUpperCase();
			}else if( flag.equals("lowersyori")){
				newname = fpath + fname.toLowerCase();
			}
			// Unchanged names are skipped, and so are names that another file already has, which
			// the rename would replace. The boolean from renameTo is not checked, so a failed
			// rename leaves the file as it was, and only the reload afterwards shows the real
			// state.
			if( !oldname.equals(newname) && isFree(oldname,newname) ){
				new File(oldname).renameTo( new File(newname) );
			}
		}
	}
	/**
	 * replaceAll reads the search text as a regex, and $ and \ are special in the replacement. A
	 * bad pattern throws PatternSyntaxException, which actionPerformed shows.
	 */
	public void regexRename( String flag ){
		String oldname;
		String newname = "";
		String fname = "";

		for( int i = 0; i < rowData.size(); i++ ){
			oldname = rowData.elementAt(i).elementAt(0);
			int sl = oldname.lastIndexOf(fsep);
			String fpath = oldname.substring(0,sl + 1);
			fname = oldname.substring(sl + 1);
			if( flag.equals("delsyori")){
				newname = fpath + fname.replaceAll(textField_from.getText(),textField_to.getText());
			}else if( flag.equals("defaultsyori")){
				newname = fpath + fname.replaceAll(textField_from.getText(),textField_to.getText());
			}
			if( !oldname.equals(newname) && isFree(oldname,newname) ){
				new File(oldname).renameTo( new File(newname) );
			}
		}
	}
	/**
	 * Same rules as defaultRename, applied only to the selected rows.
	 */
	public void defaultRenameSel( String flag ){
		String oldname;
		String newname = "";
		String fname = "";
		int sc;

		int[] rows = table.getSelectedRows();
		// getSelectedRowCount equals rows.length, so each selected index is visited once.
		for( sc = 0; sc < table.getSelectedRowCount(); sc++ ){
			// Selected view indices index rowData directly. This holds because the table has no
			// sorter or filter, so view rows and model rows line up one to one.
			oldname = rowData.elementAt(rows[sc]).elementAt(0);
			int sl = oldname.lastIndexOf(fsep);
			String fpath = oldname.substring(0,sl + 1);
			fname = oldname.substring(sl + 1);
			if( flag.equals("addsyori")){
				newname = oldname + textField_to.getText();
			}else if( flag.equals("delsyori")){
				newname = fpath + fname.replace(textField_from.getText(),textField_to.getText());
			}else if( flag.equals("defaultsyori")){
				newname = fpath + fname.replace(textField_from.getText(),textField_to.getText());
			}else if( flag.equals("uppersyori")){
				newname = fpath + fname.toUpperCase();
			}else if( flag.equals("lowersyori")){
				newname = fpath + fname.toLowerCase();
			}
			if( !oldname.equals(newname) && isFree(oldname,newname) ){
				new File(oldname).renameTo( new File(newname) );
			}
		}
	}
	/**
	 * The regex rules of regexRename, applied only to the selected rows.
	 */
	public void regexRenameSel( String flag ){
		String oldname;
		String newname = "";
		String fname = "";
		int sc;

		int[] rows = table.getSelectedRows();
		for( sc = 0; sc < table.getSelectedRowCount(); sc++ ){
			oldname = rowData.elementAt(rows[sc]).elementAt(0);
			int sl = oldname.lastIndexOf(fsep);
			String fpath = oldname.substring(0,sl + 1);
			fname = oldname.substring(sl + 1);
			if( flag.equals("delsyori")){
				newname = fpath + fname.replaceAll(textField_from.getText(),textField_to.getText());
			}else if( flag.equals("defaultsyori")){
				newname = fpath + fname.replaceAll(textField_from.getText(),textField_to.getText());
			}
			if( !oldname.equals(newname) && isFree(oldname,newname) ){
				new File(oldname).renameTo( new File(newname) );
			}
		}
	}

	// A name is free when no file has it, or when it names the same file, as a changed case does
	// on a case-insensitive system.
	boolean isFree( String oldname, String newname ){
		try{
			return !new File(newname).exists() || Files.isSameFile(new File(oldname).toPath(), new File(newname).toPath());
		}catch( Exception ex ){
			return false;
		}
	}

	/**
	 * Selecting the search text lets the next typing replace it.
	 */
	public void tfFocas(){
		textField_from.selectAll();
		textField_from.requestFocus();
	}

	/**
	 * Reads the outer rowData and headerNames on every call and keeps no copy.
	 */
	class MyTableModel extends AbstractTableModel {
		public int getColumnCount() {
			return headerNames.length;
		}
		public int getRowCount() {
			return rowData.size();
		}
		public Object getValueAt(int row, int col) {
			// col is always 0, since headerNames has one entry.
			return rowData.elementAt(row).elementAt(col);
		}
		public String getColumnName(int column) {
			return headerNames[column];
		}
		public boolean isCellEditable(int row, int col) {
			// Cells are read-only, so names change only through the rename commands.
			return false;
		}
	}// class

}// class
