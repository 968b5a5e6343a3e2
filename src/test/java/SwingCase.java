import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs the programs' own windows: a timer on the event thread answers their modal dialogs, so a
 * test can go through the real button actions and read what the dialogs said. Each test runs on
 * the event thread, as the programs' own actions do.
 */
@ExtendWith(SwingCase.OnEventThread.class)
abstract class SwingCase {
	static final List<String> messages = new CopyOnWriteArrayList<>();
	static volatile Object answer;       // for a yes/no question
	static volatile String input;        // for an input dialog
	static volatile File choose;         // for a file chooser; null cancels
	static volatile JFileChooser chooser; // the last chooser shown
	static volatile File openedIn;       // and the folder it opened in

	static {
		new Timer(50, e -> answerDialogs()).start();
	}

	static void answerDialogs() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			JOptionPane pane = find((Container) w, JOptionPane.class);
			JFileChooser fc = find((Container) w, JFileChooser.class);
			if (pane != null) {
				messages.add(String.valueOf(pane.getMessage()));
				if (pane.getWantsInput()) pane.setInputValue(input);
				pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_OPTION ? answer : JOptionPane.OK_OPTION);
			} else if (fc != null) {
				chooser = fc;
				openedIn = fc.getCurrentDirectory();
				if (choose == null) fc.cancelSelection();
				else {
					fc.setSelectedFile(choose);
					fc.approveSelection();
				}
			}
		}
	}

	@BeforeEach
	void reset() {
		messages.clear();
		answer = JOptionPane.YES_OPTION;
		input = null;
		choose = null;
	}

	@AfterEach
	void closeWindows() {
		for (Window w : Window.getWindows()) w.dispose();
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The newest open window of the program that main started. */
	static <T> T frame(Class<T> type) {
		Frame[] frames = Frame.getFrames();
		for (int i = frames.length - 1; i >= 0; i--) {
			if (type.isInstance(frames[i]) && frames[i].isDisplayable()) return type.cast(frames[i]);
		}
		throw new AssertionError("no window of " + type);
	}

	static ActionEvent command(Object source, String command) {
		return new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
	}

	/** A new empty folder under the working directory (target/), by its canonical path. */
	static File dir(String name) throws Exception {
		return empty(new File(System.getProperty("user.dir"), "work/" + name).getCanonicalFile());
	}

	static File empty(File d) throws Exception {
		if (d.exists()) {
			try (Stream<Path> all = Files.walk(d.toPath())) {
				all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		d.mkdirs();
		return d;
	}

	/**
	 * A new empty folder on another file system than the working directory (/dev/shm), where the
	 * programs' temporary files cannot be renamed into it; dir(name) where there is none.
	 */
	static File otherDisk(String name) throws Exception {
		Path shm = Path.of("/dev/shm");
		if (!Files.isDirectory(shm) || Files.getFileStore(shm).equals(Files.getFileStore(Path.of(System.getProperty("user.dir"))))) {
			return dir(name);
		}
		return empty(new File("/dev/shm/tools-test/" + name));
	}

	static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	static String read(File f) throws Exception {
		return Files.readString(f.toPath());
	}

	/** A folder holding a file and a link to a file outside it, which the programs must skip. */
	static File treeWithLink(String name, String text) throws Exception {
		File d = dir(name);
		write(d, "a.txt", text);
		write(d, "sub/b.txt", text);
		File outside = write(dir(name + "-outside"), "c.txt", text);
		Files.createSymbolicLink(new File(d, "link.txt").toPath(), outside.toPath());
		return d;
	}

	/** Each file of the tree holds the expected text but the link, and the report names both. */
	static void assertTreeDone(File d, String expected, String original) throws Exception {
		assertEquals(expected, read(new File(d, "a.txt")));
		assertEquals(expected, read(new File(d, "sub/b.txt")));
		assertEquals(original, read(new File(d, "link.txt")));
		assertEquals(2, messages.get(0).split("\n").length);
	}

	/** Runs each test and its set-up and clean-up on the event thread. */
	static class OnEventThread implements InvocationInterceptor {
		public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
				ExtensionContext extension) throws Throwable {
			onEventThread(invocation);
		}

		public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
				ExtensionContext extension) throws Throwable {
			onEventThread(invocation);
		}

		public void interceptAfterEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
				ExtensionContext extension) throws Throwable {
			onEventThread(invocation);
		}

		static void onEventThread(Invocation<Void> invocation) throws Throwable {
			Throwable[] thrown = new Throwable[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					invocation.proceed();
				} catch (Throwable t) {
					thrown[0] = t;
				}
			});
			if (thrown[0] != null) throw thrown[0];
		}
	}
}
