/*
 * Loads the UI strings of one language from an XML asset into a key-to-text map and formats
 * numbers with a translated digit-group separator. The constructor tries the full language code,
 * then its first two characters matched against the first two characters of each listed name, then
 * en_US. Lookups fall back to the key itself, so a missing translation shows the raw key. The font
 * scale factor comes from the loaded language's element.
 */
package com.lorriro.cupcake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StringBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LanguagesManager
{
	private static final String LANGUAGES_FILE = "languages.xml";
	private static final String DEFAULT_LANGUAGE = "en_US";
	
	public static final String TAG = LanguagesManager.class.getName();

	private boolean			debugStrings		= false;

	private HashMap<String, String>	_language			= null;
	private float							fontScaleFactor	= 1.0f;

	private String							_languageName		= null;

	public LanguagesManager(String language)
	{
		_language = new HashMap<String, String>();
		_languageName = language;
		
		Gdx.app.log(TAG, "Language is:" + _languageName);
		
		// Example: for "pt_BR" with no exact entry, the second attempt compares "pt" with the
		// prefix of each listed name, so the first "pt_*" entry wins. Only when both attempts fail
		// does the code load en_US and report that name.
		if (!loadLanguage(_languageName, false))
			if(!loadLanguage(_languageName, true))
				{
					loadLanguage(DEFAULT_LANGUAGE, false);
					_languageName = DEFAULT_LANGUAGE;
				}

		debug();
	}

	public String getLanguage()
	{
		return _languageName;
	}

	/**
	 * Returns the key when the map has no entry for it, so callers never receive null.
	 */
	public String getString(String key)
	{
		String s = key;

		if (_language != null)
			s = _language.get(key);
		if (s == null)
		{
			s = key;
		}

		return s;
	}

	public String getString(String key, Object... args)
	{
		// The translated text is used as the format pattern, so its placeholders must match args.
		return String.format(getString(key), args);
	}

	public float getFontScaleFactor()
	{
		return fontScaleFactor;
	}

	/**
	 * Returns true only when a matching language element was found and loaded. A parse error, a
	 * missing attribute, or a name shorter than two characters in prefix mode throws; the
	 * exception is logged and false is returned, and the map keeps what it held before.
	 */
	public boolean loadLanguage(String languageName, boolean useFirstTwoCharacters)
	{
		try
		{
			if (useFirstTwoCharacters)
				languageName = languageName.substring(0, 2);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc;
			
			FileHandle fileHandle = Gdx.files.internal(LANGUAGES_FILE);
			
			doc = db.parse(fileHandle.read());
			
			Element root = doc.getDocumentElement();

			NodeList languages = root.getElementsByTagName("language");

			int numLanguages = languages.getLength();

			for (int i = 0; i < numLanguages; i++)
			{
				Node language = languages.item(i);

				String lang = language.getAttributes().getNamedItem("name").getNodeValue();
				
				if (useFirstTwoCharacters)
					lang = lang.substring(0, 2);
					
				// Languages are scanned in file order, and the first match is loaded.
				if (lang.equals(languageName))
				{
					fillLanguageHashMap(language, _language);

					return true;
				}
			}
		}
		catch (Exception e)
		{
			Gdx.app.error("Debug", "Error loading languages file " + LANGUAGES_FILE + " " + e.getMessage());
		}

		return false;
	}

	private void fillLanguageHashMap(Node language, HashMap<String, String> languageHashMap)
	{
		// The map is cleared, but fontScaleFactor keeps its earlier value when this language has
		// no fontScaleFactor element.
		languageHashMap.clear();
		Element languageElement = (Element) language;

		NodeList fontScaleFactor = languageElement.getElementsByTagName("fontScaleFactor");

		if (fontScaleFactor.getLength() > 0)
		{
			this.fontScaleFactor = Float.parseFloat(fontScaleFactor.item(0).getAttributes().
					getNamedItem("value").getNodeValue());
		}

		NodeList strings = languageElement.getElementsByTagName("string");

		int numStrings = strings.getLength();

		for (int j = 0; j < numStrings; j++)
		{
			NamedNodeMap attributes = strings.item(j).getAttributes();

			String key = attributes.getNamedItem("key").getNodeValue();
			// A "<br />" in a value becomes a newline, so translations can span lines.
			String value = attributes.getNamedItem("value").getNodeValue().replace("<br />", "\n");

			languageHashMap.put(key, value);
		}
	}

	public void setNumberString(StringBuilder sb, int number)
	{
		sb.setLength(0);
		sb.append(number);

		// The divider is inserted every three digits, counting from the right. Example: 1234567
		// has length 7; inserting at 4 gives "1234,567" and then inserting at 1 gives "1,234,567",
		// with the translated divider in place of the comma.
		for (int i = sb.length - 3; i > 0; i -= 3)
			sb.insert(i, getString("numberDivider"));
	}

	public StringBuilder getNumberString(int number)
	{
		StringBuilder sb = new StringBuilder();
		setNumberString(sb, number);

		return sb;
	}

	/**
	 * Runs only when debugStrings is true. It parses every language into its own map and logs each
	 * key once, with each language's value or a missing-string marker, to show gaps between
	 * translations.
	 */
	private void debug()
	{
		if (debugStrings)
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();

				Document doc;
				
				FileHandle fileHandle = Gdx.files.internal(LANGUAGES_FILE);
				
				doc = db.parse(fileHandle.read());
				
				Element root = doc.getDocumentElement();
				NodeList languages = root.getElementsByTagName("language");

				int numLanguages = languages.getLength();

				ArrayList<HashMap<String, String>> languageHashMaps = new ArrayList<HashMap<String, String>>();
				ArrayList<String> languageCodes = new ArrayList<String>();

				for (int i = 0; i < numLanguages; i++)
				{
					Node language = languages.item(i);

					languageCodes.add(language.getAttributes().getNamedItem("name").getNodeValue());

					HashMap<String, String> languageHashMap = new HashMap<String, String>();
					languageHashMaps.add(languageHashMap);

					fillLanguageHashMap(language, languageHashMap);
				}

				ArrayList<String> checkedKeys = new ArrayList<String>();

				for (int i = 0; i < languageHashMaps.size(); i++)
				{
					Set<String> keySet = languageHashMaps.get(i).keySet();
					for (Iterator<String> it = keySet.iterator(); it.hasNext();)
					{
						String key = it.next();

						if (!checkedKeys.contains(key))
						{
							Gdx.app.log(TAG, "--------------------------------------------------- " + key);

							for (int j = 0; j < languageHashMaps.size(); j++)
							{
								String lang = languageCodes.get(j);
								String value = languageHashMaps.get(j).get(key);

								if (value != null)
									Gdx.app.log(TAG, lang + ": " + value);
								else
								{
									Gdx.app.log(TAG, "*************" + lang + ": missing string! (" + key + ")");
								}
							}
						}

						checkedKeys.add(key);
					}
				}

			}
			catch (Exception e)
			{
				Gdx.app.error("Debug", "Error loading languages file " + LANGUAGES_FILE + " " + e.getMessage());
			}
		}
	}
}
