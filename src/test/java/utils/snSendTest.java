/*
 * Runs both e-mail routes end to end against a GreenMail SMTP server and an H2 in-memory database:
 * SMTP delivery with recipients, sender fallback and attachments, a staged row in MAIL_STAGING,
 * and a fallback to SMTP when the staging insert fails. It also checks SMS rows in SMS_OUT, sent
 * by connection id or through a caller's connection. Each test builds the mail settings from the
 * shipped snMail.cfg plus its own overrides, and setUp points the connection ids at the same
 * database the asserts query.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import config.snConfigVars;
import connect.snSendSMSFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** E-mail by SMTP (GreenMail) and through the staging database, and SMS rows (H2). */
public class snSendTest
{
	private static final String DB = "jdbc:h2:mem:sn";
	private static final String SMS_SQL = "INSERT INTO SMS_OUT (MOBILE, MESSAGE) VALUES (?, ?)";

	@Rule
	public final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);
	@Rule
	public final TemporaryFolder tmp = new TemporaryFolder();

	private Connection db;

	@Before
	public void setUp() throws Exception
	{
		// This connection stays open for the whole test, which keeps the in-memory H2 database
		// alive for the connections the code under test opens by id.
		db = DriverManager.getConnection(DB);
		db.createStatement().execute("RUNSCRIPT FROM 'snTables.sql'");
		// Both ids point at the same database with no user or password entries, so
		// snConnectionBean passes null for them; STAGING_DB matches the default staging connection
		// id.
		Properties connections = new Properties();
		connections.setProperty("STAGING_DB.url", DB);
		connections.setProperty("SMS_DB.url", DB);
		File file = tmp.newFile();
		try (OutputStream out = new FileOutputStream(file))
		{
			// Written as Properties XML because snConnectionBean reads it with loadFromXML.
			connections.storeToXML(out, null);
		}
		snConfigVars.multiConnectionFileName = file.getPath();
	}

	@After
	public void tearDown() throws Exception
	{
		db.close();
	}

	/** The shipped settings (SMTP on localhost:3025), then the overrides. */
	private static void configure(String... overrides) throws Exception
	{
		List<String> lines = Files.readAllLines(Paths.get("snMail.cfg"));
		// The overrides are appended after the shipped lines.
		lines.addAll(Arrays.asList(overrides));
		snMailCfgTest.configure(lines.toArray(new String[0]));
	}

	private ResultSet query(String sql) throws Exception
	{
		ResultSet rs = db.createStatement().executeQuery(sql);
		// Fails the test when there is no row and leaves the cursor on the first one.
		assertTrue(rs.next());
		return rs;
	}

	private String[] files(String... contents) throws Exception
	{
		String[] paths = new String[contents.length];
		for(int i = 0; i < contents.length; i++)
		{
			// File names file0.txt, file1.txt and so on are fixed, since tests assert them as
			// attachment names.
			File f = tmp.newFile("file" + i + ".txt");
			Files.write(f.toPath(), contents[i].getBytes("UTF-8"));
			paths[i] = f.getPath();
		}
		return paths;
	}

	@Test
	public void sendsBySMTPToEveryRecipient() throws Exception
	{
		configure();
		assertTrue(new snSendEMail().snSendEMail("me@localhost", "reply@localhost", "a@localhost, b@localhost",
				"c@localhost", "d@localhost", "Subject", "Text"));
		MimeMessage[] received = mail.getReceivedMessages();
		// One copy per recipient: a and b in to, c in cc and d in bcc make 4.
		assertEquals(4, received.length);
		for(MimeMessage m : received)
		{
			assertEquals("Subject", m.getSubject());
			assertEquals("Text", GreenMailUtil.getBody(m).trim());
			assertEquals("me@localhost", m.getFrom()[0].toString());
			assertEquals("reply@localhost", m.getHeader("Reply-To", null));
		}
	}

	@Test
	public void blankSenderFallsBackAndReplyToNeedsItsFlag() throws Exception
	{
		configure();
		assertTrue(new snSendEMail().snSendEMail(" ", "a@localhost", null, null, "S", "T"));
		// With the flag false no Reply-To header is set, even though a reply address is given.
		assertTrue(new snSendEMail().snSendEMail(false, "reply@localhost", "a@localhost", null, null, "S", "T"));
		for(MimeMessage m : mail.getReceivedMessages())
		{
			// Both a blank and an empty sender fall back to the sender of the shipped settings.
			assertEquals("sender@localhost", m.getFrom()[0].toString());
			assertNull(m.getHeader("Reply-To"));
		}
	}

	@Test
	public void sendsAttachmentsBySMTP() throws Exception
	{
		configure();
		String[] err = new String[1];
		assertTrue(new snSendEMail().snSendEMail("", null, "a@localhost", null, null, "S", "T", files("one", "two"), err));
		MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
		// The text part comes first, then one part per file, so 2 files make 3 parts and part 2 is
		// file1.txt.
		assertEquals(3, parts.getCount());
		assertEquals("T", GreenMailUtil.getBody(parts.getBodyPart(0)).trim());
		assertEquals("file1.txt", parts.getBodyPart(2).getFileName());
		assertEquals("two", GreenMailUtil.getBody(parts.getBodyPart(2)));
		assertNull(err[0]);
	}

	@Test
	public void failedSendReturnsFalseWithReason() throws Exception
	{
		configure();
		String[] err = new String[1];
		// A missing attachment file makes the send fail: false is returned, err[0] holds the
		// reason and nothing reaches the server.
		assertFalse(new snSendEMail().snSendEMail("", null, "a@localhost", null, null, "S", "T", new String[] { "missing.txt" }, err));
		assertNotNull(err[0]);
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void stagingRouteStoresRowInsteadOfSMTP() throws Exception
	{
		configure("Send Mail Via Staging Database=1");
		assertTrue(new snSendEMail().snSendEMail("a@localhost", "c@localhost", null, "S", "T"));
		ResultSet row = query("SELECT * FROM MAIL_STAGING");
		// The row carries the fallback sender and ends with the application name.
		assertEquals("sender@localhost a@localhost c@localhost S T " + snConfigVars.applicationName,
				String.join(" ", row.getString("MAIL_FROM"), row.getString("MAIL_TO"), row.getString("MAIL_CC"),
						row.getString("SUBJECT"), row.getString("BODY"), row.getString("CREATED_BY")));
		assertFalse(row.next());
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void stagingRouteStoresAttachments() throws Exception
	{
		configure("Send Mail Via Staging Database with Attachments=1");
		assertTrue(new snSendEMail().snSendEMail("", null, "a@localhost", null, null, "S", "T", files("one", "two"), new String[1]));
		byte[] stored = query("SELECT ATTACHMENTS FROM MAIL_STAGING").getBytes(1);
		// The column holds the serialized snAttachmentObject, so reading it back gives the names
		// and contents of the files.
		snAttachmentObject attachments = (snAttachmentObject) new ObjectInputStream(new ByteArrayInputStream(stored)).readObject();
		assertArrayEquals(new String[] { "file0.txt", "file1.txt" }, attachments.getFileNames());
		assertEquals("two", new String(attachments.getFileContents()[1], "UTF-8"));
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void failedStagingInsertFallsBackToSMTP() throws Exception
	{
		configure("Send Mail Via Staging Database=1", "Staging Database Insert SQL=INSERT INTO NO_SUCH_TABLE VALUES (?)");
		// The insert into a missing table fails, yet the call returns true because the mail then
		// goes out by SMTP.
		assertTrue(new snSendEMail().snSendEMail("a@localhost", null, null, "S", "T"));
		assertEquals(1, mail.getReceivedMessages().length);
	}

	@Test
	public void sendsSMSByConnectionIdAndClosesIt() throws Exception
	{
		snSendSMSFactory sms = new snSendSMS();
		sms.setInsertSQL(SMS_SQL);
		sms.setSMSData(new Object[] { "+100", "hello" });
		assertEquals(1, sms.sendSMS("SMS_DB"));
		// The row is visible from this separate session, so sendSMS committed on its manual-commit
		// connection.
		assertEquals("+100 hello", query("SELECT MOBILE || ' ' || MESSAGE FROM SMS_OUT").getString(1));
		// Only the test's own session remains, so the connection opened by id was closed.
		assertEquals(1, query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS").getInt(1));
	}

	@Test
	public void smsWithoutSQLOrWithUnknownIdInsertsNothing() throws Exception
	{
		snSendSMSFactory sms = new snSendSMS();
		sms.setSMSData(new Object[] { "+100", "hello" });
		// Without insert SQL nothing is inserted and 0 is returned; an unknown id also gives 0.
		assertEquals(0, sms.sendSMS("SMS_DB"));
		sms.setInsertSQL(SMS_SQL);
		assertEquals(0, sms.sendSMS("NO_SUCH_ID"));
		assertEquals(0, query("SELECT COUNT(*) FROM SMS_OUT").getInt(1));
	}

	@Test
	public void sendsSMSThroughCallersConnectionAndLeavesItOpen() throws Exception
	{
		try (Connection con = DriverManager.getConnection(DB))
		{
			con.setAutoCommit(false);
			snSendSMSFactory sms = new snSendSMS();
			sms.setInsertSQL(SMS_SQL);
			sms.setSMSData(new Object[] { "+100", "hello" });
			// The row is seen from the other session, so it was committed on the caller's
			// connection, which is left open.
			assertEquals(1, sms.sendSMS(con));
			assertFalse(con.isClosed());
			assertEquals(1, query("SELECT COUNT(*) FROM SMS_OUT").getInt(1));
		}
	}
}
