package connect;

import utils.snMailCfg;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/***
 * snSendMail
 *
 * Sends an e-mail by SMTP through the JavaMail API, to the
 * given host on the "Mail Port" of the mail settings (snMailCfg).
 * to, cc and bcc may each hold several comma-separated addresses.
 */
public class snSendMail
{
	public boolean sendMail(String host, String mailer, String user, String passwd,
			boolean debug, boolean verbose, boolean auth, boolean ssl,
			String from, String replyTo, String to, String cc, String bcc,
			String subject, String text)
	{
		return( sendMail(host, mailer, user, passwd, debug, verbose, auth, ssl, from, replyTo, to, cc, bcc, subject, text, null, null) ) ;
	}

	/**
	 * Returns true once the server accepted the message. On failure it prints the
	 * error, returns false and puts the error's message in errorMsg[0] where there is room.
	 */
	public boolean sendMail(String host, String mailer, String user, String passwd,
			boolean debug, boolean verbose, boolean auth, boolean ssl,
			String from, String replyTo, String to, String cc, String bcc,
			String subject, String text, String[] attachments, String[] errorMsg)
	{
		boolean retVal = false ;
		String protocol = ssl ? "smtps" : "smtp" ;
		String port = new snMailCfg().getMAILport() ;
		Properties props = new Properties() ;
		props.put("mail.transport.protocol", protocol) ;
		props.put("mail." + protocol + ".host", host) ;
		props.put("mail." + protocol + ".port", port) ;
		props.put("mail." + protocol + ".auth", "" + auth) ;
		try
		{
			Session session = Session.getInstance(props) ;
			session.setDebug(debug) ;
			MimeMessage msg = new MimeMessage(session) ;
			msg.setFrom(new InternetAddress(from)) ;
			if(replyTo != null && replyTo.trim().length() > 0)
			{
				msg.setReplyTo(InternetAddress.parse(replyTo)) ;
			}
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to)) ;
			if(cc != null && cc.trim().length() > 0)
			{
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc)) ;
			}
			if(bcc != null && bcc.trim().length() > 0)
			{
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc)) ;
			}
			msg.setSubject(subject) ;
			msg.setHeader("X-Mailer", mailer) ;
			msg.setSentDate(new Date()) ;
			if(attachments == null || attachments.length == 0)
			{
				msg.setText(text) ;
			}
			else
			{
				// the text first, then each file as its own part under its file name
				MimeMultipart mp = new MimeMultipart() ;
				MimeBodyPart textPart = new MimeBodyPart() ;
				textPart.setText(text) ;
				mp.addBodyPart(textPart) ;
				for(int i = 0; i < attachments.length; i++)
				{
					MimeBodyPart filePart = new MimeBodyPart() ;
					filePart.attachFile(attachments[i]) ;
					mp.addBodyPart(filePart) ;
				}
				msg.setContent(mp) ;
			}
			if(verbose)
			{
				System.out.println("Sending mail via " + protocol + "://" + host + ":" + port + " :" + from + "-to->" + to);
			}
			Transport.send(msg, auth ? user : null, auth ? passwd : null) ;
			retVal = true ;
			if(verbose)
			{
				System.out.println("Mail sent :" + subject);
			}
		}
		catch(Exception e)
		{
			System.out.println("Error sending mail " + e);
			if(errorMsg != null && errorMsg.length > 0)
			{
				errorMsg[0] = e.getMessage() ;
			}
		}
		return(retVal) ;
	}
}
