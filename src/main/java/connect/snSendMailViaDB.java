package connect;

import config.snConfigVars;

import utils.snAttachmentObject;
import utils.snSendSMS;

import java.util.Arrays;

/***
 * snSendMailViaDB
 *
 * Hands an e-mail to the staging database: one row inserted by the
 * staging insert SQL of the mail settings (pushed here by snMailCfg),
 * on the connection snConfigVars.stagingEMailConnectionId.
 * The SQL receives, in order: host, mailer, user, passwd, debug, verbose,
 * auth, ssl, from, replyTo, to, cc, bcc, subject, text, [attachments,]
 * application name.
 */
public class snSendMailViaDB
{
	private static String createdByApplication = "" ;
	private static String stagingEMailInsertSQL = "" ;
	private static String stagingEMailWithAttachmentsInsertSQL = "" ;

	private boolean withAttachments = false ;
	private Object[] eMailData ;

	public static void setCreatedByApplication(String applicationName)
	{
		createdByApplication = applicationName ;
	}

	public static void setStagingEMailInsertSQL(String sql)
	{
		stagingEMailInsertSQL = sql ;
	}

	public static void setStagingEMailWithAttachmentsInsertSQL(String sql)
	{
		stagingEMailWithAttachmentsInsertSQL = sql ;
	}

	public snSendMailViaDB()
	{
	}

	public snSendMailViaDB(boolean withAttachments)
	{
		this.withAttachments = withAttachments ;
	}

	public Object[] createColumnObject(String host, String mailer, String user, String passwd,
			boolean debug, boolean verbose, boolean auth, boolean ssl,
			String from, String replyTo, String to, String cc, String bcc,
			String subject, String text)
	{
		return( new Object[] { host, mailer, user, passwd, debug, verbose, auth, ssl,
				from, replyTo, to, cc, bcc, subject, text, createdByApplication } ) ;
	}

	public Object[] createColumnObject(String host, String mailer, String user, String passwd,
			boolean debug, boolean verbose, boolean auth, boolean ssl,
			String from, String replyTo, String to, String cc, String bcc,
			String subject, String text, snAttachmentObject attachments)
	{
		Object[] columns = createColumnObject(host, mailer, user, passwd, debug, verbose, auth, ssl, from, replyTo, to, cc, bcc, subject, text) ;
		columns = Arrays.copyOf(columns, columns.length + 1) ;
		columns[columns.length - 2] = attachments.toBytes() ;
		columns[columns.length - 1] = createdByApplication ;
		return(columns) ;
	}

	public void setEMailData(Object[] eMailData)
	{
		this.eMailData = eMailData ;
	}

	/**
	 * Returns the insert's row count, or 0 when no SQL is set or any step fails.
	 */
	public int snSendMailViaDatabase()
	{
		snSendSMSFactory insert = new snSendSMS() ; // the same insert as an SMS row
		insert.setInsertSQL(withAttachments ? stagingEMailWithAttachmentsInsertSQL : stagingEMailInsertSQL) ;
		insert.setSMSData(eMailData) ;
		return( insert.sendSMS(snConfigVars.stagingEMailConnectionId) ) ;
	}
}
