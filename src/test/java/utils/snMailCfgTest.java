/*
 * Checks how the mail settings file is read: each test writes lines to a temporary file, points
 * snConfigVars.mailCfgFileName at it, rereads it and asserts the getters. snSendTest reuses
 * configure.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import config.snConfigVars;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class snMailCfgTest
{
	/** Writes the lines as the mail settings file and reads it again. */
	static snMailCfg configure(String... lines) throws IOException
	{
		File f = File.createTempFile("snMail", ".cfg");
		f.deleteOnExit();
		Files.write(f.toPath(), Arrays.asList(lines));
		// The file name is static and shared, so later reads in any test use this file until it is
		// set again; reInitialize rereads it now.
		snConfigVars.mailCfgFileName = f.getPath();
		snMailCfg cfg = new snMailCfg();
		cfg.reInitialize();
		return cfg;
	}

	@Test
	public void readsSettingsFile() throws IOException
	{
		// Expected: keys match despite case and spaces, a value keeps a later equals sign (a=b), 0
		// reads false and 7 true, an unset port reads empty, and a blank sender yields the user.
		snMailCfg cfg = configure("# Mail Host=commented.example", "no equals sign", " mail HOST = smtp.example ",
				"mail pass=a=b", "SSL=0", "verbose=7", "mail from= ", "Mail User=me");
		assertEquals("smtp.example", cfg.getMAILhost());
		assertEquals("a=b", cfg.getMAILpswd());
		assertFalse(cfg.getMAILssl());
		assertTrue(cfg.getMAILverbose());
		assertEquals("", cfg.getMAILport());
		assertEquals("me", cfg.getMAILfrom());
	}

	@Test
	public void stagingRouteWithBlankSQLIsOff() throws IOException
	{
		// A flag of 1 still reads as off while its insert SQL is blank.
		snMailCfg cfg = configure("Send Mail Via Staging Database=1", "Staging Database Insert SQL= ",
				"Send Mail Via Staging Database with Attachments=1", "Staging Database Insert SQL with Attachments=INSERT");
		assertFalse(cfg.getMAILviaDatabase());
		assertTrue(cfg.getMAILviaDatabaseWithAttachments());
	}

	@Test
	public void reInitializeReadsEditedFileAndKeepsValuesWhenFileIsMissing() throws IOException
	{
		snMailCfg cfg = configure("Mail Host=first");
		Files.write(new File(snConfigVars.mailCfgFileName).toPath(), Arrays.asList("Mail Host=second"));
		cfg.reInitialize();
		assertEquals("second", cfg.getMAILhost());
		// A missing file keeps the values of the last read.
		snConfigVars.mailCfgFileName = "no-such-file.cfg";
		cfg.reInitialize();
		assertEquals("second", cfg.getMAILhost());
	}
}
