package config;

/***
 * snConfigVars
 *
 * Paths and names that the mail and connection classes read.
 * Set them before the first use of snSendEMail, which reads
 * the mail settings when its class loads.
 */
public class snConfigVars
{
	// written into each staging e-mail row as the creating application
	public static String applicationName = "snUtils" ;
	public static String mailCfgFileName = "snMail.cfg" ;
	// XML properties file with <id>.url, <id>.user, <id>.password entries
	public static String multiConnectionFileName = "snMultiConnection.xml" ;
	// connection id of the staging e-mail database in that file
	public static String stagingEMailConnectionId = "STAGING_DB" ;

	public String getMailCfgFileName()
	{
		return(mailCfgFileName) ;
	}
}
