package connect;

import config.snConfigVars;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

/***
 * snConnectionBean
 *
 * Opens JDBC connections defined in the multi-connection file
 * (snConfigVars.multiConnectionFileName), a java.util.Properties
 * XML file with the entries <id>.url, <id>.user and <id>.password,
 * and keeps each one under its id until it is closed.
 */
public class snConnectionBean
{
	private HashMap<String, Connection> connections = new HashMap<String, Connection>() ;

	/**
	 * Returns the connection in manual-commit mode. An unknown id or a failed
	 * connection throws.
	 */
	public Connection setDbMultiConnection(String multiConnectionXML_Id) throws Exception
	{
		Properties props = new Properties() ;
		FileInputStream fs = new FileInputStream(snConfigVars.multiConnectionFileName) ;
		try
		{
			props.loadFromXML(fs) ;
		}
		finally
		{
			fs.close() ;
		}
		String url = props.getProperty(multiConnectionXML_Id + ".url") ;
		if(url == null)
		{
			throw new SQLException("No connection " + multiConnectionXML_Id + " in " + snConfigVars.multiConnectionFileName) ;
		}
		Connection con = DriverManager.getConnection(url,
				props.getProperty(multiConnectionXML_Id + ".user"),
				props.getProperty(multiConnectionXML_Id + ".password")) ;
		con.setAutoCommit(false) ;
		connections.put(multiConnectionXML_Id, con) ;
		return(con) ;
	}

	public void setCloseMultiConnection(String multiConnectionXML_Id)
	{
		setCloseConnection(connections.remove(multiConnectionXML_Id)) ;
	}

	public void setCloseConnection(Connection con)
	{
		if(con != null)
		{
			try
			{
				con.close() ; // no-op on a closed connection
			}catch(Exception e)
			{
				System.out.println("Error closing connection " + e);
			}
		}
	}
}
