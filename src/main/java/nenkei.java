/*
 * Builds a Swing window that reads era rows from gengou.csv, lets the user enter a year as an era
 * year, a Western year or an age, and appends one formatted line per lookup to a read-only text
 * area. The constructor loads the CSV into rowData, fills the combo box from column 0 and wires
 * the controls. The combo listener keeps startNen, endNen and the year count in textField in step
 * with the chosen row. Pressing Enter in textField runs mySyori, which picks the input mode from
 * label_input's text, range-checks the year and formats what sinreki.getReki returns. Most
 * handlers end with tfFocas so the next value can be typed at once.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import mypath.myPath;

import mypopup.myPopup;

import mysearch.mySearch;

import mytime.henkan;
import mytime.sinreki;
import mytime.subwin.gengouTable;

public class nenkei extends JFrame implements ActionListener{
	static Toolkit tk=Toolkit.getDefaultToolkit();
	static Dimension d_ss = tk.getScreenSize(); //スクリーンサイズ
	
	static String fsep = System.getProperty("file.separator"); //区切り文字
	static String lsep = System.getProperty("line.separator"); //改行文字
	
	/**
	 * cells is a scratch row filled token by token while reading the CSV; rowData keeps one such
	 * Vector per file line, in file order.
	 */
	Vector<String> cells = new Vector();
	Vector<Vector<String>> rowData = new Vector();
	/**
	 * Both year fields hold decimal text and are parsed with Integer.parseInt whenever the count
	 * in textField is recomputed.
	 */
	String startNen = "";    // 開始年格納用
	String endNen = "";      // 終了年格納用
	/**
	 * Month and day of the row just before the selected one, set only when an index above 0 is
	 * chosen and read only in that case.
	 */
	String endTuki = "";
	String endHi = "";
	String currentPattern = "平成"; //初期値
		
	static JFrame frame;               //メインフレーム
	JButton button_gengou = new JButton("対応",
						new ImageIcon(myPath.init("cpath")+fsep+"checkn.png"));//元号テーブル呼び出し
	JComboBox<String> comboBox; // 元号テーブルcomoBox
	JLabel label_cob = new JLabel("1989 -> 2099",JLabel.CENTER);

	GregorianCalendar dt;
	JButton button_seireki = new JButton("西暦(S)");//西暦を指定　mnemonic
	JButton button_nenrei  = new JButton("年齢(N)");//年齢を指定　mnemonic
	JLabel label_input = new JLabel(currentPattern, JLabel.CENTER);
	/**
	 * Static because the static main reaches it through tfFocas.
	 */
	static JTextField textField = new JTextField(4);// 年テキストフィード
	JTextArea textArea = new JTextArea(6,20);
	JButton button_clear = new JButton("全クリア");
	JButton button_copy  = new JButton("全コピー");

	final String GENGOU = "gengou";
	final String SEIREKI = "seireki";
	final String NENREI = "nenrei";
	final String CLEAR = "clear";
	final String COPY = "copy";
	final String COM0 = "com0";
	
	JMenuItem item0 ;
	
//---------------------- main --------------------------
	public static void main(String[] arg){
		frame = new nenkei("nenkei"); 
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				System.exit(0);
			}
		});
	// ESCキーで終了
		frame.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke){
				if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
					System.exit(0);
				}
			}
		});
		// The root-pane binding fires while any descendant has focus, whereas the frame's key
		// listener only fires while the frame itself holds focus.
		frame.getRootPane().getActionMap().put("ESC_ACTION_KEY", new AbstractAction(){
			public void actionPerformed(ActionEvent ae){
				System.exit(0);
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC_ACTION_KEY");
		// pack must come first so getWidth and getHeight are known when the window is centred on
		// the screen.
		frame.pack();
		frame.setLocation((d_ss.width-frame.getWidth())/2, (d_ss.height-frame.getHeight())/2);
		frame.setVisible(true);
		// Called after setVisible because a focus request needs a displayed component.
		tfFocas();
	}

//------------------------ コンストラクタ --------------------------
	public nenkei(String title){
		super(title);
		try{
			// Any exception here, such as a missing file, shows the exception in a dialog and ends
			// the program with status -1; the file needs at least one row with at least three
			// comma-separated columns, since row 0's columns 0 and 2 are read below.
			BufferedReader in = new BufferedReader(new FileReader(myPath.init("dpath")+fsep+"gengou.csv"));
			String str = "";
			while((str=in.readLine())!=null){
				StringTokenizer st = new StringTokenizer(str, ",");
				while(st.hasMoreTokens()){
					cells.addElement(st.nextToken());
				}
				rowData.addElement(cells);
				// A fresh Vector is needed because the previous one is now held by rowData;
				// refilling the old one would make every row the same object.
				cells = new Vector();
			}
			in.close();
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,e);
			System.exit(-1);
		}
		
		// Column 0 of each row becomes a combo entry, so a combo index equals the row index in
		// rowData.
		Vector<String> gengouNames = new Vector<String>();
		for(int i=0; i<rowData.size(); i++){
			gengouNames.addElement(rowData.elementAt(i).elementAt(0));
		}
		currentPattern = gengouNames.elementAt(0);
	
// 初期値
		dt = new GregorianCalendar();
		// Row 0 runs from its own start year up to the current year; for example a start of 2000
		// in a current year of 2010 shows "2000 -> 2010" and a count of 11.
		startNen = rowData.elementAt(0).elementAt(2);
		endNen = String.valueOf(dt.get(Calendar.YEAR));
		label_cob.setPreferredSize(new Dimension(100, 10));
		label_cob.setForeground(Color.red);
		label_cob.setText(startNen+" -> "+endNen);
		label_input.setForeground(Color.red);
		label_input.setText(currentPattern);
		textField.setText(String.valueOf(Integer.parseInt(endNen)-Integer.parseInt(startNen)+1));	// 対応年数		

		button_gengou.setForeground(Color.blue);
		button_gengou.setActionCommand(GENGOU);
		button_gengou.addActionListener(this);
		
	// comboBox
		comboBox = new JComboBox<String>(gengouNames);
		comboBox.setEditable(false);
		comboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				currentPattern = (String)comboBox.getSelectedItem();
				//元号テーブル選択初期
				if(comboBox.getSelectedIndex()==0){
					dt = new GregorianCalendar();
					startNen = rowData.elementAt(comboBox.getSelectedIndex()).elementAt(2);
					endNen = String.valueOf(dt.get(Calendar.YEAR));
				}else{
					// A row's end year is the start year of the row above it, so the CSV must list
					// eras newest first with columns 3 and 4 holding the start month and day.
					startNen = rowData.elementAt(comboBox.getSelectedIndex()).elementAt(2);
					endNen = rowData.elementAt(comboBox.getSelectedIndex()-1).elementAt(2);
					endTuki = rowData.elementAt(comboBox.getSelectedIndex()-1).elementAt(3);
					endHi = rowData.elementAt(comboBox.getSelectedIndex()-1).elementAt(4);
				}
				label_cob.setText(startNen+" -> "+endNen);
				label_input.setText(currentPattern);
				if(comboBox.getSelectedIndex()==0){
					textField.setText(String.valueOf(Integer.parseInt(endNen)-Integer.parseInt(startNen)+1));
				}else{
					// If the next era starts on January 1 the ending year is not shared, so the +1
					// is dropped; for example start 1900 and next start 1912 on month 7 day 30
					// gives 13, but on month 1 day 1 gives 12.
					if(Integer.parseInt(endTuki)==1 && Integer.parseInt(endHi)==1)
						textField.setText(String.valueOf(Integer.parseInt(endNen)-Integer.parseInt(startNen)));
					else
						textField.setText(String.valueOf(Integer.parseInt(endNen)-Integer.parseInt(startNen)+1));
				}
				tfFocas();
			}
		});
	// パネル: 元号
		JPanel panel = new JPanel();
		panel.setBackground(new Color(241,241,241));
		panel.setLayout(new FlowLayout());
		panel.add(button_gengou);
		panel.add(comboBox);
		panel.add(label_cob);
	// パネル: 西暦年齢
		button_seireki.setMnemonic(KeyEvent.VK_S);
		button_seireki.setActionCommand(SEIREKI);
		button_seireki.addActionListener(this);
		button_nenrei.setMnemonic(KeyEvent.VK_N);
		button_nenrei.setActionCommand(NENREI);
		button_nenrei.addActionListener(this);
		textField.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke){
				if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					// An empty field is caught here so mySyori is not run on empty text.
					if(textField.getText().length()<1){
						JOptionPane.showMessageDialog(null,"テキストフィールドが空です。");
						tfFocas();
						return;
					}
					mySyori();
					tfFocas();
				}
			}
		});
		JPanel panel1 = new JPanel();
		panel1.setBackground(new Color(241,241,241));
		panel1.setLayout(new FlowLayout());
		panel1.add(button_seireki);
		panel1.add(button_nenrei);
		panel1.add(label_input);
		panel1.add(textField);
		textArea.setEditable(false);
		item0 = new JMenuItem("検索");
		item0.setActionCommand(COM0);
		item0.addActionListener(this);
		final JPopupMenu popup = new JPopupMenu();
		popup.add(item0);
		textArea.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if(SwingUtilities.isRightMouseButton(e)){
					// The popup is shown only when there is text to search; its single item sends
					// COM0 to actionPerformed.
					if(textArea.getText().length()>0){
						Point point = textArea.getLocationOnScreen();
						myPopup.init(d_ss,e,point,popup);
					}
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(textArea,
							JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
							JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		button_clear.setActionCommand(CLEAR);
		button_clear.addActionListener(this);
		button_copy.setActionCommand(COPY);
		button_copy.addActionListener(this);
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayout(0,2));
		panel2.add(button_clear);
		panel2.add(button_copy);
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		// REMAINDER puts each of the four panels on its own row.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		JPanel paneview = new JPanel();
		paneview.setLayout(gbl);
		paneview.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0; constraints.weighty = 0.0;
		gbl.setConstraints(panel, constraints);
		paneview.add(panel);
		
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0; constraints.weighty = 0.0;
		gbl.setConstraints(panel1, constraints);
		paneview.add(panel1);
		
		// Only the scroll pane gets a vertical weight, so it takes all extra height when the
		// window is resized.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0; constraints.weighty = 1.0;
		gbl.setConstraints(scrollPane, constraints);
		paneview.add(scrollPane);
		
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0; constraints.weighty = 0.0;
		gbl.setConstraints(panel2, constraints);
		paneview.add(panel2);
		
		getContentPane().add(paneview,BorderLayout.CENTER);
	}
	
//------------------------- イベントスレット --------------------------
	public void actionPerformed(ActionEvent ae){
	// 元号
		if(ae.getActionCommand()==GENGOU){
			gengouTable.init(frame);
			tfFocas();
	// 西暦
		}else if(ae.getActionCommand()==SEIREKI){
			label_input.setText("西暦");
			tfFocas();
	// 年齢
		}else if(ae.getActionCommand()==NENREI){
			label_input.setText("年齢");
			tfFocas();
	// 全クリア
		}else if(ae.getActionCommand()==CLEAR){
			textArea.setText("");
			tfFocas();
	// 全コピー
		}else if(ae.getActionCommand()==COPY){
			// Copying happens only when the area has text, so the confirmation dialog never
			// appears for an empty area.
			if(textArea.getText().length()>0){
				textArea.selectAll();
				textArea.copy();
				JOptionPane.showMessageDialog(null,"テキストエリアを全てコピーしました。");
			}
			tfFocas();
// ポップアップメニュー
		}else if(ae.getActionCommand() == COM0){
			textArea.requestFocus();
			// Focus goes to the text area first so the search starts from it.
			mySearch.init(frame,textArea);
		}
	}

	public void mySyori(){
		Hashtable outHash;
		int year = 0;
		try{
			// Non-numeric text shows the parse exception and leaves the text area unchanged.
			year = Integer.parseInt(textField.getText());
		}catch(Exception e1){
			JOptionPane.showMessageDialog(null,e1);
			tfFocas();
			return;
		}
		// The label text selects the mode: "西暦" keeps the number as typed, "年齢" passes it to
		// henkan.nenreiToseireki, and any other text is an era name from the combo, passed with
		// the number to henkan.gengouToseireki.
		if(label_input.getText().equals("西暦")){
		}else if(label_input.getText().equals("年齢")){
			year = henkan.nenreiToseireki(year);
		}else{
			year = henkan.gengouToseireki(label_input.getText(),year);
		}
		// The check runs after conversion, so an age or era year is judged by the resulting
		// Western year.
		if(year<645 || year>2099){
			JOptionPane.showMessageDialog(null,"西暦６４５年から西暦２０９９年迄です。");
			tfFocas();
			return;
		}
		// Month and day are fixed at 1 and 1; the five string values read from the returned table
		// make up one appended line.
		outHash = sinreki.getReki(year,1,1);
		String nen = (String)outHash.get("nen");
		String gengouStr = (String)outHash.get("gengouStr");
		String gengou = (String)outHash.get("gengou");
		String uruStr = (String)outHash.get("uruStr");
		String nenrei = (String)outHash.get("nenrei");
		textArea.append(nen+"年("+gengouStr+gengou+"年)  "+uruStr+"  "+nenrei+"歳"+lsep);
	}

	/**
	 * selectAll before requestFocus lets the next typed value replace the old one.
	 */
	public static void tfFocas(){
		textField.selectAll();
		textField.requestFocus();
	}
}
