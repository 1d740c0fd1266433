/*
 * Verifies that the value-object generator writes a D.java matching the sample D, run either from
 * main or from its Swing panel. The source is compiled with the system Java compiler and loaded in
 * an isolated class loader, then its sorted declarations are compared with D's.
 */
package com.welrolio.frm.ediengine.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrolio.frm.ediengine.sample.D;
import com.welrolio.frm.ediengine.utils.FileOperationHelper;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValueObjectCodeGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds one string per declared field and method from modifiers, type, name and parameter
	 * types, then sorts them so the comparison ignores the order reflection returns.
	 */
	private static List<String> declarations(Class<?> type) {
		List<String> declarations = new ArrayList<String>();
		for (Field field : type.getDeclaredFields()) {
			declarations.add(Modifier.toString(field.getModifiers()) + " " + field.getType().getName() + " " + field.getName());
		}
		for (Method method : type.getDeclaredMethods()) {
			declarations.add(Modifier.toString(method.getModifiers()) + " " + method.getReturnType().getName() + " "
					+ method.getName() + Arrays.toString(method.getParameterTypes()));
		}
		Collections.sort(declarations);
		return declarations;
	}

	/** Compiles the generated D.java in the folder and compares its declarations with the sample D. */
	private static void assertGeneratesSampleD(File folder) throws Exception {
		File source = new File(folder, "D.java");
		assertTrue(source.exists());
		// Zero is the compiler's success status. The class files go into the same folder.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.getPath(), source.getPath()));
		// A null parent loader keeps the sample D on the test classpath out of reach, so loadClass
		// returns the freshly compiled class despite the shared name.
		URLClassLoader loader = new URLClassLoader(new URL[] {folder.toURI().toURL()}, null);
		assertEquals(declarations(D.class), declarations(loader.loadClass(D.class.getName())));
		loader.close();
	}

	@Test
	public void mainGeneratesTheSampleClassIntoTheGivenFolder() throws Exception {
		File output = folder.newFolder("out");
		ValueObjectCodeGenerator.main(new String[] {output.getPath()});
		assertGeneratesSampleD(output);
	}

	@Test
	public void panelWritesTheClassesBesideTheDefinitionFile() throws Exception {
		File definition = new File(folder.getRoot(), "defs" + File.separator + "Sample.properties");
		// One definition line for D: the class name, then RecordId of width 1 and Field1 of width
		// 10.
		FileOperationHelper.writeFile(definition.getPath(), "D:" + D.class.getName() + "=RecordId:1,Field1:10\n");
		assertTrue(definition.exists());

		typeAndPress(definition.getPath());
		assertGeneratesSampleD(definition.getParentFile());

		// a name with no folder stands in the working directory
		File bare = new File(folder.getRoot().getName() + ".properties").getAbsoluteFile();
		// The generated class is expected beside the relative file, which puts it in the working
		// directory too. Both are deleted in finally so nothing is left behind.
		File generated = new File(bare.getParentFile(), "D.java");
		FileOperationHelper.writeFile(bare.getPath(), "D:" + D.class.getName() + "=RecordId:1,Field1:10\n");
		try {
			typeAndPress(bare.getName());
			assertTrue(generated.exists());
		} finally {
			bare.delete();
			generated.delete();
		}
	}

	/**
	 * Fills every text field before clicking any button, so the press sees the typed path. The
	 * panel is driven directly and never shown.
	 */
	private static void typeAndPress(String text) {
		CreateValueObjectClassViaDefinitionFileUI panel = new CreateValueObjectClassViaDefinitionFileUI();
		for (Component component : panel.getComponents()) {
			if (component instanceof JTextField) {
				((JTextField) component).setText(text);
			}
		}
		for (Component component : panel.getComponents()) {
			if (component instanceof JButton) {
				((JButton) component).doClick();
			}
		}
	}
}
