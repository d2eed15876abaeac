/*
 * Tests language lookup and number formatting in LanguagesManager. The lookup test writes a small
 * languages XML to a temporary file and spies on Gdx.files so that only internal("languages.xml")
 * returns it. Gdx.files is put back in a finally block even when an assertion fails.
 */
package com.lorriro.cupcake;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StringBuilder;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class LanguagesManagerTest {
	@BeforeClass
	public static void startGdx() {
		GameHarness.clearPreferences();
	}

	@Test
	public void lookupTakesFullCodeThenFirstTwoCharactersThenEnUs() throws Exception {
		FileHandle xml = new FileHandle(File.createTempFile("languages", ".xml"));
		xml.file().deleteOnExit();
		xml.writeString("<languages>"
				+ "<language name=\"de_DE\"><string key=\"hello\" value=\"Hallo\" /></language>"
				+ "<language name=\"de_AT\"><string key=\"hello\" value=\"Servus\" /></language>"
				+ "<language name=\"en_US\"><string key=\"hello\" value=\"Hello\" /></language>"
				+ "</languages>", false);
		Files files = Gdx.files;
		// A spy keeps the real Files behaviour for every other path, so only the one stubbed call
		// is redirected.
		Gdx.files = spy(files);
		doReturn(xml).when(Gdx.files).internal("languages.xml");
		try {
			// An exact match picks its own entry: de_AT gives "Servus" rather than the de_DE
			// "Hallo".
			assertLanguage("de_AT", "de_AT", "Servus");
			// With no de_CH entry, the strings come from the entry matching the first two
			// characters, de_DE, while getLanguage still reports the code that was asked for.
			assertLanguage("de_CH", "de_CH", "Hallo");
			assertLanguage("fr_FR", "en_US", "Hello");
			// A code shorter than two characters also falls back to en_US.
			assertLanguage("x", "en_US", "Hello");
			// A key with no entry comes back unchanged.
			assertEquals("nokey", new LanguagesManager("de_AT").getString("nokey"));
		} finally {
			Gdx.files = files;
		}
	}

	private static void assertLanguage(String asked, String language, String hello) {
		LanguagesManager languages = new LanguagesManager(asked);
		assertEquals(language, languages.getLanguage());
		assertEquals(hello, languages.getString("hello"));
	}

	@Test
	public void numbersGetTheDividerEveryThreeDigits() {
		LanguagesManager languages = new LanguagesManager("en_US");
		// The divider goes between each group of three digits counted from the right, so 1234567
		// becomes 1,234,567, and the minus sign stays in front.
		assertEquals("1,234,567", languages.getNumberString(1234567).toString());
		assertEquals("-1,234,567", languages.getNumberString(-1234567).toString());
		assertEquals("999", languages.getNumberString(999).toString());
		assertEquals("0", languages.getNumberString(0).toString());
		StringBuilder sb = new StringBuilder("old");
		// setNumberString replaces the builder's old content rather than appending to it, as the
		// later "42" shows.
		languages.setNumberString(sb, 1000);
		assertEquals("1,000", sb.toString());
		languages.setNumberString(sb, 42);
		assertEquals("42", sb.toString());
	}
}
