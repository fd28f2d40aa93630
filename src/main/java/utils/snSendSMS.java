package utils;

import connect.snConnectionBean;
import connect.snSendSMSFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;

/***
 * public class snSendSMS 
 *    
 * A class implementing the snSendSMSFactory interface
 * use any 1 of the sendSMS methods 
 * enter the sql , enter the sms text
 * using the snSendSMSFactory interface
 * 
 *
 */
public class snSendSMS implements snSendSMSFactory
{
	private String insert_into_SMS_DB_SQL = "" ;
	private String SMS_Text = "";
	private Object[] smsDataObject;
	
	public void setInsertSQL( String sql)
	{
		this.insert_into_SMS_DB_SQL = sql ;
	}

	public void setSMSText( String smsText)
	{
		this.SMS_Text = smsText ;
	}
	
	public void setSMSData( Object[] smsData) 
	{
		this.smsDataObject = smsData ;
	}
	
	/**
	 * Returns the insert's row count, or 0 when no SQL is set or any step fails. Errors are only
	 * printed.
	 */
	public int sendSMS(String multiConnectionXML_Id)
	{	    
		snConnectionBean snB = new snConnectionBean() ;
		Connection con = null;
		int retVal = 0;
		PreparedStatement pS = null;
		
		if(insert_into_SMS_DB_SQL.trim().length() > 0) // check sql is specified
		{
			try
			{
				con = snB.setDbMultiConnection(multiConnectionXML_Id); // connect to SMS_DB

				pS = con.prepareStatement(insert_into_SMS_DB_SQL);
				// Each element of the data array binds, in order, to the matching '?', with JDBC
				// indexes starting at 1. The data must be set before sending; if it is null, the
				// exception is caught and 0 is returned.
				for(int i = 0; i < smsDataObject.length;i++)
				{
					pS.setObject(i+1,smsDataObject[i]);
				}

				retVal = pS.executeUpdate() ;
				con.commit(); // commit
			}
			catch(Exception e)
			{
				System.out.println("Error in Execution/Connecting to SMS Database Server "+e);
			}
			finally
			{
				if(pS != null)
				{
					try
					{
						pS.close(); // Close Prepared Statement
					}catch(Exception e){}
				}
				// This overload opens the connection itself, so it releases it here whether or not
				// the insert succeeded.
				snB.setCloseMultiConnection(multiConnectionXML_Id); // close SMS_DB connection thru snB
			    snB.setCloseConnection(con);
			}
		}
		else
		{
			System.out.println("SQL for Inserting into SMS_DB not set : use setInsertSQL()");
		}
		return(retVal) ;
	}

	/**
	 * The caller owns this connection. It is committed here but not closed.
	 */
	public int sendSMS(Connection con)
	{	    
		int retVal = 0;
		PreparedStatement pS = null;
		
		if(insert_into_SMS_DB_SQL.trim().length() > 0) // check sql is specified
		{
			try
			{
				pS = con.prepareStatement(insert_into_SMS_DB_SQL);
				for(int i = 0; i < smsDataObject.length;i++)
				{
					pS.setObject(i+1,smsDataObject[i]);
				}

				retVal = pS.executeUpdate() ;
				con.commit(); // commit
			}
			catch(Exception e)
			{
				System.out.println("Error in Execution/Connecting to SMS Database Server "+e);
			}
			finally
			{
				if(pS != null)
				{
					try
					{
						pS.close(); // Close Prepared Statement
					}catch(Exception e){}
				}
			}
		}
		else
		{
			System.out.println("SQL for Inserting into SMS_DB not set : use setInsertSQL()");
		}
		return(retVal) ;
	}
}
