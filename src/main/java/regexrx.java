/*
 * Rewrites one file, or every file reached by walking a directory, given as the first argument,
 * and the path is refused if it differs from its canonical form. Pressing Enter in either text
 * field or the lower button sends the target either into dirTraverse or straight to one of two
 * per-file routines: literal replace, or regex replaceAll when the check box is ticked. Each
 * routine copies lines into a temp file, counts changed lines in the shared number field and
 * appends a line to the shared report string. actionPerformed shows the report once and then
 * clears it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import mypath.myPath;

public class regexrx extends JFrame implements ActionListener 
{
  static Toolkit    tk = Toolkit.getDefaultToolkit();
  /**
   * Read once when the class loads, and used only to centre the frame.
   */
  static Dimension d_ss = tk.getScreenSize();
 static String fsep = System.getProperty("file.separator");
 /**
  * Appended to every line read back, so rewritten files end their lines with the platform
  * separator.
  */
 static String lsep = System.getProperty("line.separator");

  JCheckBox checkBox   = new JCheckBox("正規表現(R)",false);
  JTextField textField_from  = new JTextField("",20);
  JTextField textField_to  = new JTextField("",20);

  final String HEAD = "head";
  final String END  = "end";
  final String OK   = "ok";
/**
 * Static and set in main before the frame is built; the constructor reads it to create fin.
 */
static String pathString = "";

  public static void main(String[] args) 
  {
    if (args.length < 1) 
    {
      JOptionPane.showMessageDialog(null, "Usage: java regexrx {file or directory}");
      System.exit(-1);
    }
    else 
    {
      File file = new File(args[0]);

      try
      {
        // normalize only removes "." and ".." segments, while getCanonicalPath also resolves
        // links, so the two strings differ when a link lies on the path.
        pathString = file.toPath().toAbsolutePath().normalize().toString();
 
        if(!pathString.equals(file.getCanonicalPath()))  // シンボリックリンクはダメ
        {
          JOptionPane.showMessageDialog(null, "シンボリックリンクは、処理外です。");
          System.exit(-1);
        }
      }
      catch(Exception e)
      {
        JOptionPane.showMessageDialog(null, e);
        System.exit(-1);
      }

    } // else

    final regexrx frame = new regexrx(pathString);

    frame.addWindowListener(new WindowAdapter() 
    {
      public void windowClosing(WindowEvent e) 
      {
        System.exit(0);
      }
    });

    // A frame KeyListener fires only while the frame itself has focus; the root-pane binding below
    // catches Escape while a text field has focus.
    frame.addKeyListener(new KeyAdapter() 
    {
      public void keyPressed(KeyEvent e) 
      {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) 
        { 
          frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
          System.exit(0);
        }
      }
    });

    AbstractAction action = new AbstractAction() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        System.exit(0);
      }
    };
    frame.getRootPane().getActionMap().put("ESC_ACTION_KEY", action);
    frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC_ACTION_KEY");

    frame.pack();
    frame.setResizable(false);
    // Centres the frame: on a 1920x1080 screen a 400x300 frame lands at (760, 390).
    frame.setLocation( ( d_ss.width - frame.getWidth() ) / 2,( d_ss.height - frame.getHeight() ) / 2 );
    frame.setVisible( true );
  } // main

  public regexrx(String mainTitle) 
  {
    super(mainTitle);

    JPanel checkBoxPanel = new JPanel();
    checkBox.setMnemonic(KeyEvent.VK_R);
    checkBoxPanel.add(checkBox,BorderLayout.CENTER);
    

    JLabel label_from = new JLabel("検索語");
    // Default pattern: one or more tabs, ASCII spaces or full-width spaces at the end of a line.
    textField_from.setText("[\\p{Blank}　]+$");
    textField_from.setActionCommand(OK);
    textField_from.addActionListener(this);
    JPanel fromPanel = new JPanel();
    fromPanel.add(label_from,BorderLayout.WEST);
    fromPanel.add(textField_from,BorderLayout.CENTER);

    JLabel label_to = new JLabel("置換語");
    textField_to.setActionCommand(OK);
    textField_to.addActionListener(this);
    JPanel toPanel = new JPanel();
    toPanel.add(label_to,BorderLayout.WEST);
    toPanel.add(textField_to,BorderLayout.CENTER);

    JButton but1 = new JButton("行頭タブ空白");
    but1.setActionCommand(HEAD);
    but1.addActionListener(this);
    JButton but2 = new JButton("行末タブ空白");
    but2.setActionCommand(END);
    but2.addActionListener(this);

    JPanel buttons1 = new JPanel();
    buttons1.add(but1,BorderLayout.WEST);
    buttons1.add(but2,BorderLayout.EAST);

    // The icon file name is joined to the directory string from myPath.init with the platform
    // separator.
    JButton but3 = new JButton("一括置換",new ImageIcon(myPath.init("cpath")+fsep+"duke1616.png"));
    but3.setActionCommand(OK);
    but3.addActionListener(this);
    JPanel buttons2 = new JPanel();
    buttons2.add(but3,BorderLayout.CENTER);

    JPanel panel = new JPanel();
    // Zero rows with one column stacks the five panels vertically, one per row.
    panel.setLayout(new GridLayout(0, 1));

    panel.add(checkBoxPanel);
    panel.add(fromPanel);
    panel.add(toPanel);
    panel.add(buttons1);
    panel.add(buttons2);

    getContentPane().add(panel, BorderLayout.CENTER);

    // Selecting the text means the first keystroke replaces the whole pattern.
    tfFocas();

    fin  = new File(pathString);

    // The button label changes only when the target is not a directory.
    if(fin.isDirectory() == false) // ファイルの場合
    {
      but3.setText("単独置換");
    }

  } // regexrx

  public void actionPerformed(ActionEvent e) 
  {
    if (e.getActionCommand() == OK) 
    {
      // An empty search string is refused before any file is opened.
      if(textField_from.getText().length() < 1)
      {
        JOptionPane.showMessageDialog(null, "エラー：検索フィールドが空です。");
        return;
      }

      if(fin.isDirectory())
      {
        try
        {
          dirTraverse(fin);
        }
        catch(Exception exc)
        {
          JOptionPane.showMessageDialog(null, exc);
          System.exit(-1);
        }

        // Reset after display so the next run's report starts empty.
        if(report.equalsIgnoreCase("")) report = "変更はありません。";

        JOptionPane.showMessageDialog(null, report);
        report = "";

        tfFocas();
      }
      else // file
      {
        if(checkBox.isSelected())
        {
          try
          {
            mySyori_1(fin); // -------------------正規表現
          }
          catch(Exception exc)
          {
            JOptionPane.showMessageDialog(null, exc);
            System.exit(-1);
          }
        }
        else
        {
          try
          {
            mySyori_0(fin); // -------------------文字列置換
          }
          catch(Exception exc)
          {
            JOptionPane.showMessageDialog(null, exc);
            System.exit(-1);
          }
        }

        if(report.equalsIgnoreCase("")) report = "変更はありません。";

        JOptionPane.showMessageDialog(null, report);
        report = "";

        tfFocas();
      }
    }
    else if (e.getActionCommand() == HEAD) 
    {
      // Same character class as the default, anchored at the start of the line instead of the end.
      textField_from.setText("^[\\p{Blank}　]+");
      tfFocas();
    }
    else if (e.getActionCommand() == END) 
    {
      textField_from.setText("[\\p{Blank}　]+$");
      tfFocas();
    }
  } // actionPerformed

  public void dirTraverse(File dir) throws Exception  // ディレクトリ走査サブルーチン
  {
    // Links are neither followed nor rewritten, whether they point at directories or files.
    if(dir.getAbsolutePath().equals(dir.getCanonicalPath()) == false)  // シンボリックリンクは処理外
    {
      return;
    }

    if(dir.isDirectory())
    {
      // list returns null when the directory cannot be read; such directories are skipped
      // silently.
      String[] children = dir.list();

      if(children == null) return; // 一覧を取得できない場合

      for (int i=0; i<children.length; i++) 
      {
        dirTraverse(new File(dir, children[i]));
      }
    }
    else  // file
    {
      // Any exception from a file ends the program at once; files already rewritten in this walk
      // stay rewritten.
      if(checkBox.isSelected())
      {
        try
        {
          mySyori_1(dir); // -------------------正規表現
        }
        catch(Exception e)
        {
          JOptionPane.showMessageDialog(null, e);
          System.exit(-1);
        }
      }
      else
      {
        try
        {
          mySyori_0(dir); // -------------------文字列置換
        }
        catch(Exception e)
        {
          JOptionPane.showMessageDialog(null, e);
          System.exit(-1);
        }
      }
    }
  } // dirTraverse

  String report = "";
  int number = 0;
  File fin;

  public void mySyori_0(File file) throws Exception // 文字列置換サブルーチン
  { 
    // The temp copy is created in the working directory, not next to the target file.
    File t_file = File.createTempFile("_test",null,new File(System.getProperty("user.dir")));

    // FileReader and FileWriter use the platform default charset for both reading and writing.
    BufferedReader reader = new BufferedReader(new FileReader(file));
    BufferedWriter writer = new BufferedWriter(new FileWriter(t_file));

    String data = "";
    String sentence = "";

    // The count is reset for each file, while report collects its lines across every file in one
    // run.
    number = 0;

    while( (data = reader.readLine()) != null )                                                                        
    {
      // readLine strips the line terminator, so one is added back; a last line that had none gains
      // one if the file is rewritten.
      sentence = data + lsep; // org.

      data = sentence.replace(textField_from.getText(),textField_to.getText());

      // Counts changed lines, not matches: replacing "a" in "a b a" adds one.
      if(data.equals(sentence) == false) number++;

      writer.write(data);
    }

    reader.close();
    writer.close();

    // An unchanged file is never touched; only its temp copy is deleted.
    if(number != 0)  
    {
      report += file + " " + number + " 行を置換しました。" + lsep;

      // The original is deleted first because Files.move without REPLACE_EXISTING fails when the
      // target exists.
      file.delete();
      Files.move(t_file.toPath(), file.toPath()); // t_file --> file
    }
    else
    {
      t_file.delete();
    }
  }

  public void mySyori_1(File file) throws Exception // 正規表現サブルーチン
  { 
    File t_file = File.createTempFile("_test",null,new File(System.getProperty("user.dir")));

    BufferedReader reader = new BufferedReader(new FileReader(file));
    BufferedWriter writer = new BufferedWriter(new FileWriter(t_file));

    String data = "";
    String sentence = ""; // org.

    number = 0;

    while( (data = reader.readLine()) != null )                                                                      
    {                                                                                                                
      sentence = data + lsep; // org.                                                                                                                 
      
      // Here the pattern is a regex and the replacement treats $ and backslash specially. Without
      // MULTILINE, $ also matches just before the final line terminator, so "abc  " plus the
      // separator becomes "abc" plus the separator.
      data = sentence.replaceAll(textField_from.getText(),textField_to.getText());

      if(data.equals(sentence) == false) number++;    

      writer.write(data);                                                   
    }   
         
    reader.close();                                                                                                  
    writer.close();

    if(number != 0)  
    {
      report += file + " " + number + " 行を置換しました。" + lsep;

      file.delete();
      Files.move(t_file.toPath(), file.toPath()); // t_file --> file
    }
    else
    {
      t_file.delete();
    }
  }

  /**
   * Called after every command so focus returns to the search field with its text selected.
   */
  public void tfFocas()
  {
    textField_from.selectAll();
    textField_from.requestFocus();
  }

} // regexrx
