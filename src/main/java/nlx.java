/*
 * Adds zero-padded line numbers to a text file, or to every file under a directory, from a
 * one-button Swing window. main resolves the path argument and rejects it when its normalized
 * absolute form differs from its canonical form. It stores the result in the static pathString,
 * which the constructor reads. The button runs dirTraverse or mySyori. mySyori writes the numbered
 * copy to a temporary file and moves it over the original. Each processed file adds a line to
 * report, which is shown once the run ends.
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
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import myketa.myKeta;

import mypath.myPath;

// 行番号付加プログラム
public class nlx extends JFrame implements ActionListener {

	static Toolkit tk = Toolkit.getDefaultToolkit();
	static Dimension d_ss = tk.getScreenSize();
	static String fsep = System.getProperty("file.separator");
	/**
	 * Platform line separator, used both as the ending of each written line and between report
	 * entries.
	 */
	static String lsep = System.getProperty("line.separator");
	final String OK = "ok";
	static String pathString = "";
	File fin;

	public static void main(String[] args) {
		if (args.length < 1) {
			JOptionPane.showMessageDialog(null,
					"Usage: java nlx {file or directory}");
			System.exit(-1); // 終了
		}
		// 起動パラメータから1起動ファイルの取得
		File file = new File(args[0]);
		try {
			pathString = file.toPath().toAbsolutePath().normalize().toString();
			// A symbolic link makes the canonical path differ from the normalized absolute path,
			// so such input is refused with the message shown.
			if (!pathString.equals(file.getCanonicalPath())) {
				JOptionPane.showMessageDialog(null, "シンボリックリンクは、処理外です。");
				System.exit(-1); // 終了
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e);
			System.exit(-1); // 終了
		}
		// pathString must be assigned before this call, because the constructor builds fin from it
		// rather than from its title argument.
		nlx frame = new nlx(pathString);

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent keyevent) {
				if (keyevent.getKeyCode() == KeyEvent.VK_ESCAPE) {
					frame.dispatchEvent(new WindowEvent(frame,
							WindowEvent.WINDOW_CLOSING));
					System.exit(0);
				}
			}
		});
		// The key listener only fires while the frame itself has focus, so this input-map binding
		// makes Escape also exit while the button is focused.
		frame.getRootPane().getActionMap().put("ESC_ACTION_KEY",
				new AbstractAction() {
					public void actionPerformed(ActionEvent arg0) {
						System.exit(0);
					}
				});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"ESC_ACTION_KEY");
		// フレームをサイズに沿って大きさをセットする
		frame.pack();
		// フレームの再サイズ変更をさせない
		frame.setResizable(false);
		// Centers the packed frame; for example, a 1920-pixel screen and a 200-pixel frame give x
		// = 860.
		frame.setLocation((d_ss.width - frame.getWidth()) / 2,
				(d_ss.height - frame.getHeight()) / 2);
		// フレームを表示する
		frame.setVisible(true);
	}

	public nlx(String title) {
		super(title); // タイトルをセット
		// ボタンを作成、文字列をセット、コマンドボタンをセット
		JButton button = new JButton("一括付加", new ImageIcon(myPath.init("cpath")+fsep + "duke1616.png"));
		button.setActionCommand(OK);
		// ボタンをフレームにリスナーを登録
		button.addActionListener(this);
		// パネルを作成
		JPanel panel = new JPanel();
		// ボタンをパネルにセット、コンポーネントをフレームの中央に追加
		panel.add(button, BorderLayout.CENTER);
		// パネルを中央につける
		getContentPane().add(panel, BorderLayout.CENTER);
		// 起動ファイルの設定による、ボタンのキャプションの変更
		fin = new File(pathString); // fileオブジェクトを作成
		if (!fin.isDirectory())
			button.setText("単独付加");
	}// コンストラクタの終了

	public void actionPerformed(ActionEvent e) {
		// コマンドによる処理の振り分け
		if (e.getActionCommand() == OK){
				// The button caption was chosen from this same isDirectory test in the
				// constructor.
				if(fin.isDirectory()){
					try {
						dirTraverse(fin);
					} catch (Exception e1) {
						JOptionPane.showMessageDialog(null, e1);
						System.exit(-1);
					}
				} else {
					try {
						mySyori(fin);
						} catch (Exception e2) {
						JOptionPane.showMessageDialog(null, e2);
						System.exit(-1);
						}
				}
				// Clearing report after display makes a later click list only its own files.
				JOptionPane.showMessageDialog(null,report);
				report="";
		}
	}// ActionPerformed method の終了
	
	public void dirTraverse(File file) throws Exception {
		// Entries reached through a link fail this comparison and are skipped, so traversal never
		// follows links inside the tree.
		if(!file.getAbsolutePath().equals(file.getCanonicalPath())) return;
		if (file.isDirectory()) {
			String[] files = file.list();
			// list() gives null when the directory cannot be read; such a directory is skipped.
			if(files==null) return;
			for (int i = 0; i < files.length; i++)
				dirTraverse(new File(file, files[i]));
		} else { 	// File or other item
			try {
				mySyori(file);
				} catch (Exception e2) {
				JOptionPane.showMessageDialog(null, e2);
				System.exit(-1);
				}
		}
	}
	String report="";	
	public void mySyori(File file) throws Exception {
		File outFile=File.createTempFile("_test",null,new File(System.getProperty("user.dir")));
		String line;
		FileInputStream fis = new FileInputStream(file);
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader in = new BufferedReader(isr);
		//OutputStream
		BufferedWriter out = new BufferedWriter(new FileWriter(outFile) );

		// The read-ahead limit must cover the whole file, or the reset below fails; available()
		// serves as the size estimate.
		in.mark(fis.available()+1);//ファイル全体を読み直すための印
		int lineCount=0;
		while ((line = in.readLine()) != null )lineCount++;
		// Digit count of the last line number; for example, 250 lines give 3, and that width goes
		// to myKeta.addZero for every line.
		int keta=String.valueOf(lineCount).length();
		in.reset();
		// Looping exactly lineCount times means readLine never returns null here. An empty file
		// gives a count of 0 and an empty output.
		for (int j=1;j<=lineCount ; j++)
			out.write(myKeta.addZero(String.valueOf(j), keta) + ": " + in.readLine()+lsep);
		//ファイル処理の終了
		out.close();
		in.close();
		isr.close();
		fis.close();
		report+=file + " を付加しました。"+lsep;
		// The original is deleted first and the numbered temp file, created in the working
		// directory, is moved into its place, copied when it lies on another file system.
		file.delete();
		// Files.move without options throws if the target exists, which is why the original is
		// deleted first.
		Files.move(outFile.toPath(), file.toPath());
	}
}
