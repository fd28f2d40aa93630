package example;

import config.snConfigVars;
import connect.snSendSMSFactory;

import utils.snSendEMail;
import utils.snSendSMS;

/** Sends one e-mail (SMTP on localhost:3025) and one SMS row (sample H2 database) with the sample files. */
public class snExample
{
	public static void main(String[] args)
	{
		snConfigVars.mailCfgFileName = "snMail.cfg";
		snConfigVars.multiConnectionFileName = "snMultiConnection.xml";

		boolean sent = new snSendEMail().snSendEMail("someone@localhost", null, null, "Example", "Sent by snExample");
		System.out.println("e-mail sent: " + sent);

		snSendSMSFactory sms = new snSendSMS();
		sms.setInsertSQL("INSERT INTO SMS_OUT (MOBILE, MESSAGE) VALUES (?, ?)");
		sms.setSMSData(new Object[] { "+10000000000", "Sent by snExample" });
		System.out.println("SMS rows inserted: " + sms.sendSMS("SMS_DB"));
	}
}
