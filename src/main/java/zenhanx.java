/*
 * Rewrites text files line by line in place, applying one conversion chosen from ten radio buttons
 * in a Swing window. main takes a file or directory path, refuses it when its canonical form
 * differs from its normalized absolute form, stores it in pathString and opens the frame titled
 * with it. Pressing the button runs actionPerformed, which walks a directory recursively through
 * dirTraverse or hands a single file straight to mySyori. mySyori writes the converted lines to a
 * temporary file, which then replaces the original. Each converted file adds a line to report,
 * which is shown and cleared after every button action.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import mypath.myPath;

import myzenhan.myZenhan;

public class zenhanx extends JFrame implements ActionListener {
    //固定項目
    static Toolkit tk = Toolkit.getDefaultToolkit();
	/**
	 * Used only to center the frame on screen in main.
	 */
	static Dimension d_ss = tk.getScreenSize(); // 実スクリーンサイズ
    static String fsep = System.getProperty("file.separator");
    /**
     * Appended after every converted line, since readLine strips line endings; output therefore
     * uses the platform separator, and a last line without one gains one.
     */
    static String lsep = System.getProperty("line.separator");

	// 設定項目
	JRadioButton zenkakuButton = new JRadioButton("全角変換", false);
    JRadioButton hankakuButton = new JRadioButton("半角変換", false);
    JRadioButton zenansButton = new JRadioButton("全角ＡＮＳ変換", false);
    JRadioButton hanansButton = new JRadioButton("半角ＡＮＳ変換", false);
    JRadioButton zenkanaButton = new JRadioButton("全角カナ変換", true);
    JRadioButton hankanaButton = new JRadioButton("半角カナ変換", false);
    JRadioButton hirakanaButton = new JRadioButton("ひらかな変換", false);
    JRadioButton katakanaButton = new JRadioButton("カタカナ変換", false);
    JRadioButton upperButton = new JRadioButton("大文字変換", false);
    JRadioButton lowerButton = new JRadioButton("小文字変換", false);
	/**
	 * Action command set on the button and compared in actionPerformed.
	 */
	final String OK="ok";
	/**
	 * main must set this before building the frame, because the constructor reads it into fin.
	 */
	static String pathString = "";
	/**
	 * Decides whether the button walks a directory or converts one file.
	 */
	File fin;

    public static void main(String args[]) {
        if (args.length < 1) {
			JOptionPane.showMessageDialog(null, "Usage: java zenhanx {file or directory}");
      		System.exit(-1);
		}

		File workFile = new File(args[0]);
    	// read directory path string 
		try { //ここでシンボリックリンクチェック
			// toAbsolutePath resolves against the working directory and normalize drops "." and
			// ".." segments, so the result can be compared with getCanonicalPath.
			pathString = workFile.toPath().toAbsolutePath().normalize().toString();
			// Canonical and normalized absolute paths differ when the path goes through a symbolic
			// link, so such arguments are refused.
			if (!pathString.equals(workFile.getCanonicalPath())) {
        		JOptionPane.showMessageDialog(null, "シンボリックリンクは、処理外です。");
      			System.exit(-1);
			}
    	}catch(Exception ex) { JOptionPane.showMessageDialog(null, ex); System.exit(-1);}

      	// The checked path becomes the window title.
      	final zenhanx frame = new zenhanx(pathString);
		frame.addWindowListener(new WindowAdapter () {
      		public void windowClosing(WindowEvent e) {System.exit(0); }
		});
    	// Escape exits through this listener and through the root pane binding below; the binding
    	// also works when a child component has focus.
    	frame.addKeyListener(new KeyAdapter() {
      		public void keyPressed(KeyEvent e) {if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
          	frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); System.exit(0); }
      		} });
    	frame.getRootPane().getActionMap().put("ESC_ACTION_KEY", new AbstractAction() {
      		public void actionPerformed(ActionEvent e) { System.exit(0); } });
    	frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
      KeyEvent.VK_ESCAPE, 0), "ESC_ACTION_KEY");
      	frame.pack();
      	frame.setResizable(false);
      	// Centers the window; a 1920x1080 screen and a 300x250 frame give (810, 415).
      	frame.setLocation((d_ss.width-frame.getWidth())/2, (d_ss.height-frame.getHeight())/2);
      	frame.setVisible(true);
  
    }

    public zenhanx(String title) {
        super(title);
        // The group lets only one button be selected; zenkanaButton starts selected, so exactly
        // one conversion is always active.
        ButtonGroup groupButton = new ButtonGroup();
        groupButton.add(zenkakuButton);
        groupButton.add(hankakuButton);
        groupButton.add(zenansButton);
        groupButton.add(hanansButton);
        groupButton.add(zenkanaButton);
        groupButton.add(hankanaButton);
        groupButton.add(hirakanaButton);
        groupButton.add(katakanaButton);
        groupButton.add(upperButton);
        groupButton.add(lowerButton);
        // JPanel's default FlowLayout ignores the BorderLayout constraints, so each pair sits side
        // by side in add order.
        JPanel panel1 = new JPanel();
        panel1.add(zenkakuButton, BorderLayout.WEST);
       	panel1.add(hankakuButton, BorderLayout.EAST);
        JPanel panel2 = new JPanel();
        panel2.add(zenansButton, BorderLayout.WEST);
       	panel2.add(hanansButton, BorderLayout.EAST);
        JPanel panel3 = new JPanel();
        panel3.add(zenkanaButton, BorderLayout.WEST);
       	panel3.add(hankanaButton, BorderLayout.EAST);
        JPanel panel4 = new JPanel();
        panel4.add(hirakanaButton, BorderLayout.WEST);
       	panel4.add(katakanaButton, BorderLayout.EAST);
        JPanel panel5 = new JPanel();
        panel5.add(upperButton, BorderLayout.WEST);
       	panel5.add(lowerButton, BorderLayout.EAST);
		JPanel panel0 = new JPanel();
 	    // Stacks the five button rows vertically.
 	    panel0.setLayout(new BoxLayout(panel0, BoxLayout.Y_AXIS));
       	panel0.add(panel1);
       	panel0.add(panel2);
       	panel0.add(panel3);
       	panel0.add(panel4);
       	panel0.add(panel5);
       	JButton okButton=new JButton("一括変換", new ImageIcon(myPath.init("cpath")+fsep+"duke1616.png"));
		okButton.setActionCommand(OK);
        okButton.addActionListener(this);
		JPanel panelb = new JPanel();
		panelb.add(okButton, BorderLayout.CENTER);
        getContentPane().add(panel0, BorderLayout.CENTER);
        getContentPane().add(panelb, BorderLayout.SOUTH);
        fin = new File(pathString);
		// The label shows whether one file or a whole tree will be converted.
		if (!fin.isDirectory()) okButton.setText("単独変換");
    }

   	public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand()==OK) {
				// An exception shows a dialog and ends the program with status -1; files converted
				// before it stay converted.
				if (fin.isDirectory()) try{
				dirTraverse(fin);
				} catch(Exception ex) { JOptionPane.showMessageDialog(null, ex); System.exit(-1);}
				else try{
				mySyori(fin);
				} catch(Exception ex) { JOptionPane.showMessageDialog(null, ex); System.exit(-1);}
       		}

       	// Lists the files converted in this run, then clears the list so the next run starts
       	// empty.
       	JOptionPane.showMessageDialog(null, report);
		report="";
	}

   	public void dirTraverse(File f) throws Exception {

    	//シンボリックチェック
		if (!f.getAbsolutePath().equals(f.getCanonicalPath())) return;

        if(f.isDirectory()) {
        	//これはディレクトリ
     		String list[]=f.list();
           	// list returns null when the directory cannot be read; such a directory is skipped.
           	if (list==null) return;
			for (int i=0 ; i<list.length ;i++) {
               	//ディレクトリを辿るという再帰処理
               	dirTraverse(new File(f,list[i]));
            }
        }
        else {
        	//ディレクトリではないファイルに関する処理
     		try { mySyori(f); } catch(Exception ex) { 
 			// A failure on any file stops the whole program.
 			JOptionPane.showMessageDialog(null, ex); System.exit(-1); }
        }
    }
    
    /**
     * Grows by one line per converted file until actionPerformed clears it.
     */
    String report="";
 	public void mySyori(File f) throws Exception {
		
		// The temporary file goes in the working directory; a null suffix gives it the ".tmp"
		// ending.
		File tmp=File.createTempFile("_test", null, new File(System.getProperty("user.dir")));
		// FileReader and FileWriter use the platform default charset for both reading and writing.
		BufferedReader in=new BufferedReader(new FileReader(f));
		BufferedWriter out=new BufferedWriter(new FileWriter(tmp));
		String s2;
		// The first selected button in the chain decides the conversion for every line of the
		// file.
		while((s2=in.readLine())!=null) {
			if(zenkakuButton.isSelected()) out.write(myZenhan.toFull(s2)+lsep);
			else if(hankakuButton.isSelected()) out.write(myZenhan.toHalf(s2)+lsep);
			else if(zenansButton.isSelected()) out.write(myZenhan.toFullANS(s2)+lsep);
			else if(hanansButton.isSelected()) out.write(myZenhan.toHalfANS(s2)+lsep);
			else if(zenkanaButton.isSelected()) out.write(myZenhan.toFullKana(s2)+lsep);
			else if(hankanaButton.isSelected()) out.write(myZenhan.toHalfKana(s2)+lsep);
			else if(hirakanaButton.isSelected()) out.write(myZenhan.toHiragana(s2)+lsep);
			else if(katakanaButton.isSelected()) out.write(myZenhan.toKatakana(s2)+lsep);
			else if(upperButton.isSelected()) out.write(s2.toUpperCase()+lsep);
			else if(lowerButton.isSelected()) out.write(s2.toLowerCase()+lsep);
		}
		in.close();
		out.close();
		// The file is recorded as converted before the replacement below runs.
		report += f+" を変換しました。"+lsep;
		// The converted temp file takes over the original's name, copied when it lies on another
		// file system.
		f.delete();
		// Files.move without options fails when the target exists, which is why the original is
		// deleted first.
		Files.move(tmp.toPath(), f.toPath());
 	}
}
