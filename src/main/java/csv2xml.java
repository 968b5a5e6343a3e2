/*
 * Swing dialog that converts a CSV file into an XML file. main takes an optional .csv path from
 * the command line, and otherwise the constructor opens a file chooser; both paths fill the static
 * fin_s and fout_s before the text fields are built. The Convert button, or Enter in either text
 * field, runs actionPerformed, then fieldTest, then fileTest, then mySyori. fieldTest opens the
 * reader, and mySyori opens the writer and closes both after defSyori or tagSyori has written
 * every line. The checkbox chooses between numbered column tags (defSyori) and tag names taken
 * from the first CSV line (tagSyori).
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
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import myfilechooser.CsvFilter;
import myfilechooser.ImageFileView;

import mypath.myPath;

public class csv2xml extends JFrame implements ActionListener {

    static Toolkit toolkit = Toolkit.getDefaultToolkit();
    static Dimension screenSize = toolkit.getScreenSize();
    /**
     * fsep is used both to build output paths and to split them back into directory and file name.
     */
    static String fsep = System.getProperty("file.separator");
    static String lsep = System.getProperty("line.separator");
    /**
     * fin_s and fout_s are shared by main, the constructor and the handlers; they hold the input
     * and output paths before the text fields exist.
     */
    static String fin_s = "";
    static String fout_s = "";
    BufferedReader in;
    BufferedWriter out;
    JLabel label_in = new JLabel("入力パス");
    JLabel label_out = new JLabel("出力パス");
    JTextField textField_in = new JTextField("", 32);
    JTextField textField_out = new JTextField("", 32);
    /**
     * Each icon path is the string from myPath.init("cpath") joined with an image file name by the
     * platform separator.
     */
    JButton button_in = new JButton("参照", new ImageIcon(myPath.init("cpath") + fsep + "file.png"));
    JButton button_out = new JButton("参照", new ImageIcon(myPath.init("cpath") + fsep + "folder.png"));
    JButton button_ok = new JButton("変換", new ImageIcon(myPath.init("cpath") + fsep + "duke1616.png"));

    /**
     * These three command strings are given to setActionCommand, and actionPerformed compares them
     * with ==. That matches because the same String objects come back from getActionCommand.
     */
    final String IN = "in";
    final String OUT = "out";
    final String OK = "ok";
    JCheckBox checkBox = new JCheckBox("１行目をタグ名にする", false);
    /**
     * hasArgument is set by main when a valid path was passed, so the constructor skips opening
     * the file chooser.
     */
    static boolean hasArgument = false;

    public static void main(String[] args) {
        if (args.length > 0) {
            if (!args[0].endsWith(".csv")) {
                JOptionPane.showMessageDialog(null, "エラー：" + args[0]);
                System.exit(-1);
            }
            File file = new File(args[0]);
            try {
                fin_s = file.toPath().toAbsolutePath().normalize().toString();
                // A path whose normalized absolute form differs from its canonical form, such as
                // one through a symbolic link, is refused.
                if (!fin_s.equals(file.getCanonicalPath())) {
                    JOptionPane.showMessageDialog(null, "シンボリックリンクは、処理外です。");
                    System.exit(-1);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e);
                System.exit(-1);
            }
            // The name already ends in ".csv", so the last dot is that extension's dot:
            // /data/a.csv gives /data/a.xml.
            int lastIndexOf = fin_s.lastIndexOf(".");
            fout_s = fin_s.substring(0, lastIndexOf) + ".xml";
            hasArgument = true;
        }

        final csv2xml frame = new csv2xml("csv2xml");
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // This listener only fires while the frame itself has focus. The root pane binding below
        // also covers Escape when a child component such as a text field has focus.
        frame.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                    System.exit(0);
                }
            }
        });

        frame.getRootPane().getActionMap().put("ESC_ACTION_KEY", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        frame.getRootPane().
                getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC_ACTION_KEY");

        frame.pack();
        frame.setResizable(false);
        // Centers the window on screen: a 1920-pixel-wide screen and a 400-pixel-wide frame give x
        // = (1920 - 400) / 2 = 760.
        frame.setLocation((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2);
        frame.setVisible(true);
    }

    public csv2xml(String s) {
        super(s);
        if (!hasArgument) {
            myChooser(0); // open the file chooser for the input file
            // myChooser leaves fin_s non-empty only for a chosen name ending in ".csv", so cutting
            // four characters removes exactly that extension.
            if (!fin_s.equals("")) {
                fout_s = fin_s.substring(0, fin_s.length() - 4) + ".xml";
            }
        }
        textField_in.setText(fin_s);
        // Giving the text field the OK command makes Enter start the conversion.
        textField_in.setActionCommand(OK);
        textField_in.addActionListener(this);
        button_in.setActionCommand(IN);
        button_in.addActionListener(this);
        JPanel panel1 = new JPanel();
        // JPanel's default FlowLayout ignores the BorderLayout constraints, so label, field and
        // button simply sit left to right in the order they are added.
        panel1.add(label_in, BorderLayout.WEST);
        panel1.add(textField_in, BorderLayout.CENTER);
        panel1.add(button_in, BorderLayout.EAST);

        textField_out.setText(fout_s);
        textField_out.setActionCommand(OK);
        textField_out.addActionListener(this);
        button_out.setActionCommand(OUT);
        button_out.addActionListener(this);
        JPanel panel2 = new JPanel();
        panel2.add(label_out, BorderLayout.WEST);
        panel2.add(textField_out, BorderLayout.CENTER);
        panel2.add(button_out, BorderLayout.EAST);

        checkBox.setMnemonic(KeyEvent.VK_C);
        JPanel panel3 = new JPanel();
        panel3.add(checkBox, BorderLayout.CENTER);

        button_ok.setActionCommand(OK);
        button_ok.addActionListener(this);
        JPanel panelok = new JPanel();
        panelok.add(button_ok, BorderLayout.EAST);

        JPanel panel4 = new JPanel();
        panel4.add(panel3, BorderLayout.CENTER);
        panel4.add(panelok, BorderLayout.EAST);

        JPanel contentPane = new JPanel();
        // Zero rows and one column stack the three panels vertically with equal heights.
        contentPane.setLayout(new GridLayout(0, 1));
        contentPane.add(panel1);
        contentPane.add(panel2);
        contentPane.add(panel4);
        getContentPane().add(contentPane, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand() == IN) {
            myChooser(0);
        } else if (e.getActionCommand() == OUT) {
            myChooser(1);
        } else if (e.getActionCommand() == OK) {
            try {
                fieldTest();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, ex);
            }
        }
    }

    /**
     * i selects the mode: 0 picks the input CSV file and 1 picks the output directory. Cancelling
     * the dialog leaves every field and path unchanged.
     */
    public void myChooser(int i) {
        String dstdir = "";
        String dstfile = "";
        String dst = "";
        int tmp1 = 0;
        final JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));

        if (i == 0) {
            chooser.setFileFilter(new CsvFilter());
            chooser.setFileView(new ImageFileView());
        } else if (i == 1) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        int ret = chooser.showOpenDialog(null);

        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }
        if (i == 0) {
            fin_s = chooser.getSelectedFile().getPath();
            dst = chooser.getSelectedFile().getName();
            try {
                if (!new File(fin_s).getAbsolutePath().equals(new File(fin_s).getCanonicalPath())) {
                    JOptionPane.showMessageDialog(null, "シンボリックリンクは、処理外です。");
                    dstdir = fin_s = dstfile = dst = fout_s = "";
                    return;
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e);
                System.exit(-1);
            }

            // tmp1 is taken before the extension check, but it is only used once the name is known
            // to end in ".csv".
            tmp1 = dst.lastIndexOf(".");
            if (!dst.endsWith(".csv")) {
                JOptionPane.showMessageDialog(null, "エラー：" + fin_s);
                // After a rejected name, fin_s is restored to the path still shown in the input
                // field.
                fin_s = textField_in.getText();
                return;
            }

            textField_in.setText(fin_s);
            dstfile = dst.substring(0, tmp1);

            // Keeps the directory of the current output path if it has one, otherwise uses the
            // input's directory.
            dst = (textField_out.getText().lastIndexOf(fsep) < 0) ? fin_s : textField_out.getText();
            // For example, with input C:\d\a.csv and an empty output field, dstdir is C:\d and the
            // output becomes C:\d\a.xml.
            dstdir = dst.substring(0, dst.lastIndexOf(fsep));
            textField_out.setText(dstdir + fsep + dstfile + ".xml");
        } else if (i == 1) {
            dstdir = chooser.getSelectedFile().getPath();
            try {
                if (!new File(dstdir).getAbsolutePath().equals(new File(dstdir).getCanonicalPath())) {
                    JOptionPane.showMessageDialog(null, "シンボリックリンクは、処理外です。");
                    fin_s = dstdir = dstfile = fout_s = dst = "";
                    return;
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e);
                System.exit(-1);
            }
            // a root directory path ends with a separator; drop it
            tmp1 = dstdir.length();
            if (dstdir.endsWith(fsep)) {
                dstdir = dstdir.substring(0, tmp1 - 1);
            }
            // The labeled block allows break to skip updating the output path when no input file
            // has been given, without leaving the method.
            dsttest: if (true) {
                if (textField_in.getText().length() < 1) {
                    JOptionPane.showMessageDialog(null, "エラー：処理対象ファイルの指定がありません。");
                    break dsttest;
                }
                dstfile = textField_in.getText();
                // The input file's base name is taken from the input field, so choosing a
                // directory keeps the same output file name and only moves it.
                dst = dstfile.substring(dstfile.lastIndexOf(fsep) + 1);
                tmp1 = dst.lastIndexOf(".");
                if (!dst.endsWith(".csv")) {
                    JOptionPane.showMessageDialog(null, "エラー：" + textField_in.getText());
                    fin_s = textField_in.getText();
                    return;
                }
                dstfile = dst.substring(0, tmp1);
                textField_out.setText(dstdir + fsep + dstfile + ".xml");
            }
        }
    }

    /**
     * The labeled block exits early on an empty field. The reader is opened before the output
     * field is checked, so that branch has to close it itself.
     */
    public void fieldTest() throws Exception {
        fieldtest:
        if (true) {
            if (textField_in.getText().length() < 1) {
                JOptionPane.showMessageDialog(null, "エラー：入力フィールドが空です。");
                break fieldtest;
            }
            fin_s = textField_in.getText();
            in = new BufferedReader(new FileReader(fin_s));
            if (textField_out.getText().length() < 1) {
                JOptionPane.showMessageDialog(null, "エラー：出力フィールドが空です。");
                in.close();
                break fieldtest;
            }
            fout_s = textField_out.getText();
            fileTest();
        }
    }

    /**
     * canWrite is false for a file that does not exist, so the overwrite question is only asked
     * when the output file already exists and is writable. On No the reader is closed here,
     * because mySyori, which would close it, is never reached.
     */
    public void fileTest() throws Exception {
        File file = new File(fout_s);
        if (file.canWrite()) {
            int tmp1 = JOptionPane.showConfirmDialog(null,
                    new StringBuffer().append(file).append(lsep).append("同名ファイルが存在します。").append(lsep).append("上書きしますか？").toString(),
                    "An Inane Question",
                    JOptionPane.YES_NO_OPTION);
            if (tmp1 == JOptionPane.YES_OPTION) {
                mySyori();
            } else {
                in.close();
            }
        } else {
            mySyori();
        }
    }

    public void mySyori() throws Exception {
        // FileWriter truncates an existing file. It writes UTF-8, the encoding that both declare.
        out = new BufferedWriter(new FileWriter(fout_s, StandardCharsets.UTF_8));
        try {
            // The checkbox state is read when the conversion runs, not when it was toggled.
            if (checkBox.isSelected()) {
                tagSyori();
            } else {
                defSyori();
            }
        } finally {
            // The finally block closes both streams even if a write fails. The exception still
            // reaches actionPerformed, which shows it, and the success message is skipped.
            in.close();
            out.close();
        }
        JOptionPane.showMessageDialog(null, "成功：" + fin_s + " => " + fout_s);
    }

    // escape characters that have a meaning in XML text
    static String escapeXml(String s) {
        // The ampersand must be replaced first, otherwise the ampersand in "&lt;" and "&gt;" would
        // be escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Each CSV line becomes one row element numbered from 1, and its fields become column0,
     * column1 and so on.
     */
    public void defSyori() throws Exception {
        out.write("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\" ?>".concat(lsep));
        out.write("<doc>".concat(lsep));
        String stmp = "";
        int linecount = 1;
        while ((stmp = in.readLine()) != null) {
            // Every double quote is removed before splitting, so a quoted value is written without
            // its quotes.
            stmp = stmp.replaceAll("\"", "");
            out.write("<row number=\"" + String.valueOf(linecount) + "\">");
            // StringTokenizer skips empty tokens: the line a,,b gives column0=a and column1=b, and
            // an empty line gives an empty row element.
            StringTokenizer st = new StringTokenizer(stmp, ",");
            int fieldcount = 0;
            while (st.hasMoreTokens()) {
                out.write("<column" + String.valueOf(fieldcount) + ">");
                out.write(escapeXml(st.nextToken()));
                out.write("</column" + String.valueOf(fieldcount) + ">");
                fieldcount++;
            }
            out.write("</row>".concat(lsep));
            linecount++;
        }
        out.write("</doc>".concat(lsep));
    }

    /**
     * The first line supplies the tag names and produces no row of its own; later lines are
     * written as rows numbered from 1.
     */
    public void tagSyori() throws Exception {
        String stmp;
        String enc = StandardCharsets.UTF_8.name();
        out.write(
                new StringBuffer().append("<?xml version=\"1.0\" encoding=\"").append(enc)
                .append("\" standalone=\"no\" ?>").append(lsep).toString());
        out.write(new StringBuffer().append("<doc>").append(lsep).toString());
        // v holds the cleaned header names in field order and is only filled while linecount is 0.
        Vector<String> v = new Vector<String>();
        stmp = "";
        // Starting at 0 marks the header line. Each data line is then numbered by its position
        // after the header, so the second line of the file is row 1.
        int linecount = 0;
        while ((stmp = in.readLine()) != null) {
            stmp = stmp.replaceAll("\"", "");
            // Rows are only opened and closed for data lines, so the header line writes nothing
            // inside doc.
            if (linecount > 0) {
                out.write(new StringBuffer().append("<row number=\"").append(String.valueOf(linecount)).append("\">").toString());
            }
            StringTokenizer st = new StringTokenizer(stmp, ",");
            // A data line with fewer fields than the header just writes fewer elements, and
            // surplus header names go unused.
            int fieldcount = 0;
            while (st.hasMoreTokens()) {
                if (linecount > 0) {
                    // Field n of a data row takes the name of header field n; a field past the last
                    // header field is named columnN, as in defSyori.
                    String tag = (fieldcount < v.size()) ? v.elementAt(fieldcount) : "column" + fieldcount;
                    out.write(new StringBuffer().append("<").append(tag).append(">").toString());
                    out.write(escapeXml(st.nextToken()));
                    out.write(new StringBuffer().append("</").append(tag).append(">").toString());
                    fieldcount++;
                } else if (linecount == 0) {
                    // A character that an element name can't hold becomes "_", and so is put before
                    // a digit, "." or "-" at its start: "first name" gives first_name, "1" gives _1.
                    v.addElement(st.nextToken().replaceAll("[^\\p{L}\\p{Nd}_.\\-]", "_").replaceFirst("^[\\p{Nd}.\\-]", "_$0"));
                }
            }
            if (linecount > 0) {
                out.write(new StringBuffer().append("</row>").append(lsep).toString());
            }
            linecount++;
        }
        out.write(new StringBuffer().append("</doc>").append(lsep).toString());
    }
}
