/*
 * Sends mail using the settings of a shared snMailCfg. Every overload without attachments funnels
 * into the seven-argument version. That version, and the one with attachments, first try the
 * staging database when the matching flag is on. If that is off or reports no rows, they send
 * directly through snSendMail. The result is true when either route reports success.
 */
package utils;

import connect.snSendMail;
import connect.snSendMailViaDB;

public class snSendEMail
{
	/**
	 * Built once when the class loads, which triggers the configuration read before the first
	 * send.
	 */
	private static snMailCfg sG = new snMailCfg() ;
	
	public boolean snSendEMail(
			String mail_to,
			String mail_cc,
			String mail_bcc,
			String mail_subject,
			String mail_text)
	{
		// The sender is the configured from address, and no reply-to is set.
		return( snSendEMail(sG.getMAILfrom(), null , mail_to, mail_cc, mail_bcc, mail_subject, mail_text) ) ;
	}
	
	public boolean snSendEMail(
			boolean replyTo,
			String  mail_ReplyTo,
			String mail_to,
			String mail_cc,
			String mail_bcc,
			String mail_subject,
			String mail_text)
	{
		// When replyTo is false, the reply-to address is dropped and null is passed.
		return( snSendEMail(sG.getMAILfrom(), replyTo ? mail_ReplyTo : null , mail_to, mail_cc, mail_bcc, mail_subject, mail_text) ) ;
	}
	
	public boolean snSendEMail(
			String mail_from,
			String mail_to,
			String mail_cc,
			String mail_bcc,
			String mail_subject,
			String mail_text)
	{
		return( snSendEMail(mail_from, null, mail_to, mail_cc, mail_bcc, mail_subject, mail_text) ) ;
	}
	
	public boolean snSendEMail(
			String mail_from,
			String mail_replyTo,
			String mail_to,
			String mail_cc,
			String mail_bcc,
			String mail_subject,
			String mail_text)
	{
		boolean retVal = false ;
		String mail_host = sG.getMAILhost();
		String mailer  = sG.getMAILER();
		String user = sG.getMAILuser() ;
		String passwd = sG.getMAILpswd() ;
		boolean debug = sG.getMAILdebug();
		boolean verbose = sG.getMAILverbose();
		boolean auth = sG.getMAILsmtpAuth();
		boolean ssl = sG.getMAILssl();
		// A null or blank sender is replaced by getMAILfrom, which may itself fall back to the
		// mail user.
		if(mail_from == null || mail_from.trim().length() <= 0)
		{
			mail_from = sG.getMAILfrom();
		}
		snSendMail sM = new snSendMail() ;
		// The database route counts as delivered only when snSendMailViaDatabase returns a
		// positive count. Zero or less leaves retVal false.
		if(sG.getMAILviaDatabase())
		{	
			snSendMailViaDB snDB = new snSendMailViaDB() ;
			snDB.setEMailData(snDB.createColumnObject(mail_host, mailer, user, passwd, debug, verbose, auth, ssl, mail_from, mail_replyTo, mail_to, mail_cc, mail_bcc, mail_subject, mail_text)) ;
			retVal = (0 < snDB.snSendMailViaDatabase()) ;
		}
		// This runs when the database route is off or failed, so a staged message is never also
		// sent directly.
		if(retVal == false)
		{
		    retVal = sM.sendMail(
			    	mail_host,
			    	mailer,
			    	user,
			    	passwd,
			        debug,
			        verbose,
			        auth,
			        ssl,
			        mail_from,
			        mail_replyTo,
			        mail_to,
			        mail_cc,
			        mail_bcc,
			        mail_subject,
			        mail_text);
		}

		return(retVal);
	}
	
	public boolean snSendEMail(
			String mail_from,
			String mail_replyTo,
			String mail_to,
			String mail_cc,
			String mail_bcc,
			String mail_subject,
			String mail_text,
			String[] attachments,
			String[] errorMsg)
	{
		boolean retVal = false ;
		String mail_host = sG.getMAILhost();
		String mailer  = sG.getMAILER();
		String user = sG.getMAILuser() ;
		String passwd = sG.getMAILpswd() ;
		boolean debug = sG.getMAILdebug();
		boolean verbose = sG.getMAILverbose();
		boolean auth = sG.getMAILsmtpAuth();
		boolean ssl = sG.getMAILssl();
		if(mail_from == null || mail_from.trim().length() <= 0)
		{
			mail_from = sG.getMAILfrom();
		}
		snSendMail sM = new snSendMail() ;
		// This checks the attachments flag, not the plain database flag. A non-positive count
		// again falls through to direct sending with the attachments and errorMsg.
		if(sG.getMAILviaDatabaseWithAttachments())
		{		
		    System.out.println("Attempt email via DB :"+mail_from+"-to->"+mail_to);
			snSendMailViaDB snDB = new snSendMailViaDB(sG.getMAILviaDatabaseWithAttachments()) ;
			snDB.setEMailData(snDB.createColumnObject(mail_host, mailer, user, passwd, debug, verbose, auth, ssl, mail_from, mail_replyTo, mail_to, mail_cc, mail_bcc, mail_subject, mail_text, new snAttachmentObject(attachments))) ;
			retVal = (0 < snDB.snSendMailViaDatabase()) ;
		}
		if(retVal == false)
		{
		    System.out.println("Attempt email :"+mail_from+"-to->"+mail_to);
		    retVal = sM.sendMail(
			    	mail_host,
			    	mailer,
			    	user,
			    	passwd,
			        debug,
			        verbose,
			        auth,
			        ssl,
			        mail_from,
			        mail_replyTo,
			        mail_to,
			        mail_cc,
			        mail_bcc,
			        mail_subject,
			        mail_text,
			        attachments,
			        errorMsg);
		}
		return(retVal);
	}
}
