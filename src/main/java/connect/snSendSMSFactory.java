package connect;

import java.sql.Connection;

/***
 * snSendSMSFactory
 *
 * The calls of an SMS sender (utils.snSendSMS):
 * set the insert SQL and its values, then sendSMS.
 */
public interface snSendSMSFactory
{
	public void setInsertSQL(String sql) ;

	public void setSMSText(String smsText) ;

	public void setSMSData(Object[] smsData) ;

	public int sendSMS(String multiConnectionXML_Id) ;

	public int sendSMS(Connection con) ;
}
