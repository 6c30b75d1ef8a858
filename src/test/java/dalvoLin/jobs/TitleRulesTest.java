/*
 * Two Robolectric tests that use no game player. Each writes its input as UTF-8 text into a JUnit
 * temporary folder. The first reads a version file with ResVersionChecker.loadVersion. The second
 * parses a notice XML with SGXMLParser and then reads the parser's private notilist field by
 * reflection.
 */
package dalvoLin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalvoLin.module.Notice;
import dalvoLin.util.ResVersionChecker;
import dalvoLin.util.SGXMLParser;

/** Rules under the start-up jobs: the version file the update check and the downloads rest on, and the notice XML. */
@RunWith(RobolectricTestRunner.class)
public class TitleRulesTest {

	/**
	 * JUnit gives each test a new folder and removes it afterwards, so the file names cannot clash
	 * between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void versionFileGivesAppAndResourceVersionsAndEachFilesVersion() throws Exception {
		ResVersionChecker v = new ResVersionChecker();
		// The lines carry three kinds of value: @1@versionNum gives the app version, @2@resVersion
		// gives the resource version, and each @3@=>name#n line gives one file and its version.
		// getFilename keeps those files in the order they were written.
		v.loadVersion(file("ResourceVer.mrv", "@1@versionNum=>3\n@2@resVersion=>7\n@2@resQuantity=>2\n"
				+ "@3@=>monster.zip#2\n@3@=>term1.txt#1\n").toURI().toURL());
		assertEquals(3, v.getAppVer());
		assertEquals(7, v.getVer());
		assertEquals(Arrays.asList("monster.zip", "term1.txt"), v.getFilename());
		assertEquals(2, v.getFileVer("monster.zip"));
		assertEquals(-1, v.getFileVer("wepn.zip")); // a file the installed copy lacks differs from any version
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachNoticeKeepsItsOwnPositionAndActionsInOrder() throws Exception {
		File xml = file("notice.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<events>\n"
				+ "  <event x=\"170\" y=\"80\">\n    <background>http://h/a.png</background>\n"
				+ "    <button x=\"850\" y=\"540\" w=\"180\" h=\"60\">CLOSE</button>\n"
				+ "    <link x=\"560\" y=\"540\" w=\"240\" h=\"60\">LINK http://h/review</link>\n"
				+ "    <today x=\"186\" y=\"554\" w=\"40\" h=\"40\">TODAY</today>\n  </event>\n"
				+ "  <event x=\"200\" y=\"90\">\n    <background>http://h/b.png</background>\n"
				+ "    <button x=\"560\" y=\"540\" w=\"240\" h=\"60\">GOTOPAGE http://h/page</button>\n  </event>\n"
				+ "</events>\n");
		SGXMLParser parser = new SGXMLParser(xml.toURI().toString());
		parser.startParsing();
		// notilist is private and is read through reflection. The cast of its value is unchecked,
		// hence the suppressed warning.
		Field f = SGXMLParser.class.getDeclaredField("notilist");
		f.setAccessible(true);
		List<Notice> notices = (List<Notice>) f.get(parser);

		assertEquals(2, notices.size());
		Notice first = notices.get(0);
		Notice second = notices.get(1);
		assertEquals("http://h/a.png", first.getImgPath());
		assertArrayEquals(new String[] { "CLOSE", "LINK http://h/review", "TODAY" }, first.getActionList());
		assertEquals(3, first.getBtnList().length);
		assertEquals(200, second.getX());
		assertEquals(90, second.getY());
		assertArrayEquals(new String[] { "GOTOPAGE http://h/page" }, second.getActionList());
		assertEquals(1, second.getBtnList().length);
		// The button at x 560, y 540 with size 240 by 60 covers 560–800 across and 540–600 down,
		// so the point (680, 570) falls inside it.
		assertTrue(second.getBtnList()[0].checkTouchEvent(680, 570, 1));
	}
}
