/*
 * Rewrites text files in place, sorting their lines case-insensitively, reversing their order or
 * shuffling them, as picked in a small window. main stores the checked command-line path in the
 * static pathString, which the constructor reads, so it must be set before the frame is built. The
 * button sends a file to mySyori, or a directory to dirTraverse, which recurses and calls mySyori
 * per file; each call appends to report, shown and cleared afterwards.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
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

public class sortx extends JFrame implements ActionListener {
	static Toolkit tk=Toolkit.getDefaultToolkit();
	static Dimension d_ss=tk.getScreenSize();
	static String fsep=System.getProperty("file.separator") ;
	static String lsep=System.getProperty("line.separator") ;
	JRadioButton sortButton = new JRadioButton("sort", true);
	JRadioButton reverseButton = new JRadioButton("reverse",false);
	JRadioButton shuffleButton = new JRadioButton("shuffle",false);
	final String OK = "ok";
	static String pathString="";
	File fin ;

		/**
		 * A missing argument or an unresolvable path shows a dialog and exits with -1 before any
		 * window exists.
		 */
		public static void main(String[] s){
		if (s.length<1){
			JOptionPane.showMessageDialog(null,"Usage: java sortx {file or directory}");
			System.exit(-1);}
		File tf=new File(s[0]);
		try{
			pathString=tf.toPath().toAbsolutePath().normalize().toString();
			// Differing normalized absolute and canonical forms count as a link and end the
			// program.
			if (!pathString.equals(tf.getCanonicalPath())){
				JOptionPane.showMessageDialog(null,"シンボリックリンクは、処理外です。");
				System.exit(-1);
			}
		}catch (Exception e){
			JOptionPane.showMessageDialog(null,e);
		    System.exit(-1);}

		final sortx frame=new sortx(pathString);
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){System.exit(0);}});
		// The frame's key listener only sees Escape while the frame itself has focus; the root
		// pane binding below also covers a focused child such as a radio button.
		frame.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					frame.dispatchEvent(new WindowEvent(frame,WindowEvent.WINDOW_CLOSING ));
					System.exit(0);
		}}});
        frame.getRootPane().getActionMap().put("ESC_ACTION_KEY",new AbstractAction(){
        	public void actionPerformed(ActionEvent e){System.exit(0);}
        });
        frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                                                "ESC_ACTION_KEY");

		frame.pack();
		frame.setResizable(false);
		// Centers the packed frame: on a 1920-wide screen a 300-wide frame gets x = (1920-300)/2 =
		// 810.
		frame.setLocation((d_ss.width-frame.getWidth())/2,(d_ss.height-frame.getHeight())/2);
		frame.setVisible(true);
	}

	public sortx(String s){
		super(s);
		sortButton.setMnemonic(KeyEvent.VK_S);
		reverseButton.setMnemonic(KeyEvent.VK_R);
		shuffleButton.setMnemonic(KeyEvent.VK_H);
		ButtonGroup group = new ButtonGroup();
		group.add(sortButton);
		group.add(reverseButton);
		group.add(shuffleButton);

		JPanel radioPanel = new JPanel();
		radioPanel.add(sortButton, BorderLayout.WEST);
		radioPanel.add(reverseButton, BorderLayout.CENTER);
		radioPanel.add(shuffleButton, BorderLayout.EAST);

		JButton okButton = new JButton("一括ソート"
		, new ImageIcon(myPath.init("cpath")+fsep+"duke1616.png"));
		okButton.setActionCommand(OK);
		okButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton, BorderLayout.CENTER);

		getContentPane().add(radioPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Uses the static pathString, not the title argument s.
		fin=new File(pathString);

		// A path that is not a directory, including one that does not exist, gets the other label.
		if (!fin.isDirectory()){okButton.setText("単独ソート");}
	}

	public void actionPerformed(ActionEvent e){
		if (e.getActionCommand() == OK){
			if (fin.isDirectory()){
				try{
					dirTraverse(fin);
				}catch (Exception errline){
					JOptionPane.showMessageDialog(null,errline);
					System.exit(-1);
				}
			}
			else{
				try{
					mySyori(fin);
				}catch (Exception errline){
					JOptionPane.showMessageDialog(null,errline);
					System.exit(-1);
				}
			}
			JOptionPane.showMessageDialog(null,report);
			// Clearing report keeps the next press from listing the same files again.
			report="";
		}
	}

	public void dirTraverse(File f) throws Exception {
		// skip symbolic links
		if (!f.getAbsolutePath().equals(f.getCanonicalPath())){
			return;
		}

		if (f.isDirectory()) {
			String s[] = f.list();
			// list returns null when the directory cannot be read, so it is skipped silently.
			if (s==null){return;}
   			for (int i=0; i < s.length; i++) {
       			dirTraverse(new File(f, s[i]));
       	  	}
		} else {
			try{
				mySyori(f);
			}catch (Exception errline){
				JOptionPane.showMessageDialog(null,errline);
				System.exit(-1);
			}

   	 	}
	}

	String report = "";
	/**
	 * Reads the whole file into memory before reopening it, because FileWriter truncates on open;
	 * both sides use the platform default charset.
	 */
	public void mySyori(File f) throws Exception{
		BufferedReader br=new BufferedReader(new FileReader(f));
		String s = "";
		List<String> al = new ArrayList<String>();
		while((s = br.readLine()) != null){
			al.add(s);
		}
		br.close();
		// Collections.sort is stable, so lines equal ignoring case keep their order: "b", "A", "a"
		// becomes "A", "a", "b".
		if (sortButton.isSelected()){Collections.sort(al,String.CASE_INSENSITIVE_ORDER);}
		else if (reverseButton.isSelected()){Collections.reverse(al);}
		else if (shuffleButton.isSelected()){Collections.shuffle(al);}
		BufferedWriter bw=new BufferedWriter(new FileWriter(f));
		// Every line, the last included, ends with the platform line separator whatever the file
		// had; an empty file is written back empty.
		for(int i=0;i<al.size();i++){
			bw.write(al.get(i)+lsep);
		}
		bw.close();
		report+=f+" をソートしました。"+lsep;
	}
}
